/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.utils.gui;


public class UIComponentUtils {
    public static java.awt.Component wrapWithBorderLayoutPane(com.fr.design.gui.ibutton.UIButtonGroup<Boolean> arg0) {
        return null;
    }

    public static void setPreferedWidth(com.fr.design.gui.ilable.UILabel arg0, int arg1) {
    }

    public static void setLineWrap(com.fr.design.gui.ibutton.UIToggleButton arg0) {
    }

    public static Object wrapWithBorderLayoutPane(com.fr.design.gui.frpane.UINumberDragPane arg0) {
        return null;
    }

}
