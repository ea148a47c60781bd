/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;


/** A chart colour scheme: its name, its colours and whether they run as a gradient. */
public class ChartColorMatching {
    private String id;
    private boolean gradient;
    private java.util.List<java.awt.Color> colorList = new java.util.ArrayList<java.awt.Color>();

    public java.util.List<java.awt.Color> getColorList() {
        return colorList;
    }

    public void setColorList(java.util.List<java.awt.Color> colorList) {
        this.colorList = colorList;
    }

    public boolean getGradient() {
        return gradient;
    }

    public void setGradient(boolean gradient) {
        this.gradient = gradient;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
