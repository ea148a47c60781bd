/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;
import com.fr.form.ui.concept.data.ValueInitializer;

/**
 * A widget the user types or picks a value in: its label, font size, mobile look and the check
 * for an empty value.
 */
public abstract class FieldEditor extends Widget {

    private String labelName;
    private int fontSize = 12;
    private boolean allowBlank = true;
    private String errorMessage;
    private ValueInitializer widgetValue;

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }


    public boolean isAllowBlank() {
        return allowBlank;
    }

    public void setAllowBlank(boolean allowBlank) {
        this.allowBlank = allowBlank;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public ValueInitializer getWidgetValue() {
        return widgetValue;
    }

    public void setWidgetValue(ValueInitializer widgetValue) {
        this.widgetValue = widgetValue;
    }

    /** The base config plus the widget's value, a formula value computed in the calculator. */
    @Override
    public com.fr.json.JSONObject createJSONConfig(com.fr.stable.web.Repository repo, com.fr.script.Calculator c,
                                                   com.fr.stable.core.NodeVisitor visitor) {
        com.fr.json.JSONObject config = super.createJSONConfig(repo, c, visitor);
        Object value = widgetValue == null ? null : widgetValue.getValue();
        if (value instanceof com.fr.stable.FormulaProvider && c != null) {
            try {
                value = ((com.fr.stable.FormulaProvider) value).eval(c);
            } catch (com.fr.stable.UtilEvalError e) {
                value = ((com.fr.stable.FormulaProvider) value).getContent();
            }
        }
        if (value != null) {
            config.put("value", value);
        }
        return config.put("allowBlank", allowBlank).put("fontSize", fontSize);
    }

    /** A widget value as the text sent to the page: empty for null, dates as yyyy-MM-dd HH:mm:ss. */
    public static String toJSONString(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof java.util.Date) {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((java.util.Date) value);
        }
        return value.toString();
    }

    /** The parameters a formula value of the widget refers to. */
    @Override
    public String[] dependence(com.fr.stable.script.CalculatorProvider calculator) {
        Object value = widgetValue == null ? null : widgetValue.getValue();
        return value instanceof com.fr.stable.FormulaProvider ? ((com.fr.stable.FormulaProvider) value).dependence(calculator) : new String[0];
    }
}
