/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.mobile.combo;

import com.fr.form.ui.mobile.MobileStyle;
import com.fr.general.FRFont;

import java.awt.Color;

public class SimpleComboStyle extends MobileStyle {

    private boolean custom;
    private Color borderColor;
    private Color backgroundColor;
    private FRFont valueFont;
    private int borderType;
    private double borderRadius;

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public FRFont getValueFont() {
        return valueFont;
    }

    public void setValueFont(FRFont valueFont) {
        this.valueFont = valueFont;
    }

    public int getBorderType() {
        return borderType;
    }

    public void setBorderType(int borderType) {
        this.borderType = borderType;
    }

    public double getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(double borderRadius) {
        this.borderRadius = borderRadius;
    }
}
