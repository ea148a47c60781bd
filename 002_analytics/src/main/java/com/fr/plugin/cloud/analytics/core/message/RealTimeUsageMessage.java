/*
 * Stores one resource-usage sample for a node, mapped by @Column to fine_real_time_usage. CPU is a
 * double, the three request counts are ints, and the other figures are longs; node, pid and
 * processMarkID are strings. Instances with data come only from the static build overloads, which
 * feed a chain of private constructors. The two-argument constructor delegates to the
 * fourteen-argument one, which delegates to the fifteen-argument one, and only that last one
 * assigns fields. COLUMNS exposes the column names in field order, led by "time".
 */
package com.fr.plugin.cloud.analytics.core.message;

import com.fr.log.message.AbstractMessage;
import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Entity;
import com.fr.third.javax.persistence.Table;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 实时资源监控
 *
 */
@Entity
@Table(name = "fine_real_time_usage")
public class RealTimeUsageMessage extends AbstractMessage {

    private static final String COLUMN_NODE = "node";
    private static final String COLUMN_CPU = "cpu";
    private static final String COLUMN_MEMORY = "memory";
    private static final String COLUMN_SESSION_NUM = "sessionnum";
    private static final String COLUMN_ONLINE_NUM = "onlinenum";
    private static final String COLUMN_PID = "pid";
    private static final String COLUMN_PROCESS_MARK_ID = "processMarkID";
    private static final String COLUMN_TEMPLATE = "templateRequest";
    private static final String COLUMN_HTTP = "httpRequest";
    private static final String COLUMN_SESSION = "sessionRequest";
    private static final String COLUMN_FINEIO = "fineIO";
    private static final String COLUMN_NIO = "NIO";
    private static final String COLUMN_BUFFER_MEM_USE = "bufferMemUse";
    private static final String COLUMN_PHYSICAL_MEM_USE = "physicalMemUse";

    private static final String COLUMN_PHYSICAL_MEM_FREE = "physicalMemFree";

    /**
     * Holds sixteen names: "time", then the fifteen mapped columns in the order the fields are
     * declared. It is unmodifiable, so the order callers rely on can't be changed through this
     * reference.
     */
    public static final List<String> COLUMNS = Collections.unmodifiableList(Arrays.asList("time",
            COLUMN_NODE,
            COLUMN_CPU,
            COLUMN_MEMORY,
            COLUMN_SESSION_NUM,
            COLUMN_ONLINE_NUM,
            COLUMN_PID,
            COLUMN_PROCESS_MARK_ID,
            COLUMN_TEMPLATE,
            COLUMN_HTTP,
            COLUMN_SESSION,
            COLUMN_FINEIO,
            COLUMN_NIO,
            COLUMN_BUFFER_MEM_USE,
            COLUMN_PHYSICAL_MEM_USE,
            COLUMN_PHYSICAL_MEM_FREE)
    );

    @Column(name = COLUMN_NODE)
    private String node;
    @Column(name = COLUMN_CPU)
    private double cpu;
    @Column(name = COLUMN_MEMORY)
    private long memory;
    @Column(name = COLUMN_SESSION_NUM)
    private long sessionNum;
    @Column(name = COLUMN_ONLINE_NUM)
    private long onlineNum;
    @Column(name = COLUMN_PID)
    private String pid;
    @Column(name = COLUMN_PROCESS_MARK_ID)
    private String processMarkID;
    @Column(name = COLUMN_TEMPLATE)
    private int templateRequest;
    @Column(name = COLUMN_HTTP)
    private int httpRequest;
    @Column(name = COLUMN_SESSION)
    private int sessionRequest;
    @Column(name = COLUMN_FINEIO)
    private long fineIO;
    @Column(name = COLUMN_NIO)
    private long nio;
    @Column(name = COLUMN_BUFFER_MEM_USE)
    private long bufferMemUse;

    @Column(name = COLUMN_PHYSICAL_MEM_USE)
    private long physicalMemUse;
    /**
     * The field is named getPhysicalMemFree but maps to the column physicalMemFree, so its
     * accessors are getGetPhysicalMemFree and setGetPhysicalMemFree.
     */
    @Column(name = COLUMN_PHYSICAL_MEM_FREE)
    private long getPhysicalMemFree;

    /**
     * Used by the persistence layer. It leaves every string null and every number 0, whereas the
     * build overloads set empty strings.
     */
    public RealTimeUsageMessage() {

    }

    /**
     * Two-value shortcut: it passes an empty node and pid and zero for every count, and the next
     * constructor sets processMarkID to empty. Example: (12.5, 1024) yields cpu 12.5, memory 1024,
     * node "", pid "", processMarkID "" and 0 everywhere else.
     */
    private RealTimeUsageMessage(double cpu,
                                 long memory) {
        this("", cpu, memory, 0, 0, "", 0, 0, 0, 0, 0, 0, 0, 0);
    }

    /**
     * Same as the full constructor without processMarkID, which it supplies as the empty string in
     * the seventh position.
     */
    private RealTimeUsageMessage(String node,
                                 double cpu,
                                 long memory,
                                 long sessionNum,
                                 long onlineNum,
                                 String pid,
                                 int templateRequest,
                                 int httpRequest,
                                 int sessionRequest,
                                 long fineIO,
                                 long nio,
                                 long bufferMemUse,
                                 long physicalMemUse,
                                 long getPhysicalMemFree) {
        // processMarkID is inserted right after pid, before the three int request counts. This
        // order must mirror the full constructor's parameter list exactly.
        this(node, cpu, memory, sessionNum, onlineNum, pid, "",
                templateRequest, httpRequest, sessionRequest, fineIO, nio, bufferMemUse, physicalMemUse, getPhysicalMemFree);
    }

    /**
     * The only constructor that writes fields; every other path ends here. No argument is checked,
     * so negative counts or a null node are stored as given.
     */
    private RealTimeUsageMessage(String node,
                                 double cpu,
                                 long memory,
                                 long sessionNum,
                                 long onlineNum,
                                 String pid,
                                 String processMarkID,
                                 int templateRequest,
                                 int httpRequest,
                                 int sessionRequest,
                                 long fineIO,
                                 long nio,
                                 long bufferMemUse,
                                 long physicalMemUse,
                                 long getPhysicalMemFree) {
        this.node = node;
        this.cpu = cpu;
        this.memory = memory;
        this.sessionNum = sessionNum;
        this.onlineNum = onlineNum;
        this.pid = pid;
        this.processMarkID = processMarkID;
        this.templateRequest = templateRequest;
        this.httpRequest = httpRequest;
        this.sessionRequest = sessionRequest;
        this.fineIO = fineIO;
        this.nio = nio;
        this.bufferMemUse = bufferMemUse;
        this.physicalMemUse = physicalMemUse;
        this.getPhysicalMemFree = getPhysicalMemFree;
    }

    /**
     * Builds a sample from CPU and memory alone; the two-argument constructor supplies the empty
     * strings and zeros for everything else.
     */
    public static RealTimeUsageMessage build(double cpu,
                                             long memory) {

        return new RealTimeUsageMessage(cpu, memory);
    }

    /**
     * Full sample without a process mark id, which ends up as the empty string. Many neighbouring
     * parameters share a type: sessionNum and onlineNum are longs, the three request counts are
     * ints and the five trailing figures are longs. Transposed arguments therefore compile without
     * complaint.
     */
    public static RealTimeUsageMessage build(String node,
                                             double cpu,
                                             long memory,
                                             long sessionNum,
                                             long onlineNum,
                                             String pid,
                                             int templateRequest,
                                             int httpRequest,
                                             int sessionRequest,
                                             long fineIO,
                                             long nio,
                                             long bufferMemUse,
                                             long physicalMemUse,
                                             long getPhysicalMemFree) {

        return new RealTimeUsageMessage(node, cpu, memory, sessionNum, onlineNum, pid,
                templateRequest, httpRequest, sessionRequest, fineIO, nio, bufferMemUse, physicalMemUse, getPhysicalMemFree);
    }

    /**
     * Full sample including processMarkID, passed straight through to the constructor that assigns
     * the fields.
     */
    public static RealTimeUsageMessage build(String node,
                                             double cpu,
                                             long memory,
                                             long sessionNum,
                                             long onlineNum,
                                             String pid,
                                             String processMarkID,
                                             int templateRequest,
                                             int httpRequest,
                                             int sessionRequest,
                                             long fineIO,
                                             long nio,
                                             long bufferMemUse,
                                             long physicalMemUse,
                                             long getPhysicalMemFree) {
        return new RealTimeUsageMessage(node, cpu, memory, sessionNum, onlineNum, pid, processMarkID
                , templateRequest, httpRequest, sessionRequest, fineIO, nio, bufferMemUse, physicalMemUse, getPhysicalMemFree);

    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    /**
     * cpu is the only floating-point figure, and it is returned exactly as stored, with no
     * rounding.
     */
    public double getCpu() {
        return cpu;
    }

    public void setCpu(double cpu) {
        this.cpu = cpu;
    }

    public long getMemory() {
        return memory;
    }

    public void setMemory(long memory) {
        this.memory = memory;
    }

    public long getSessionNum() {
        return sessionNum;
    }

    public void setSessionNum(long sessionNum) {
        this.sessionNum = sessionNum;
    }

    public long getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(long onlineNum) {
        this.onlineNum = onlineNum;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * The request counts are ints while the other numeric figures are longs, so a caller holding
     * long values must narrow them before calling build or these setters.
     */
    public int getTemplateRequest() {
        return templateRequest;
    }

    public void setTemplateRequest(int templateRequest) {
        this.templateRequest = templateRequest;
    }

    public int getHttpRequest() {
        return httpRequest;
    }

    public void setHttpRequest(int httpRequest) {
        this.httpRequest = httpRequest;
    }

    public int getSessionRequest() {
        return sessionRequest;
    }

    public void setSessionRequest(int sessionRequest) {
        this.sessionRequest = sessionRequest;
    }

    public long getFineIO() {
        return fineIO;
    }

    public void setFineIO(long fineIO) {
        this.fineIO = fineIO;
    }

    public long getNio() {
        return nio;
    }

    public void setNio(long nio) {
        this.nio = nio;
    }

    public long getPhysicalMemUse() {
        return physicalMemUse;
    }

    public void setPhysicalMemUse(long physicalMemUse) {
        this.physicalMemUse = physicalMemUse;
    }

    public long getGetPhysicalMemFree() {
        return getPhysicalMemFree;
    }

    public void setGetPhysicalMemFree(long getPhysicalMemFree) {
        this.getPhysicalMemFree = getPhysicalMemFree;
    }
}
