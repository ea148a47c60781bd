/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.mobile.date;

import com.fr.form.ui.mobile.MobileStyle;
import com.fr.general.FRFont;

public class SimpleDateMobileStyle extends MobileStyle {

    private boolean custom;
    private ControlStyle controlStyle = new ControlStyle();
    private FRFont valueFontStyle;

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public ControlStyle getControlStyle() {
        return controlStyle;
    }

    public void setControlStyle(ControlStyle controlStyle) {
        this.controlStyle = controlStyle;
    }

    public FRFont getValueFontStyle() {
        return valueFontStyle;
    }

    public void setValueFontStyle(FRFont valueFontStyle) {
        this.valueFontStyle = valueFontStyle;
    }
}
