/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.mobile.radiogroup;

import com.fr.form.ui.mobile.MobileStyle;
import com.fr.general.FRFont;

import java.awt.Color;

public class CapsuleMobileStyle extends MobileStyle {

    private FRFont initialFont = FRFont.getInstance();
    private FRFont selectedFont = FRFont.getInstance();
    private int buttonLayoutType;
    private int buttonColumnSize;
    private Color initialBackgroundColor;
    private Color selectedBackgroundColor;
    private Color initialBorderColor;
    private Color selectedBorderColor;
    private int borderType;
    private double borderRadius;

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

    public int getButtonLayoutType() {
        return buttonLayoutType;
    }

    public void setButtonLayoutType(int buttonLayoutType) {
        this.buttonLayoutType = buttonLayoutType;
    }

    public int getButtonColumnSize() {
        return buttonColumnSize;
    }

    public void setButtonColumnSize(int buttonColumnSize) {
        this.buttonColumnSize = buttonColumnSize;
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

    public Color getInitialBorderColor() {
        return initialBorderColor;
    }

    public void setInitialBorderColor(Color initialBorderColor) {
        this.initialBorderColor = initialBorderColor;
    }

    public Color getSelectedBorderColor() {
        return selectedBorderColor;
    }

    public void setSelectedBorderColor(Color selectedBorderColor) {
        this.selectedBorderColor = selectedBorderColor;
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
