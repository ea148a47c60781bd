/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.designer.component;


public class VanChartUIListControlPane {
    public String title4PopupWindow() {
        return null;
    }

    protected void update(com.fr.chart.chartattr.Plot plot) {
    }

    public com.fr.design.gui.controlpane.NameableCreator[] createNameableCreators() {
        return null;
    }

    protected String getAddItemText() {
        return null;
    }

    protected com.fr.design.gui.controlpane.ShortCut4JControlPane[] createShortcuts() {
        return null;
    }

    public void doLayout() {
    }

    public Object shortCutFactory;
}
