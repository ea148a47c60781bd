/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.designer;


public class TableLayout4VanChartHelper {
    public static javax.swing.JPanel createExpandablePaneWithTitle(String arg0, javax.swing.JPanel arg1) {
        return null;
    }

    public static javax.swing.JPanel createTableLayoutPane(java.awt.Component[][] arg0) {
        return null;
    }

    public static javax.swing.JPanel createGapTableLayoutPane(java.awt.Component[][] arg0) {
        return null;
    }

    public static javax.swing.JPanel createGapTableLayoutPane(String arg0, Object arg1, int arg2) {
        return null;
    }

    public static javax.swing.JPanel createGapTableLayoutPane(String arg0, com.fr.design.gui.icombobox.UIComboBox arg1) {
        return null;
    }

    public static javax.swing.JPanel createExpandablePaneWithTitleTopGap(String arg0, javax.swing.JPanel arg1) {
        return null;
    }

    public static Object createExpandablePaneWithTitleTopGap(String arg0, Object arg1) {
        return null;
    }

    public static javax.swing.JPanel createGapTableLayoutPane(java.awt.Component[][] arg0, double[] arg1, double[] arg2) {
        return null;
    }

    public static javax.swing.JPanel createExpandablePaneWithTitle(String arg0, Object arg1) {
        return null;
    }

    public static javax.swing.JPanel createExpandablePaneWithTitle(String arg0, java.awt.Component[][] arg1) {
        return null;
    }

    public static javax.swing.JPanel createExpandablePaneWithTitle(String arg0, com.fr.van.chart.designer.component.border.VanChartBorderPane arg1) {
        return null;
    }

    public static javax.swing.JPanel createExpandablePaneWithTitleTopGap(String arg0, com.fr.van.chart.designer.component.background.VanChartBackgroundPane arg1) {
        return null;
    }

    public static javax.swing.JPanel createGapTableLayoutPane(String arg0, Object arg1) {
        return null;
    }

    public static javax.swing.JPanel createExpandablePaneWithTitle(String arg0, com.fr.design.mainframe.chart.gui.style.ChartTextAttrPane arg1) {
        return null;
    }

    public static javax.swing.JPanel createExpandablePaneWithTitle(String arg0, com.fr.van.chart.designer.component.background.VanChartBackgroundPane arg1) {
        return null;
    }

    public static javax.swing.JPanel createGapTableLayoutPane(String arg0, com.fr.design.gui.ibutton.UIButtonGroup<Boolean> arg1) {
        return null;
    }

    public static javax.swing.border.Border SECOND_EDIT_AREA_BORDER;

    public static String createExpandablePaneWithTitle(String arg0, com.fr.van.chart.range.component.SectionIntervalConfigPaneWithOutNum arg1) {
        return null;
    }

    public static java.awt.Component[][] createExpandablePaneWithTitle(String arg0, com.fr.van.chart.designer.component.format.FormatPaneWithOutFont arg1) {
        return null;
    }

    public static javax.swing.JPanel createGapTableLayoutPane(String arg0, com.fr.design.formula.TinyFormulaPane arg1) {
        return null;
    }

    public static javax.swing.JPanel createGapTableLayoutPane(String arg0, com.fr.design.gui.ispinner.UISpinner arg1) {
        return null;
    }

    public static javax.swing.JPanel createExpandablePaneWithTitle(String arg0, com.fr.van.chart.designer.component.background.VanChartBackgroundWithOutShadowWithRadiusPane arg1) {
        return null;
    }

    public static javax.swing.JPanel createExpandablePaneWithTitle(String arg0, com.fr.van.chart.designer.component.border.VanChartBorderWithRadiusPane arg1) {
        return null;
    }

    public static javax.swing.JPanel createExpandablePaneWithTitle(String arg0, com.fr.van.chart.designer.component.background.VanChartBackgroundWithOutImagePane arg1) {
        return null;
    }

    public static javax.swing.JPanel createGapTableLayoutPane(String arg0, com.fr.design.gui.ispinner.UISpinner arg1, int arg2) {
        return null;
    }

    public static javax.swing.JPanel createGapTableLayoutPane(String arg0, com.fr.design.style.background.gradient.FixedGradientBar arg1) {
        return null;
    }

    public static javax.swing.JPanel createGapTableLayoutPane(String arg0, com.fr.design.gui.frpane.UINumberDragPane arg1) {
        return null;
    }
}
