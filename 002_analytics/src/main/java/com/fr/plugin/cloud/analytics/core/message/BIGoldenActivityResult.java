/*
 * Stores one evaluation result, keyed by appid and yearmonth, as a persistent record in table
 * fine_record_bi_golden_activity_result. It holds user counts, month-coverage flags, two
 * report-mount texts, a qualified flag and update-task statistics. The class is a plain bean: the
 * implicit no-argument constructor creates an empty record, and each field is read and written
 * only through its own getter and setter. It has no builder, no column list and no validation.
 */
package com.fr.plugin.cloud.analytics.core.message;

import com.fr.log.message.AbstractMessage;
import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Entity;
import com.fr.third.javax.persistence.Table;

@Entity
@Table(name = "fine_record_bi_golden_activity_result")
public class BIGoldenActivityResult extends AbstractMessage {

    public static final String APPID = "appid";
    public static final String YEARMONTH = "yearmonth";
    public static final String AD_YEARMONTH = "ADyearmonth";
    public static final String VERSION = "version";
    public static final String EDIT_USER_COUNT = "editUserCount";
    public static final String DEEP_USER_COUNT = "deepUserCount";
    public static final String FULL_SIX_MONTH = "fullSixMonth";
    public static final String FULL_THREE_MONTH = "fullThreeMonth";
    public static final String BI_REPORT_MOUNT_1 = "biReportMount1";
    public static final String BI_REPORT_MOUNT_2 = "biReportMount2";
    public static final String QUALIFIED = "qualified";
    public static final String AVG_LONGEST_UPDATE_TASK_COST = "avgLongestUpdateTaskCost";
    public static final String UPDATE_TASK_COUNT = "updateTaskCount";
    public static final String UPDATE_TASK_COUNT_OVER_FOUR_HOURS = "updateTaskCountOverFourHours";
    public static final String UPDATE_TASK_COUNT_OVER_SIX_HOURS = "updateTaskCountOverSixHours";

    /**
     * Text fields stay null until their setter is called.
     */
    @Column(name = APPID)
    private String appid;
    @Column(name = YEARMONTH)
    private String yearmonth;
    @Column(name = AD_YEARMONTH)
    private String adYearmonth;
    @Column(name = VERSION)
    private String version;
    /**
     * Counts here are int, unlike the long counts in the other records of this package, so each is
     * capped at Integer.MAX_VALUE, 2147483647.
     */
    @Column(name = EDIT_USER_COUNT)
    private int editUserCount;
    @Column(name = DEEP_USER_COUNT)
    private int deepUserCount;
    /**
     * Booleans default to false, so a record whose flags were never set reads false for
     * fullSixMonth, fullThreeMonth and qualified.
     */
    @Column(name = FULL_SIX_MONTH)
    private boolean fullSixMonth;
    @Column(name = FULL_THREE_MONTH)
    private boolean fullThreeMonth;
    /**
     * Report mounts are kept as free text; the record neither parses nor checks them.
     */
    @Column(name = BI_REPORT_MOUNT_1)
    private String biReportMount1;
    @Column(name = BI_REPORT_MOUNT_2)
    private String biReportMount2;
    @Column(name = QUALIFIED)
    private boolean qualified;
    /**
     * No unit is fixed here; the cost is stored exactly as the caller passes it.
     */
    @Column(name = AVG_LONGEST_UPDATE_TASK_COST)
    private int avgLongestUpdateTaskCost;
    @Column(name = UPDATE_TASK_COUNT)
    private int updateTaskCount;
    /**
     * The three update-task counts are stored independently, and no check ties one to another.
     */
    @Column(name = UPDATE_TASK_COUNT_OVER_FOUR_HOURS)
    private int updateTaskCountOverFourHours;
    @Column(name = UPDATE_TASK_COUNT_OVER_SIX_HOURS)
    private int updateTaskCountOverSixHours;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getYearmonth() {
        return yearmonth;
    }

    public void setYearmonth(String yearmonth) {
        this.yearmonth = yearmonth;
    }

    /**
     * The getter and setter keep the Java name adYearmonth, while the column stays "ADyearmonth".
     */
    public String getAdYearmonth() {
        return adYearmonth;
    }

    public void setAdYearmonth(String adYearmonth) {
        this.adYearmonth = adYearmonth;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getEditUserCount() {
        return editUserCount;
    }

    public void setEditUserCount(int editUserCount) {
        this.editUserCount = editUserCount;
    }

    public int getDeepUserCount() {
        return deepUserCount;
    }

    public void setDeepUserCount(int deepUserCount) {
        this.deepUserCount = deepUserCount;
    }

    /**
     * Boolean getters use the is prefix, so bean-based tools see these properties as fullSixMonth,
     * fullThreeMonth and qualified.
     */
    public boolean isFullSixMonth() {
        return fullSixMonth;
    }

    public void setFullSixMonth(boolean fullSixMonth) {
        this.fullSixMonth = fullSixMonth;
    }

    public boolean isFullThreeMonth() {
        return fullThreeMonth;
    }

    public void setFullThreeMonth(boolean fullThreeMonth) {
        this.fullThreeMonth = fullThreeMonth;
    }

    public String getBiReportMount1() {
        return biReportMount1;
    }

    public void setBiReportMount1(String biReportMount1) {
        this.biReportMount1 = biReportMount1;
    }

    public String getBiReportMount2() {
        return biReportMount2;
    }

    public void setBiReportMount2(String biReportMount2) {
        this.biReportMount2 = biReportMount2;
    }

    public boolean isQualified() {
        return qualified;
    }

    public void setQualified(boolean qualified) {
        this.qualified = qualified;
    }

    /**
     * Returns the stored value; it is 0 both for a record where it was never set and for a real
     * zero, and the two cases cannot be told apart.
     */
    public int getAvgLongestUpdateTaskCost() {
        return avgLongestUpdateTaskCost;
    }

    public void setAvgLongestUpdateTaskCost(int avgLongestUpdateTaskCost) {
        this.avgLongestUpdateTaskCost = avgLongestUpdateTaskCost;
    }

    public int getUpdateTaskCount() {
        return updateTaskCount;
    }

    public void setUpdateTaskCount(int updateTaskCount) {
        this.updateTaskCount = updateTaskCount;
    }

    public int getUpdateTaskCountOverFourHours() {
        return updateTaskCountOverFourHours;
    }

    public void setUpdateTaskCountOverFourHours(int updateTaskCountOverFourHours) {
        this.updateTaskCountOverFourHours = updateTaskCountOverFourHours;
    }

    public int getUpdateTaskCountOverSixHours() {
        return updateTaskCountOverSixHours;
    }

    public void setUpdateTaskCountOverSixHours(int updateTaskCountOverSixHours) {
        this.updateTaskCountOverSixHours = updateTaskCountOverSixHours;
    }
}
