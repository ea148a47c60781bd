/*
 * Holds one converted widget's outcome as a mutable bean whose setters each return the same
 * instance, so a caller can fill a row in one chained expression. Values are only stored and read
 * back: no setter validates or copies its argument, and any field never set stays null.
 */
package com.fr.plugin.transform.report.dto;

import com.fr.plugin.transform.ManualFixCostLevel;
import com.fr.plugin.transform.TransformResultType;

/**
 * 报表转换明细
 */
public class TransformDetailDTO {

    private String widgetName;
    private String widgetType;
    private String widgetPath;
    /**
     * Null until set, since nothing here supplies a default result type or cost level.
     */
    private TransformResultType transformResultType;
    private String ruleCode;
    private String displayMessage;
    private String advice;
    private ManualFixCostLevel manualFixCostLevel;
    private String transformMsg;

    public String getWidgetName() {
        return widgetName;
    }

    /**
     * Returns this rather than void so calls chain, e.g. new
     * TransformDetailDTO().setWidgetName(n).setWidgetType(t) yields the one object with both
     * fields filled.
     */
    public TransformDetailDTO setWidgetName(String widgetName) {
        this.widgetName = widgetName;
        return this;
    }

    public String getWidgetType() {
        return widgetType;
    }

    public TransformDetailDTO setWidgetType(String widgetType) {
        this.widgetType = widgetType;
        return this;
    }

    public String getWidgetPath() {
        return widgetPath;
    }

    public TransformDetailDTO setWidgetPath(String widgetPath) {
        this.widgetPath = widgetPath;
        return this;
    }

    public TransformResultType getTransformResultType() {
        return transformResultType;
    }

    public TransformDetailDTO setTransformResultType(TransformResultType transformResultType) {
        this.transformResultType = transformResultType;
        return this;
    }

    public String getRuleCode() {
        return ruleCode;
    }

    public TransformDetailDTO setRuleCode(String ruleCode) {
        this.ruleCode = ruleCode;
        return this;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public TransformDetailDTO setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
        return this;
    }

    public String getAdvice() {
        return advice;
    }

    public TransformDetailDTO setAdvice(String advice) {
        this.advice = advice;
        return this;
    }

    public ManualFixCostLevel getManualFixCostLevel() {
        return manualFixCostLevel;
    }

    public TransformDetailDTO setManualFixCostLevel(ManualFixCostLevel manualFixCostLevel) {
        this.manualFixCostLevel = manualFixCostLevel;
        return this;
    }

    public String getTransformMsg() {
        return transformMsg;
    }

    public TransformDetailDTO setTransformMsg(String transformMsg) {
        this.transformMsg = transformMsg;
        return this;
    }
}
