/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.mobile;

import com.fr.general.Background;
import com.fr.general.FRFont;

import java.awt.Color;

/**
 * How a widget looks on a phone; the common part every kind shares.
 */
public abstract class MobileStyle {

    private boolean commonCustom;
    private Background commonBackground;
    private int commonBorderType;
    private Color commonBorderColor;
    private double commonBorderRadius;
    private FRFont commonFont;

    public boolean isCommonCustom() {
        return commonCustom;
    }

    public void setCommonCustom(boolean commonCustom) {
        this.commonCustom = commonCustom;
    }

    public Background getCommonBackground() {
        return commonBackground;
    }

    public void setCommonBackground(Background commonBackground) {
        this.commonBackground = commonBackground;
    }

    public int getCommonBorderType() {
        return commonBorderType;
    }

    public void setCommonBorderType(int commonBorderType) {
        this.commonBorderType = commonBorderType;
    }

    public Color getCommonBorderColor() {
        return commonBorderColor;
    }

    public void setCommonBorderColor(Color commonBorderColor) {
        this.commonBorderColor = commonBorderColor;
    }

    public double getCommonBorderRadius() {
        return commonBorderRadius;
    }

    public void setCommonBorderRadius(double commonBorderRadius) {
        this.commonBorderRadius = commonBorderRadius;
    }

    public FRFont getCommonFont() {
        return commonFont;
    }

    public void setCommonFont(FRFont commonFont) {
        this.commonFont = commonFont;
    }
}
