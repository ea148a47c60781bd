/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chartx.component;


public class MapAreaMatchPane extends com.fr.design.dialog.BasicPane {
    public MapAreaMatchPane() {
    }

    public MapAreaMatchPane(com.fr.chartx.TwoTuple<javax.swing.tree.DefaultMutableTreeNode,java.util.Set<String>> arg0) {
    }

    /** The OK/Cancel dialog around this pane. */
    public com.fr.design.dialog.BasicDialog showWindow(javax.swing.JFrame arg0) {
        return super.showWindow(arg0);
    }

    @Override
    protected String title4PopupWindow() {
        return com.fr.design.i18n.Toolkit.i18nText("Fine-Design_Chart_Match_Area");
    }

    public void updateBean(com.fr.plugin.chart.map.data.MapMatchResult arg0) {
    }

    public void populateBean(com.fr.plugin.chart.map.data.MapMatchResult arg0, String arg1, String arg2) {
    }
}
