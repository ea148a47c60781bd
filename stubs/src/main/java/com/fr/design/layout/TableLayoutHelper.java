/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.layout;

import javax.swing.JPanel;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Lays components out in rows and columns. Row heights and column widths are given as pixels,
 * {@link TableLayout#PREFERRED} or {@link TableLayout#FILL} (which shares the room left).
 */
public class TableLayoutHelper {

    private TableLayoutHelper() {
    }

    public static JPanel createTableLayoutPane(Component[][] components, double[] rowSize, double[] columnSize) {
        return createGapTableLayoutPane(components, rowSize, columnSize, 0, 0);
    }

    public static JPanel createCommonTableLayoutPane(Component[][] components, double[] rowSize, double[] columnSize, double gap) {
        return createGapTableLayoutPane(components, rowSize, columnSize, (int) gap, (int) gap);
    }

    public static JPanel createGapTableLayoutPane(Component[][] components, double[] rowSize, double[] columnSize, double hGap, double vGap) {
        return createGapTableLayoutPane(components, rowSize, columnSize, (int) hGap, (int) vGap);
    }

    public static JPanel createGapTableLayoutPane(Component[][] components, double[] rowSize, double[] columnSize, int hGap, int vGap) {
        JPanel pane = new JPanel(new GridBagLayout());
        for (int r = 0; components != null && r < components.length; r++) {
            Component[] row = components[r];
            for (int c = 0; row != null && c < row.length; c++) {
                Component comp = row[c];
                if (comp == null) {
                    continue;
                }
                double w = columnSize != null && c < columnSize.length ? columnSize[c] : TableLayout.PREFERRED;
                double h = rowSize != null && r < rowSize.length ? rowSize[r] : TableLayout.PREFERRED;
                GridBagConstraints gc = new GridBagConstraints();
                gc.gridx = c;
                gc.gridy = r;
                gc.insets = new Insets(r == 0 ? 0 : vGap, c == 0 ? 0 : hGap, 0, 0);
                gc.anchor = GridBagConstraints.WEST;
                gc.weightx = w == TableLayout.FILL ? 1 : 0;
                gc.weighty = h == TableLayout.FILL ? 1 : 0;
                gc.fill = w == TableLayout.FILL && h == TableLayout.FILL ? GridBagConstraints.BOTH
                        : w == TableLayout.FILL ? GridBagConstraints.HORIZONTAL
                        : h == TableLayout.FILL ? GridBagConstraints.VERTICAL : GridBagConstraints.NONE;
                // A size between 0 and 1 is taken as pixels here, so 0.5 gives width 0, and
                // MINIMUM acts as PREFERRED. The designer's TableLayout reads a size between 0 and
                // 1 as a share of the room.
                if (w > 0 || h > 0) {
                    Dimension pref = comp.getPreferredSize();
                    comp.setPreferredSize(new Dimension(w > 0 ? (int) w : pref.width, h > 0 ? (int) h : pref.height));
                }
                pane.add(comp, gc);
            }
        }
        return pane;
    }

    /** A label's text followed by the component, left to right. */
    public static JPanel createLabelFlowPane(String name, Component component) {
        JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        pane.add(new javax.swing.JLabel(name));
        pane.add(component);
        return pane;
    }
}
