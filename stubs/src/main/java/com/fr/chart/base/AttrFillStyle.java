/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.base;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * The series colours of a plot: a named preset or custom colours, and how they are used
 * (colour style 1: one colour per series, otherwise a gradient).
 */
public class AttrFillStyle implements Cloneable {

    private int colorStyle;
    private String fillStyleName = "";
    private boolean customFillStyle;
    private List<Color> colorList = new ArrayList<Color>();

    public int getColorStyle() {
        return colorStyle;
    }

    public void setColorStyle(int colorStyle) {
        this.colorStyle = colorStyle;
    }

    public String getFillStyleName() {
        return fillStyleName;
    }

    public void setFillStyleName(String fillStyleName) {
        this.fillStyleName = fillStyleName;
    }

    public boolean isCustomFillStyle() {
        return customFillStyle;
    }

    public void setCustomFillStyle(boolean customFillStyle) {
        this.customFillStyle = customFillStyle;
    }

    public List<Color> getColorList() {
        return new ArrayList<Color>(colorList);
    }

    public void setColorList(List<Color> colorList) {
        this.colorList = colorList == null ? new ArrayList<Color>() : new ArrayList<Color>(colorList);
    }
}
