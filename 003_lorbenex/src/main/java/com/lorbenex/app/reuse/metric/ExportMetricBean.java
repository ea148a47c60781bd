/*
 * Holds one export's metric values as a serializable, Jackson-mapped bean. ExportMetricRecorder
 * fills the result, error codes, mask-rule counts and export time; the other fields are plain
 * properties with setters.
 */
package com.lorbenex.app.reuse.metric;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class ExportMetricBean implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = 5321284464158588776L;

    /**
     * Values for dmExport: 1 when at least one masking rule was counted, 0 when none was.
     */
    public static final int MASK_EXPORT = 1;
    public static final int DIRECT_EXPORT = 0;

    /**
     * 1 for a successful result and 0 otherwise, as set by ExportMetricRecorder.result; stays 0 if
     * no result was recorded.
     */
    private int exportResult;
    /**
     * Comma-joined error codes of the result, or "None" when it has no error items; null if no
     * result was recorded.
     */
    private String errorCode;
    private String exportId;
    private long timeInitial;
    private long timeContent;
    private long timeConfig;
    private long timeDesensitize;
    /**
     * Milliseconds from recorder construction to its gen() call.
     */
    private long timeExport;
    private long timeConsumed;
    private String exportAction;
    private int tablesNum;
    private int dmExport;
    private int datasetsNum;
    private int entitiesNum;
    /**
     * Encoded JSON object mapping each counted rule type name to the number of fields that use it.
     */
    private String maskRule;
    private String dmSource;

    /**
     * Excluded from Jackson output by the annotation, but still part of Java serialization since
     * it is not transient.
     */
    @JsonIgnore
    private long startExportTime;

    public int getExportResult() {
        return exportResult;
    }

    public void setExportResult(int exportResult) {
        this.exportResult = exportResult;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getExportId() {
        return exportId;
    }

    public void setExportId(String exportId) {
        this.exportId = exportId;
    }

    public long getTimeInitial() {
        return timeInitial;
    }

    public void setTimeInitial(long timeInitial) {
        this.timeInitial = timeInitial;
    }

    public long getTimeContent() {
        return timeContent;
    }

    public void setTimeContent(long timeContent) {
        this.timeContent = timeContent;
    }

    public long getTimeConfig() {
        return timeConfig;
    }

    public void setTimeConfig(long timeConfig) {
        this.timeConfig = timeConfig;
    }

    public long getTimeDesensitize() {
        return timeDesensitize;
    }

    public void setTimeDesensitize(long timeDesensitize) {
        this.timeDesensitize = timeDesensitize;
    }

    public long getTimeExport() {
        return timeExport;
    }

    public void setTimeExport(long timeExport) {
        this.timeExport = timeExport;
    }

    public long getTimeConsumed() {
        return timeConsumed;
    }

    public void setTimeConsumed(long timeConsumed) {
        this.timeConsumed = timeConsumed;
    }

    public String getExportAction() {
        return exportAction;
    }

    public void setExportAction(String exportAction) {
        this.exportAction = exportAction;
    }

    public int getTablesNum() {
        return tablesNum;
    }

    public void setTablesNum(int tablesNum) {
        this.tablesNum = tablesNum;
    }

    public int getDmExport() {
        return dmExport;
    }

    public void setDmExport(int dmExport) {
        this.dmExport = dmExport;
    }

    public int getDatasetsNum() {
        return datasetsNum;
    }

    public void setDatasetsNum(int datasetsNum) {
        this.datasetsNum = datasetsNum;
    }

    public int getEntitiesNum() {
        return entitiesNum;
    }

    public void setEntitiesNum(int entitiesNum) {
        this.entitiesNum = entitiesNum;
    }

    public String getMaskRule() {
        return maskRule;
    }

    public void setMaskRule(String maskRule) {
        this.maskRule = maskRule;
    }

    public long getStartExportTime() {
        return startExportTime;
    }

    public void setStartExportTime(long startExportTime) {
        this.startExportTime = startExportTime;
    }

    public String getDmSource() {
        return dmSource;
    }

    public void setDmSource(String dmSource) {
        this.dmSource = dmSource;
    }



}
