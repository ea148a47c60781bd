/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general.cardtag.mobile;

import java.awt.Color;

public class UniteStyle extends MobileTemplateStyle {

    private double borderRadius;
    private int borderLineStyle;
    private int borderWidth;
    private Color borderColor;

    public double getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(double borderRadius) {
        this.borderRadius = borderRadius;
    }

    public int getBorderLineStyle() {
        return borderLineStyle;
    }

    public void setBorderLineStyle(int borderLineStyle) {
        this.borderLineStyle = borderLineStyle;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }
}
