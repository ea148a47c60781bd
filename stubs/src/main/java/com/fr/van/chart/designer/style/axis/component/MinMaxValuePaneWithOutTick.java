/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.designer.style.axis.component;


/** The minimum and maximum of a value range, each typed in or left automatic. */
public class MinMaxValuePaneWithOutTick extends javax.swing.JPanel {
    private final javax.swing.JTextField minField = new javax.swing.JTextField(6);
    private final javax.swing.JTextField maxField = new javax.swing.JTextField(6);

    public MinMaxValuePaneWithOutTick() {
        super(new java.awt.GridLayout(2, 2, 4, 4));
        add(new javax.swing.JLabel("Min"));
        add(minField);
        add(new javax.swing.JLabel("Max"));
        add(maxField);
    }
}
