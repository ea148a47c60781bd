/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.widget;


public class FRWidgetFactory {
    public static java.awt.Component createLineWrapLabel(String arg0) {
        return null;
    }
}
