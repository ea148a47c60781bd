/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.custom.component;


public class VanChartHyperLinkPane extends javax.swing.JPanel {
    protected java.util.Map<String, com.fr.base.BaseFormula> getHyperLinkEditorMap() {
        return null;
    }

    protected com.fr.js.NameJavaScriptGroup populateHotHyperLink(com.fr.chart.chartattr.Plot plot) {
        return null;
    }

    protected void updateHotHyperLink(com.fr.chart.chartattr.Plot plo, com.fr.js.NameJavaScriptGroup nameGroup) {
    }

    public com.fr.design.gui.controlpane.NameableCreator[] createNameableCreators() {
        return null;
    }

    public void refreshNameableCreator(com.fr.design.gui.controlpane.NameableCreator[] creators) {
    }

    protected String getAddItemText() {
        return null;
    }

    public void populate(com.fr.chart.chartattr.Plot arg0) {
    }

    public void update(com.fr.chart.chartattr.Plot arg0) {
    }

    public void setPreferredSize(java.awt.Dimension arg0) {
    }

    public com.fr.js.NameJavaScriptGroup updateJSGroup() {
        return null;
    }
}
