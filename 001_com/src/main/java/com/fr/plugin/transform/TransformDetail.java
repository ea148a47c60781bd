/*
 * Records the outcome of converting one widget: its result grade, message, widget name, type and
 * path, a rule code, localized display text and advice, and how costly a manual fix is. Instances
 * come only from the nested Builder, often through successBuilder, warnBuilder or failBuilder,
 * which preset the grade. After build, only the widget path can change, through a package-private
 * setter. TransformResult collects these records and reads isSuccess, the fix cost and
 * getTransformExceptionRecord to summarize a template.
 */
package com.fr.plugin.transform;

import com.fr.locale.InterProviderFactory;

public class TransformDetail {

    private TransformResultType transformResultType;
    private String transformMsg;
    private String widgetName;
    private String widgetType;
    private String widgetPath;
    private String ruleCode;
    private String displayMessage;
    private String advice;
    private ManualFixCostLevel manualFixCostLevel;

    /**
     * Private, so every instance goes through Builder.build, which passes all nine fields in this
     * order.
     */
    private TransformDetail(String widgetName, String widgetType, String widgetPath,
                            TransformResultType transformResultType, String transformMsg, String ruleCode,
                            String displayMessage, String advice, ManualFixCostLevel manualFixCostLevel) {
        this.widgetName = widgetName;
        this.widgetType = widgetType;
        this.widgetPath = widgetPath;
        this.transformResultType = transformResultType;
        this.transformMsg = transformMsg;
        this.ruleCode = ruleCode;
        this.displayMessage = displayMessage;
        this.advice = advice;
        this.manualFixCostLevel = manualFixCostLevel;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public String getWidgetType() {
        return widgetType;
    }

    public String getWidgetPath() {
        return widgetPath;
    }

    public String getTransformMsg() {
        return transformMsg;
    }

    public ManualFixCostLevel getManualFixCostLevel() {
        return manualFixCostLevel;
    }

    public String getRuleCode() {
        return ruleCode;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public String getAdvice() {
        return advice;
    }

    /**
     * Joins widget type and rule code with a hyphen, e.g. type "chart" and code
     * WIDGET_TYPE_UNSUPPORTED give "chart-WIDGET_TYPE_UNSUPPORTED"; an unset field shows as
     * "null". TransformResult lists these strings for failed high-cost details.
     */
    public String getTransformExceptionRecord() {
        return widgetType + "-" + ruleCode;
    }

    public TransformResultType getTransformResultType() {
        return transformResultType;
    }

    /**
     * Only the grade and message appear here, so two details for different widgets can print the
     * same.
     */
    @Override
    public String toString() {
        return "{" +
                "transformResultType=" + transformResultType +
                ", transformMsg=" + transformMsg +
                '}';
    }

    /**
     * WARN, FAILED and an unset (null) grade all count as not successful.
     */
    public boolean isSuccess() {
        return transformResultType == TransformResultType.SUCCESS;
    }

    /**
     * The one change allowed after build, and only to code in this package, which can overwrite
     * the path the detail was built with.
     */
    void resetWidgetPath(String currentConvertWidget) {
        this.widgetPath = currentConvertWidget;
    }

    public static class Builder {
        private String widgetName;
        private String widgetType;
        private String widgetPath;
        private TransformResultType transformResultType;
        private String transformMsg;
        private String ruleCode;
        private String displayMessage;
        private String advice;
        /**
         * Starts at LOW, so success and warn details stay low cost unless a caller raises them;
         * failBuilder switches this to HIGH.
         */
        private ManualFixCostLevel manualFixCostLevel = ManualFixCostLevel.LOW;

        public Builder() {

        }

        public Builder widgetName(String widgetName) {
            this.widgetName = widgetName;
            return this;
        }

        public Builder widgetType(String widgetType) {
            this.widgetType = widgetType;
            return this;
        }

        public Builder widgetPath(String widgetPath) {
            this.widgetPath = widgetPath;
            return this;
        }

        public Builder transformResultType(TransformResultType transformResultType) {
            this.transformResultType = transformResultType;
            return this;
        }

        public Builder transformMsg(String transformMsg) {
            this.transformMsg = transformMsg;
            return this;
        }

        public Builder ruleCode(String ruleCode) {
            this.ruleCode = ruleCode;
            return this;
        }

        /**
         * The key is turned into localized text at once, with args filling its placeholders; only
         * the text is kept, and a second call replaces the first.
         */
        public Builder displayMessage(String displayMessageKey, String ... args) {
            this.displayMessage = InterProviderFactory.getProvider().getLocText(displayMessageKey, args);
            return this;
        }

        /**
         * Resolved the same way as displayMessage: the key is turned into localized text
         * immediately and only that text is stored.
         */
        public Builder advice(String adviceKey, String ... args) {
            this.advice = InterProviderFactory.getProvider().getLocText(adviceKey, args);
            return this;
        }

        public Builder manualFixCostLevel(ManualFixCostLevel manualFixCostLevel) {
            this.manualFixCostLevel = manualFixCostLevel;
            return this;
        }

        /**
         * Nothing is checked here, so any field never set is passed on as null, except the fix
         * cost, which keeps its default.
         */
        public TransformDetail build() {
            return new TransformDetail(widgetName, widgetType, widgetPath, transformResultType, transformMsg, ruleCode,
            displayMessage, advice, manualFixCostLevel);
        }
    }

    public static Builder successBuilder() {
        return new Builder().transformResultType(TransformResultType.SUCCESS);
    }

    public static Builder warnBuilder() {
        return new Builder().transformResultType(TransformResultType.WARN);
    }

    /**
     * Presets HIGH cost, which puts the detail in TransformResult's exception records; lowering
     * the cost afterwards keeps it out of them.
     */
    public static Builder failBuilder() {
        return new Builder().transformResultType(TransformResultType.FAILED).manualFixCostLevel(ManualFixCostLevel.HIGH);
    }

}
