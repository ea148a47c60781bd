/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.chartglyph;


public class MapHotAreaColor implements com.fr.stable.xml.XMLReadable {
    public Object writeXML(com.fr.stable.xml.XMLPrintWriter arg0) {
        return null;
    }

    public Object getUseType() {
        return null;
    }

    public java.awt.Color getMainColor() {
        return null;
    }

    public Object getAreaNumber() {
        return null;
    }

    public java.util.List<com.fr.chart.base.AreaColor> getAreaColorList() {
        return null;
    }

    public void dealFormula(com.fr.base.chart.cross.FormulaProcessor arg0) {
    }

    public void setAreaNumber(int arg0) {
    }

    public void setUseType(int arg0) {
    }

    public void clearColor() {
    }

    public MapHotAreaColor() {
    }

    public MapHotAreaColor(int arg0) {
    }

    public Object setMainColor(java.awt.Color arg0) {
        return null;
    }

    public void readXML(com.fr.stable.xml.XMLableReader reader) {
    }

    public static void getColorArrayFromMinAndMax(Object arg0, Object arg1, double arg2, double arg3, java.util.List<com.fr.chart.base.AreaColor> arg4) {
    }

    public void addAreaColor(com.fr.chart.base.AreaColor arg0) {
    }
}
