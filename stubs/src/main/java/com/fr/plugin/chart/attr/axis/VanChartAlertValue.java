/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.attr.axis;


public class VanChartAlertValue extends com.fr.chart.chartattr.ChartAlertValue implements com.fr.stable.xml.XMLable {
    public void dealFormula(com.fr.base.chart.cross.FormulaProcessor arg0) {
    }

    private com.fr.base.BaseFormula alertValueFormula;
    private Object alertContentFormula;
    private int alertPosition = javax.swing.SwingConstants.LEFT;
    private com.fr.chart.base.AttrColor lineColor = new com.fr.chart.base.AttrColor(java.awt.Color.RED);
    private com.fr.chart.base.AttrLineStyle lineStyle = new com.fr.chart.base.AttrLineStyle();

    /** The value the line is drawn at, or null. */
    public com.fr.base.BaseFormula getAlertValueFormula() {
        return alertValueFormula;
    }

    public void setAlertValueFormula(com.fr.base.BaseFormula alertValueFormula) {
        this.alertValueFormula = alertValueFormula;
    }

    /** The label text: a text or a formula. */
    public Object getAlertContentFormula() {
        return alertContentFormula;
    }

    public void setAlertContentFormula(Object alertContentFormula) {
        this.alertContentFormula = alertContentFormula;
    }

    /** Where the label sits (a SwingConstants position). */
    public int getAlertPosition() {
        return alertPosition;
    }

    public void setAlertPosition(int alertPosition) {
        this.alertPosition = alertPosition;
    }

    public com.fr.chart.base.AttrColor getLineColor() {
        return lineColor;
    }

    public void setLineColor(com.fr.chart.base.AttrColor lineColor) {
        this.lineColor = lineColor;
    }

    public com.fr.chart.base.AttrLineStyle getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(com.fr.chart.base.AttrLineStyle lineStyle) {
        this.lineStyle = lineStyle;
    }

    private String[] axisNamesArray = new String[0];
    private String axisName;
    private String alertPaneSelectName;

    public void setAxisNamesArray(String[] arg0) {
        this.axisNamesArray = arg0;
    }

    public String[] getAxisNamesArray() {
        return axisNamesArray;
    }

    public void setAxisName(String arg0) {
        this.axisName = arg0;
    }

    public String getAlertPaneSelectName() {
        return alertPaneSelectName;
    }

    public String getAxisName() {
        return axisName;
    }

    public void setAlertPaneSelectName(String arg0) {
        this.alertPaneSelectName = arg0;
    }

    /**
     * readXML and writeXML do nothing in this stub, so alert settings are neither saved nor
     * loaded; the real class stores them in the report XML.
     */
    public void readXML(com.fr.stable.xml.XMLableReader reader) {
    }

    public void writeXML(com.fr.stable.xml.XMLPrintWriter writer) {
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
