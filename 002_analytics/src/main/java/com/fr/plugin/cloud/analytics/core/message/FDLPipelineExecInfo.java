/*
 * Holds the figures for one pipeline task, keyed by a day string: task id, name and status, sync
 * type, whether the full sync finished, source and target table names, and ten record counters.
 * Each field is bound by @Column to a column of fine_record_fdl_pipe_exec_info. The same string
 * constants are the keys that create reads from its input map, so a column name and its map key
 * always match. Callers either fill a map and call create, or use the all-args constructor or the
 * setters. The public no-arg constructor lets the persistence layer instantiate rows.
 */
package com.fr.plugin.cloud.analytics.core.message;

import com.fr.log.message.AbstractMessage;
import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Entity;
import com.fr.third.javax.persistence.Table;

import java.util.Map;

@Entity
@Table(name = "fine_record_fdl_pipe_exec_info")
public class FDLPipelineExecInfo extends AbstractMessage {

    public static final String DAY = "day";
    public static final String TASK_ID = "taskId";
    public static final String TASK_NAME = "taskName";
    public static final String TASK_STATUS = "taskStatus";
    public static final String SYNC_TYPE = "syncType";
    public static final String FULL_SYNC_FINISHED = "fullSyncFinished";
    public static final String SOURCE_TABLE_NAME = "sourceTableName";
    public static final String TARGET_TABLE_NAME = "targetTableName";
    public static final String READ_RECORD_COUNT = "readRecordCount";
    public static final String TOTAL_READ_RECORD_COUNT = "totalReadRecordCount";
    public static final String TO_SYNC_RECORD_COUNT = "toSyncRecordCount";
    public static final String ERROR_RECORD_COUNT = "errorRecordCount";
    public static final String INSERT_RECORD_COUNT = "insertRecordCount";
    public static final String TOTAL_INSERT_RECORD_COUNT = "totalInsertRecordCount";
    public static final String UPDATE_RECORD_COUNT = "updateRecordCount";
    public static final String TOTAL_UPDATE_RECORD_COUNT = "totalUpdateRecordCount";
    public static final String DELETE_RECORD_COUNT = "deleteRecordCount";
    public static final String TOTAL_DELETE_RECORD_COUNT = "totalDeleteRecordCount";

    /**
     * String fields are stored exactly as given, and create leaves any of them null when its key
     * is absent.
     */
    @Column(name = DAY)
    private String day;
    @Column(name = TASK_ID)
    private String taskId;
    @Column(name = TASK_NAME)
    private String taskName;
    @Column(name = TASK_STATUS)
    private String taskStatus;
    @Column(name = SYNC_TYPE)
    private String syncType;
    /**
     * The flag and counters are primitives, so they can never be null: when create finds no key
     * they hold false or 0.
     */
    @Column(name = FULL_SYNC_FINISHED)
    private boolean fullSyncFinished;
    @Column(name = SOURCE_TABLE_NAME)
    private String sourceTableName;
    @Column(name = TARGET_TABLE_NAME)
    private String targetTableName;
    @Column(name = READ_RECORD_COUNT)
    private long readRecordCount;
    @Column(name = TOTAL_READ_RECORD_COUNT)
    private long totalReadRecordCount;
    @Column(name = TO_SYNC_RECORD_COUNT)
    private long toSyncRecordCount;
    @Column(name = ERROR_RECORD_COUNT)
    private long errorRecordCount;
    @Column(name = INSERT_RECORD_COUNT)
    private long insertRecordCount;
    @Column(name = TOTAL_INSERT_RECORD_COUNT)
    private long totalInsertRecordCount;
    @Column(name = UPDATE_RECORD_COUNT)
    private long updateRecordCount;
    @Column(name = TOTAL_UPDATE_RECORD_COUNT)
    private long totalUpdateRecordCount;
    @Column(name = DELETE_RECORD_COUNT)
    private long deleteRecordCount;
    @Column(name = TOTAL_DELETE_RECORD_COUNT)
    private long totalDeleteRecordCount;

    /**
     * Used when rows are turned back into objects; it leaves every string null, the flag false and
     * every counter 0.
     */
    public FDLPipelineExecInfo() {

    }

    /**
     * Assigns each argument to the field of the same name with no checks. The ten long parameters
     * share one type, so swapping two of them still compiles and stores the counters in the wrong
     * columns.
     */
    public FDLPipelineExecInfo(String day,
                               String taskId,
                               String taskName,
                               String taskStatus,
                               String syncType,
                               boolean fullSyncFinished,
                               String sourceTableName,
                               String targetTableName,
                               long readRecordCount,
                               long totalReadRecordCount,
                               long toSyncRecordCount,
                               long errorRecordCount,
                               long insertRecordCount,
                               long totalInsertRecordCount,
                               long updateRecordCount,
                               long totalUpdateRecordCount,
                               long deleteRecordCount,
                               long totalDeleteRecordCount) {
        this.day = day;
        this.taskId = taskId;
        this.taskName = taskName;
        this.taskStatus = taskStatus;
        this.syncType = syncType;
        this.fullSyncFinished = fullSyncFinished;
        this.sourceTableName = sourceTableName;
        this.targetTableName = targetTableName;
        this.readRecordCount = readRecordCount;
        this.totalReadRecordCount = totalReadRecordCount;
        this.toSyncRecordCount = toSyncRecordCount;
        this.errorRecordCount = errorRecordCount;
        this.insertRecordCount = insertRecordCount;
        this.totalInsertRecordCount = totalInsertRecordCount;
        this.updateRecordCount = updateRecordCount;
        this.totalUpdateRecordCount = totalUpdateRecordCount;
        this.deleteRecordCount = deleteRecordCount;
        this.totalDeleteRecordCount = totalDeleteRecordCount;
    }

    /**
     * Builds an instance from a loosely typed map, reading each entry under its column-name
     * constant. Strings come through a plain cast, so an absent key yields null. The flag and
     * counters use getOrDefault, so an absent key yields false or 0. Example: a map holding only
     * taskId "t1" and readRecordCount 5L gives taskId "t1", readRecordCount 5, every other counter
     * 0 and every other string null.
     */
    public static FDLPipelineExecInfo create(Map<String, Object> execInfoMap){
        // A value that is present but not a String makes this cast throw ClassCastException.
        String day = (String) execInfoMap.get(DAY);
        String taskId = (String) execInfoMap.get(TASK_ID);
        String taskName = (String) execInfoMap.get(TASK_NAME);
        String taskStatus = (String) execInfoMap.get(TASK_STATUS);
        String syncType = (String) execInfoMap.get(SYNC_TYPE);
        // Casting the Object to boolean unboxes a Boolean. A key that is present but mapped to
        // null comes back from getOrDefault as null rather than the default, and unboxing it
        // throws NullPointerException.
        boolean fullSyncFinished = (boolean) execInfoMap.getOrDefault(FULL_SYNC_FINISHED,false);
        String sourceTableName = (String) execInfoMap.get(SOURCE_TABLE_NAME);
        String targetTableName = (String) execInfoMap.get(TARGET_TABLE_NAME);
        // Each counter must arrive boxed as a Long. An Integer value, such as 5 instead of 5L,
        // throws ClassCastException here, and a present null throws NullPointerException on
        // unboxing, just as the flag does.
        long readRecordCount = (long) execInfoMap.getOrDefault(READ_RECORD_COUNT,0L);
        long totalReadRecordCount = (long) execInfoMap.getOrDefault(TOTAL_READ_RECORD_COUNT,0L);
        long toSyncRecordCount = (long) execInfoMap.getOrDefault(TO_SYNC_RECORD_COUNT,0L);
        long errorRecordCount = (long) execInfoMap.getOrDefault(ERROR_RECORD_COUNT,0L);
        long insertRecordCount = (long) execInfoMap.getOrDefault(INSERT_RECORD_COUNT,0L);
        long totalInsertRecordCount = (long) execInfoMap.getOrDefault(TOTAL_INSERT_RECORD_COUNT,0L);
        long updateRecordCount = (long) execInfoMap.getOrDefault(UPDATE_RECORD_COUNT,0L);
        long totalUpdateRecordCount = (long) execInfoMap.getOrDefault(TOTAL_UPDATE_RECORD_COUNT,0L);
        long deleteRecordCount = (long) execInfoMap.getOrDefault(DELETE_RECORD_COUNT,0L);
        long totalDeleteRecordCount = (long) execInfoMap.getOrDefault(TOTAL_DELETE_RECORD_COUNT,0L);
        // The argument order must match the constructor's parameter order exactly, because most
        // counters are adjacent longs that the compiler can't tell apart.
        return new FDLPipelineExecInfo(day,taskId,taskName,taskStatus,syncType,fullSyncFinished,sourceTableName,targetTableName,readRecordCount
                ,totalReadRecordCount,toSyncRecordCount,errorRecordCount,insertRecordCount,totalInsertRecordCount,updateRecordCount,totalUpdateRecordCount,deleteRecordCount,totalDeleteRecordCount);
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getSyncType() {
        return syncType;
    }

    public void setSyncType(String syncType) {
        this.syncType = syncType;
    }

    /**
     * The boolean getter uses the is prefix, so bean-style tooling sees the property as
     * fullSyncFinished.
     */
    public boolean isFullSyncFinished() {
        return fullSyncFinished;
    }

    public void setFullSyncFinished(boolean fullSyncFinished) {
        this.fullSyncFinished = fullSyncFinished;
    }

    public String getSourceTableName() {
        return sourceTableName;
    }

    public void setSourceTableName(String sourceTableName) {
        this.sourceTableName = sourceTableName;
    }

    public String getTargetTableName() {
        return targetTableName;
    }

    public void setTargetTableName(String targetTableName) {
        this.targetTableName = targetTableName;
    }

    public long getReadRecordCount() {
        return readRecordCount;
    }

    public void setReadRecordCount(long readRecordCount) {
        this.readRecordCount = readRecordCount;
    }

    /**
     * Each count and its total counterpart are independent fields. Nothing in this class derives
     * one from the other or checks that a total is at least its partner.
     */
    public long getTotalReadRecordCount() {
        return totalReadRecordCount;
    }

    public void setTotalReadRecordCount(long totalReadRecordCount) {
        this.totalReadRecordCount = totalReadRecordCount;
    }

    public long getToSyncRecordCount() {
        return toSyncRecordCount;
    }

    public void setToSyncRecordCount(long toSyncRecordCount) {
        this.toSyncRecordCount = toSyncRecordCount;
    }

    public long getErrorRecordCount() {
        return errorRecordCount;
    }

    public void setErrorRecordCount(long errorRecordCount) {
        this.errorRecordCount = errorRecordCount;
    }

    public long getInsertRecordCount() {
        return insertRecordCount;
    }

    public void setInsertRecordCount(long insertRecordCount) {
        this.insertRecordCount = insertRecordCount;
    }

    public long getTotalInsertRecordCount() {
        return totalInsertRecordCount;
    }

    public void setTotalInsertRecordCount(long totalInsertRecordCount) {
        this.totalInsertRecordCount = totalInsertRecordCount;
    }

    public long getUpdateRecordCount() {
        return updateRecordCount;
    }

    public void setUpdateRecordCount(long updateRecordCount) {
        this.updateRecordCount = updateRecordCount;
    }

    public long getTotalUpdateRecordCount() {
        return totalUpdateRecordCount;
    }

    public void setTotalUpdateRecordCount(long totalUpdateRecordCount) {
        this.totalUpdateRecordCount = totalUpdateRecordCount;
    }

    public long getDeleteRecordCount() {
        return deleteRecordCount;
    }

    public void setDeleteRecordCount(long deleteRecordCount) {
        this.deleteRecordCount = deleteRecordCount;
    }

    public long getTotalDeleteRecordCount() {
        return totalDeleteRecordCount;
    }

    /**
     * Like every setter here, this accepts any long, negatives included; no range is enforced
     * anywhere in the class.
     */
    public void setTotalDeleteRecordCount(long totalDeleteRecordCount) {
        this.totalDeleteRecordCount = totalDeleteRecordCount;
    }
}
