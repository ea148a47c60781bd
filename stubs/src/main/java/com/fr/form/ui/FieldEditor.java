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
}
