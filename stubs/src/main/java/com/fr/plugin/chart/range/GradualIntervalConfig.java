/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.range;


public class GradualIntervalConfig implements com.fr.stable.xml.XMLReadable, Cloneable {
    public Object writeXML(com.fr.stable.xml.XMLPrintWriter arg0) {
        return null;
    }

    public com.fr.plugin.chart.range.MinAndMaxValue getMinAndMaxValue() {
        return null;
    }

    public java.util.ArrayList<com.fr.plugin.chart.range.glyph.GradualColorDist> getGradualColorDistList() {
        return null;
    }

    public void dealFormula(com.fr.base.chart.cross.FormulaProcessor arg0) {
    }

    public GradualIntervalConfig() {
    }

    public GradualIntervalConfig(java.awt.Color arg0) {
    }

    public Object setDivStage(double arg0) {
        return null;
    }

    public Object setGradualColorDistList(java.util.ArrayList<com.fr.plugin.chart.range.glyph.GradualColorDist> arg0) {
        return null;
    }

    public void readXML(com.fr.stable.xml.XMLableReader arg0) {
    }

    public void setDivStage(int arg0) {
    }

    public void setSubColor(com.fr.base.FineColor arg0) {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
