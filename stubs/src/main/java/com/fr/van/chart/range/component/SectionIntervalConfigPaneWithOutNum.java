/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.range.component;


public class SectionIntervalConfigPaneWithOutNum extends javax.swing.JPanel {
    public void populateBean(com.fr.chart.chartglyph.MapHotAreaColor arg0) {
    }

    public void updateBean(com.fr.chart.chartglyph.MapHotAreaColor arg0) {
    }

    public SectionIntervalConfigPaneWithOutNum() {
    }

    public SectionIntervalConfigPaneWithOutNum(com.fr.design.gui.frpane.AbstractAttrNoScrollPane arg0) {
    }

    /** The title of the ranges' row. */
    public String getNameOfSubRange() {
        return com.fr.design.i18n.Toolkit.i18nText("Fine-Design_Chart_Range");
    }

    /** The bounds of size ranges: size + 1 formulas, empty here. */
    protected com.fr.base.BaseFormula[] getValueArray(int size) {
        com.fr.base.BaseFormula[] values = new com.fr.base.BaseFormula[size + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = new com.fr.base.BaseFormula("");
        }
        return values;
    }
}
