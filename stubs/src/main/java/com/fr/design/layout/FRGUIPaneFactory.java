/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.layout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.LayoutManager;

/** Makes the designer's standard panels: border, flow, box and grid layouts with its gaps. */
public class FRGUIPaneFactory {

    private FRGUIPaneFactory() {
    }

    public static LayoutManager createBorderLayout() {
        return new BorderLayout();
    }

    public static LayoutManager createM_BorderLayout() {
        return new BorderLayout(4, 4);
    }

    public static JPanel createBorderLayout_S_Pane() {
        return new JPanel(new BorderLayout());
    }

    public static JPanel createBorderLayout_M_Pane() {
        return new JPanel(new BorderLayout(4, 4));
    }

    public static JPanel createBorderLayout_L_Pane() {
        JPanel pane = new JPanel(new BorderLayout());
        pane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        return pane;
    }

    public static JPanel createLeftFlowZeroGapBorderPane() {
        return new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    }

    public static JPanel createRightFlowInnerContainer_S_Pane() {
        return new JPanel(new FlowLayout(FlowLayout.RIGHT));
    }

    public static JPanel createBoxFlowInnerContainer_S_Pane(int hgap, int vgap, int top) {
        JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT, hgap, vgap));
        pane.setBorder(BorderFactory.createEmptyBorder(top, 0, 0, 0));
        return pane;
    }

    public static JPanel createY_AXISBoxInnerContainer_S_Pane() {
        JPanel pane = new JPanel();
        pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
        return pane;
    }

    public static JPanel createNColumnGridInnerContainer_S_Pane(int nColumn) {
        return new JPanel(new GridLayout(0, Math.max(1, nColumn), 2, 2));
    }

    public static JPanel createNColumnGridInnerContainer_Pane(int nColumn, int hgap, int vgap) {
        return new JPanel(new GridLayout(0, Math.max(1, nColumn), hgap, vgap));
    }
}
