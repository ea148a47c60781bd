/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.range.component;


/**
 * A gradual legend's settings: value range, sub colour, number of stages and the gradient bar,
 * laid out by {@link #getPaneComponents}.
 */
public class GradualIntervalConfigPane extends javax.swing.JPanel {
    private static final int MAX_STAGE = 6;

    private final com.fr.van.chart.designer.style.axis.component.MinMaxValuePaneWithOutTick minMaxValuePane = new com.fr.van.chart.designer.style.axis.component.MinMaxValuePaneWithOutTick();
    private final com.fr.design.mainframe.chart.gui.ColorSelectBoxWithOutTransparent colorSelectBox = new com.fr.design.mainframe.chart.gui.ColorSelectBoxWithOutTransparent(100);
    private final com.fr.design.gui.frpane.UINumberDragPane numberDragPane = new com.fr.design.gui.frpane.UINumberDragPane(1, MAX_STAGE);
    private final com.fr.van.chart.range.component.LegendGradientBar legendGradientBar;

    public GradualIntervalConfigPane() {
        legendGradientBar = createLegendGradientBar();
        java.awt.Component[][] components = getPaneComponents(minMaxValuePane, colorSelectBox, numberDragPane, legendGradientBar);
        setLayout(new java.awt.BorderLayout());
        add(com.fr.van.chart.designer.TableLayout4VanChartHelper.createGapTableLayoutPane(components), java.awt.BorderLayout.CENTER);
    }

    protected java.awt.Component[][] getPaneComponents(com.fr.van.chart.designer.style.axis.component.MinMaxValuePaneWithOutTick minMaxValuePane, com.fr.design.mainframe.chart.gui.ColorSelectBoxWithOutTransparent colorSelectBox, com.fr.design.gui.frpane.UINumberDragPane numberDragPane, com.fr.van.chart.range.component.LegendGradientBar legendGradientBar) {
        return new java.awt.Component[][]{
                {null, minMaxValuePane},
                {new javax.swing.JLabel("Color"), colorSelectBox},
                {new javax.swing.JLabel("Stages"), numberDragPane},
                {null, legendGradientBar}
        };
    }

    public void populate(com.fr.plugin.chart.range.GradualIntervalConfig arg0) {
        legendGradientBar.populate(arg0);
    }

    public void update(com.fr.plugin.chart.range.GradualIntervalConfig arg0) {
        arg0.setDivStage((int) numberDragPane.updateBean().doubleValue());
        if (colorSelectBox.getSelectObject() != null) {
            arg0.setSubColor(new com.fr.base.FineColor(colorSelectBox.getSelectObject()));
        }
        legendGradientBar.update(arg0);
    }

    protected com.fr.van.chart.range.component.LegendGradientBar createLegendGradientBar() {
        return new com.fr.van.chart.range.component.LegendGradientBar();
    }
}
