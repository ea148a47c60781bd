/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.utils;

import com.fr.general.FRFont;

import java.awt.Font;

/** The designer's look helpers. */
public class DesignUtils {

    private DesignUtils() {
    }

    /** The font of the designer's panes. */
    public static FRFont getDefaultGUIFont() {
        return FRFont.getInstance("Dialog", Font.PLAIN, 12);
    }
}
