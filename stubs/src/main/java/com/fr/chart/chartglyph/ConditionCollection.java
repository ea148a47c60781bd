/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.chartglyph;


public class ConditionCollection implements com.fr.stable.xml.XMLReadable, Cloneable {
    public Object dealFormula(com.fr.base.chart.cross.FormulaProcessor arg0) {
        return null;
    }

    public Object writeXML(com.fr.stable.xml.XMLPrintWriter arg0) {
        return null;
    }

    public int getConditionAttrSize() {
        return 0;
    }

    public com.fr.chart.chartglyph.ConditionAttr getConditionAttr(int arg0) {
        return null;
    }

    public com.fr.chart.chartglyph.ConditionAttr getDefaultAttr() {
        return null;
    }

    public void clearConditionAttr() {
    }

    public void addConditionAttr(com.fr.chart.chartglyph.ConditionAttr arg0) {
    }

    public void readXML(com.fr.stable.xml.XMLableReader reader) {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
