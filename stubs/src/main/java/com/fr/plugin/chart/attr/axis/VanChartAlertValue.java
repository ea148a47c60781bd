/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.attr.axis;


public class VanChartAlertValue extends com.fr.chart.chartattr.ChartAlertValue implements com.fr.stable.xml.XMLable {
    public void dealFormula(com.fr.base.chart.cross.FormulaProcessor arg0) {
    }

    public com.fr.base.BaseFormula getAlertValueFormula() {
        return null;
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

    public void readXML(com.fr.stable.xml.XMLableReader reader) {
    }

    public void writeXML(com.fr.stable.xml.XMLPrintWriter writer) {
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
