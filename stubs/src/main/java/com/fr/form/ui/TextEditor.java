/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;
import com.fr.form.ui.reg.RegExp;

/**
 * A one-line text box.
 */
public class TextEditor extends FieldEditor implements DataControl, WaterMark {

    private RegExp regex;
    private String regErrorMessage;

    @Override
    public String getXType() {
        return "text";
    }

    public RegExp getRegex() {
        return regex;
    }

    public void setRegex(RegExp regex) {
        this.regex = regex;
    }

    public String getRegErrorMessage() {
        return regErrorMessage;
    }

    public void setRegErrorMessage(String regErrorMessage) {
        this.regErrorMessage = regErrorMessage;
    }

    private String waterMark;

    @Override
    public String getWaterMark() {
        return waterMark;
    }

    @Override
    public void setWaterMark(String waterMark) {
        this.waterMark = waterMark;
    }
}
