/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.base;


public class AreaColor {
    public java.awt.Color getAreaColor() {
        return null;
    }

    public Object getMinNum() {
        return null;
    }

    public Object getMaxNum() {
        return null;
    }

    public AreaColor() {
    }

    public AreaColor(com.fr.base.BaseFormula arg0, com.fr.base.BaseFormula arg1, java.awt.Color arg2) {
    }

    public AreaColor(double arg0, double arg1, java.awt.Color arg2) {
    }

    public AreaColor(float arg0, double arg1, Object arg2) {
    }

    public AreaColor(double arg0, double arg1, Object arg2) {
    }

    public AreaColor(double arg0, int arg1, Object arg2) {
    }
}
