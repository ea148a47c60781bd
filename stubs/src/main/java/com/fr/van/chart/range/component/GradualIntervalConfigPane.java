/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.range.component;


public class GradualIntervalConfigPane {
    protected java.awt.Component[][] getPaneComponents(com.fr.van.chart.designer.style.axis.component.MinMaxValuePaneWithOutTick minMaxValuePane, com.fr.design.mainframe.chart.gui.ColorSelectBoxWithOutTransparent colorSelectBox, com.fr.design.gui.frpane.UINumberDragPane numberDragPane, com.fr.van.chart.range.component.LegendGradientBar legendGradientBar) {
        return null;
    }

    public Object populate(com.fr.plugin.chart.range.GradualIntervalConfig arg0) {
        return null;
    }

    public Object update(com.fr.plugin.chart.range.GradualIntervalConfig arg0) {
        return null;
    }

    protected com.fr.van.chart.range.component.LegendGradientBar createLegendGradientBar() {
        return null;
    }

    public java.awt.Dimension getPreferredSize() {
        return null;
    }
}
