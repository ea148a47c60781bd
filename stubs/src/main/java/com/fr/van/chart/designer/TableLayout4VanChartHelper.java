/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.designer;


/**
 * Layouts of the chart attribute panes: label and component rows, and titled panes that fold.
 */
public class TableLayout4VanChartHelper {
    private static final double P = -2;
    private static final double F = -1;
    private static final int GAP = 6;

    private static javax.swing.JPanel gapTable(java.awt.Component[][] components, double[] rowSize, double[] columnSize) {
        int rows = components == null ? 0 : components.length;
        int cols = 0;
        for (int i = 0; i < rows; i++) {
            cols = Math.max(cols, components[i] == null ? 0 : components[i].length);
        }
        if (rowSize == null) {
            rowSize = new double[rows];
            java.util.Arrays.fill(rowSize, P);
        }
        if (columnSize == null) {
            columnSize = new double[cols];
            java.util.Arrays.fill(columnSize, F);
        }
        return com.fr.design.layout.TableLayoutHelper.createGapTableLayoutPane(components, rowSize, columnSize, GAP, GAP);
    }

    /** A row: the label, then the component (at the width given, or filling the row). */
    private static javax.swing.JPanel labelRow(String label, Object component, int width) {
        java.awt.Component comp = component instanceof java.awt.Component ? (java.awt.Component) component : new javax.swing.JPanel();
        return gapTable(new java.awt.Component[][]{{new javax.swing.JLabel(label), comp}},
                new double[]{P}, new double[]{F, width > 0 ? width : F});
    }

    /** A titled pane whose content the title folds and unfolds. */
    private static javax.swing.JPanel expandable(String title, Object content, boolean topGap) {
        final java.awt.Component body = content instanceof java.awt.Component ? (java.awt.Component) content : new javax.swing.JPanel();
        javax.swing.JPanel pane = new javax.swing.JPanel(new java.awt.BorderLayout(0, topGap ? GAP : 0));
        final javax.swing.JToggleButton titleButton = new javax.swing.JToggleButton(title, true);
        titleButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                body.setVisible(titleButton.isSelected());
            }
        });
        pane.add(titleButton, java.awt.BorderLayout.NORTH);
        pane.add(body, java.awt.BorderLayout.CENTER);
        return pane;
    }

    public static javax.swing.JPanel createExpandablePaneWithTitle(String arg0, javax.swing.JPanel arg1) {
        return expandable(arg0, arg1, false);
    }

    public static javax.swing.JPanel createTableLayoutPane(java.awt.Component[][] arg0) {
        return gapTable(arg0, null, null);
    }

    public static javax.swing.JPanel createGapTableLayoutPane(java.awt.Component[][] arg0) {
        return gapTable(arg0, null, null);
    }

    public static javax.swing.JPanel createGapTableLayoutPane(String arg0, Object arg1, int arg2) {
        return labelRow(arg0, arg1, arg2);
    }

    public static javax.swing.JPanel createGapTableLayoutPane(String arg0, com.fr.design.gui.icombobox.UIComboBox arg1) {
        return labelRow(arg0, arg1, -1);
    }

    public static javax.swing.JPanel createExpandablePaneWithTitleTopGap(String arg0, javax.swing.JPanel arg1) {
        return expandable(arg0, arg1, true);
    }

    public static javax.swing.JPanel createExpandablePaneWithTitleTopGap(String arg0, Object arg1) {
        return expandable(arg0, arg1, true);
    }

    public static javax.swing.JPanel createGapTableLayoutPane(java.awt.Component[][] arg0, double[] arg1, double[] arg2) {
        return gapTable(arg0, arg1, arg2);
    }

    public static javax.swing.JPanel createExpandablePaneWithTitle(String arg0, Object arg1) {
        return expandable(arg0, arg1, false);
    }

    public static javax.swing.JPanel createExpandablePaneWithTitle(String arg0, java.awt.Component[][] arg1) {
        return expandable(arg0, gapTable(arg1, null, null), false);
    }

    public static javax.swing.JPanel createExpandablePaneWithTitle(String arg0, com.fr.van.chart.designer.component.border.VanChartBorderPane arg1) {
        return expandable(arg0, arg1, false);
    }

    public static javax.swing.JPanel createExpandablePaneWithTitleTopGap(String arg0, com.fr.van.chart.designer.component.background.VanChartBackgroundPane arg1) {
        return expandable(arg0, arg1, true);
    }

    public static javax.swing.JPanel createGapTableLayoutPane(String arg0, Object arg1) {
        return labelRow(arg0, arg1, -1);
    }

    public static javax.swing.JPanel createExpandablePaneWithTitle(String arg0, com.fr.design.mainframe.chart.gui.style.ChartTextAttrPane arg1) {
        return expandable(arg0, arg1, false);
    }

    public static javax.swing.JPanel createExpandablePaneWithTitle(String arg0, com.fr.van.chart.designer.component.background.VanChartBackgroundPane arg1) {
        return expandable(arg0, arg1, false);
    }

    public static javax.swing.JPanel createGapTableLayoutPane(String arg0, com.fr.design.gui.ibutton.UIButtonGroup<Boolean> arg1) {
        return labelRow(arg0, arg1, -1);
    }

    /** The border of a second-level edit area: a small left indent. */
    public static javax.swing.border.Border SECOND_EDIT_AREA_BORDER = javax.swing.BorderFactory.createEmptyBorder(0, 12, 0, 0);

    public static javax.swing.JPanel createExpandablePaneWithTitle(String arg0, com.fr.van.chart.range.component.SectionIntervalConfigPaneWithOutNum arg1) {
        return expandable(arg0, arg1, false);
    }

    public static javax.swing.JPanel createExpandablePaneWithTitle(String arg0, com.fr.van.chart.designer.component.format.FormatPaneWithOutFont arg1) {
        return expandable(arg0, arg1, false);
    }

    public static javax.swing.JPanel createGapTableLayoutPane(String arg0, com.fr.design.formula.TinyFormulaPane arg1) {
        return labelRow(arg0, arg1, -1);
    }

    public static javax.swing.JPanel createGapTableLayoutPane(String arg0, com.fr.design.gui.ispinner.UISpinner arg1) {
        return labelRow(arg0, arg1, -1);
    }

    public static javax.swing.JPanel createExpandablePaneWithTitle(String arg0, com.fr.van.chart.designer.component.background.VanChartBackgroundWithOutShadowWithRadiusPane arg1) {
        return expandable(arg0, arg1, false);
    }

    public static javax.swing.JPanel createExpandablePaneWithTitle(String arg0, com.fr.van.chart.designer.component.border.VanChartBorderWithRadiusPane arg1) {
        return expandable(arg0, arg1, false);
    }

    public static javax.swing.JPanel createExpandablePaneWithTitle(String arg0, com.fr.van.chart.designer.component.background.VanChartBackgroundWithOutImagePane arg1) {
        return expandable(arg0, arg1, false);
    }

    public static javax.swing.JPanel createGapTableLayoutPane(String arg0, com.fr.design.gui.ispinner.UISpinner arg1, int arg2) {
        return labelRow(arg0, arg1, arg2);
    }

    public static javax.swing.JPanel createGapTableLayoutPane(String arg0, com.fr.design.style.background.gradient.FixedGradientBar arg1) {
        return labelRow(arg0, arg1, -1);
    }

    public static javax.swing.JPanel createGapTableLayoutPane(String arg0, com.fr.design.gui.frpane.UINumberDragPane arg1) {
        return labelRow(arg0, arg1, -1);
    }
}
