/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.attr.axis;


public class VanChartAlertValue {
    public void dealFormula(com.fr.base.chart.cross.FormulaProcessor arg0) {
    }

    public boolean getAlertValueFormula() {
        return false;
    }

    public Object getAlertContentFormula() {
        return null;
    }

    public Object getAlertPosition() {
        return null;
    }

    public com.fr.general.FRFont getAlertFont() {
        return null;
    }

    public Object getLineColor() {
        return null;
    }

    public Object getLineStyle() {
        return null;
    }

    public void setAxisNamesArray(String[] arg0) {
    }

    public void setAxisName(String arg0) {
    }

    public String getAlertPaneSelectName() {
        return null;
    }

    public Object getAxisName() {
        return null;
    }

    public void setAlertPaneSelectName(Object arg0) {
    }
}
