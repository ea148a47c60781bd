/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.widget;


public class FRWidgetFactory {
    /** A label whose text wraps onto more lines when it is too wide. */
    public static java.awt.Component createLineWrapLabel(String arg0) {
        return new javax.swing.JLabel("<html>" + (arg0 == null ? "" : arg0) + "</html>");
    }
}
