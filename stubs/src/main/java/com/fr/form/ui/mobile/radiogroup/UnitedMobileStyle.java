/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.mobile.radiogroup;

import com.fr.form.ui.mobile.MobileStyle;
import com.fr.general.FRFont;

import java.awt.Color;

public class UnitedMobileStyle extends MobileStyle {

    private FRFont initialFont = FRFont.getInstance();
    private FRFont selectedFont = FRFont.getInstance();
    private Color initialBackgroundColor;
    private Color selectedBackgroundColor;
    private Color borderColor;
    private int borderType;
    private double borderRadius;
    private int buttonAlign;

    public FRFont getInitialFont() {
        return initialFont;
    }

    public void setInitialFont(FRFont initialFont) {
        this.initialFont = initialFont;
    }

    public FRFont getSelectedFont() {
        return selectedFont;
    }

    public void setSelectedFont(FRFont selectedFont) {
        this.selectedFont = selectedFont;
    }

    public Color getInitialBackgroundColor() {
        return initialBackgroundColor;
    }

    public void setInitialBackgroundColor(Color initialBackgroundColor) {
        this.initialBackgroundColor = initialBackgroundColor;
    }

    public Color getSelectedBackgroundColor() {
        return selectedBackgroundColor;
    }

    public void setSelectedBackgroundColor(Color selectedBackgroundColor) {
        this.selectedBackgroundColor = selectedBackgroundColor;
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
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

    public int getButtonAlign() {
        return buttonAlign;
    }

    public void setButtonAlign(int buttonAlign) {
        this.buttonAlign = buttonAlign;
    }
}
