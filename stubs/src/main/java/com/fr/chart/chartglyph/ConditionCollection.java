/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.chartglyph;


public class ConditionCollection implements com.fr.stable.xml.XMLReadable, Cloneable {
    public Object dealFormula(com.fr.base.chart.cross.FormulaProcessor arg0) {
        return null;
    }

    /**
     * Writes nothing and returns null in this stub, whereas the host's collection writes its
     * conditional styles as XML.
     */
    public Object writeXML(com.fr.stable.xml.XMLPrintWriter arg0) {
        return null;
    }

    private java.util.List<com.fr.chart.chartglyph.ConditionAttr> conditionAttrs = new java.util.ArrayList<>();
    private com.fr.chart.chartglyph.ConditionAttr defaultAttr = new com.fr.chart.chartglyph.ConditionAttr();

    public int getConditionAttrSize() {
        return conditionAttrs.size();
    }

    public com.fr.chart.chartglyph.ConditionAttr getConditionAttr(int arg0) {
        return conditionAttrs.get(arg0);
    }

    /** The styles that apply to every data point. */
    public com.fr.chart.chartglyph.ConditionAttr getDefaultAttr() {
        return defaultAttr;
    }

    public void setDefaultAttr(com.fr.chart.chartglyph.ConditionAttr defaultAttr) {
        this.defaultAttr = defaultAttr;
    }

    public void clearConditionAttr() {
        conditionAttrs.clear();
    }

    public void addConditionAttr(com.fr.chart.chartglyph.ConditionAttr arg0) {
        conditionAttrs.add(arg0);
    }

    /**
     * Reads nothing here, unlike the host, which restores the conditional styles from XML.
     */
    public void readXML(com.fr.stable.xml.XMLableReader reader) {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        ConditionCollection cloned = (ConditionCollection) super.clone();
        cloned.conditionAttrs = new java.util.ArrayList<>(conditionAttrs);
        return cloned;
    }
}
