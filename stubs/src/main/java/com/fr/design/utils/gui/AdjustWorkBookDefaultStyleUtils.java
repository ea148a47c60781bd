/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.utils.gui;

import java.awt.Color;

/** The default look of a workbook shown inside another template: backdrop colour and dark theme. */
public class AdjustWorkBookDefaultStyleUtils {

    private static volatile Color currentStoryBack;
    private static volatile boolean darkTheme;

    private AdjustWorkBookDefaultStyleUtils() {
    }

    public static void setCurrentStoryBack(Color color) {
        currentStoryBack = color;
    }

    public static Color getCurrentStoryBack() {
        return currentStoryBack;
    }

    public static void setIsDarkTheme(boolean isDark) {
        darkTheme = isDark;
    }

    public static boolean isDarkTheme() {
        return darkTheme;
    }
}
