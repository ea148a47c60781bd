/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.map.designer;


/**
 * Panes under a row of buttons, one button per pane; the pressed button's pane is shown.
 */
public class VanChartGroupPane extends javax.swing.JPanel {
    private final java.awt.CardLayout cardLayout = new java.awt.CardLayout();
    private final javax.swing.JPanel cardPane = new javax.swing.JPanel(cardLayout);
    private final javax.swing.JPanel buttonPane = new javax.swing.JPanel(new java.awt.GridLayout(1, 0));
    private final javax.swing.ButtonGroup buttonGroup = new javax.swing.ButtonGroup();
    private int selectedIndex = -1;

    public VanChartGroupPane() {
        this(new String[0], new java.awt.Component[0]);
    }

    public VanChartGroupPane(String[] arg0, javax.swing.JPanel[] arg1) {
        this(arg0, (java.awt.Component[]) arg1);
    }

    public VanChartGroupPane(String[] arg0, com.fr.design.chartx.single.DataSetPane[] arg1) {
        this(arg0, (java.awt.Component[]) arg1);
    }

    private VanChartGroupPane(String[] names, java.awt.Component[] panes) {
        super(new java.awt.BorderLayout(0, 4));
        int count = Math.min(names == null ? 0 : names.length, panes == null ? 0 : panes.length);
        for (int i = 0; i < count; i++) {
            final int index = i;
            javax.swing.JToggleButton button = new javax.swing.JToggleButton(names[i]);
            button.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    setSelectedIndex(index);
                }
            });
            buttonGroup.add(button);
            buttonPane.add(button);
            cardPane.add(panes[i], String.valueOf(i));
        }
        javax.swing.border.Border border = getButtonGroupBorder();
        if (border != null) {
            buttonPane.setBorder(border);
        }
        add(buttonPane, java.awt.BorderLayout.NORTH);
        add(cardPane, java.awt.BorderLayout.CENTER);
        if (count > 0) {
            setSelectedIndex(0);
        }
    }

    /** Shows the pane at the index and presses its button. */
    public void setSelectedIndex(int index) {
        if (index < 0 || index >= buttonPane.getComponentCount()) {
            return;
        }
        selectedIndex = index;
        ((javax.swing.JToggleButton) buttonPane.getComponent(index)).setSelected(true);
        cardLayout.show(cardPane, String.valueOf(index));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** The border around the buttons; none (null) by default. */
    protected javax.swing.border.Border getButtonGroupBorder() {
        return null;
    }
}
