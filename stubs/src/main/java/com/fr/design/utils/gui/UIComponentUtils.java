/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.utils.gui;


/**
 * Small layout helpers for designer components.
 */
public class UIComponentUtils {
    /** The component in a panel of its own (west side of a border layout), so it keeps its preferred size in a table row. */
    public static javax.swing.JPanel wrapWithBorderLayoutPane(java.awt.Component arg0) {
        javax.swing.JPanel panel = new javax.swing.JPanel(new java.awt.BorderLayout());
        panel.add(arg0, java.awt.BorderLayout.WEST);
        return panel;
    }

    /** Sets the preferred width, keeping the preferred height. */
    public static void setPreferedWidth(javax.swing.JComponent arg0, int arg1) {
        arg0.setPreferredSize(new java.awt.Dimension(arg1, arg0.getPreferredSize().height));
    }

    /** Lets the button's text wrap onto more lines (HTML text). */
    public static void setLineWrap(javax.swing.AbstractButton arg0) {
        String text = arg0.getText();
        if (text != null && !text.startsWith("<html>")) {
            arg0.setText("<html>" + text + "</html>");
        }
    }
}
