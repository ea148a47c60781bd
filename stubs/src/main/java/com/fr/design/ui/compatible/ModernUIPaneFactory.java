/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.ui.compatible;

/** Which generation of the embedded browser the designer carries. */
public class ModernUIPaneFactory {

    private ModernUIPaneFactory() {
    }

    /** True when the embedded browser of the 7 line is on the class path. */
    public static boolean isV7() {
        try {
            Class.forName("com.teamdev.jxbrowser.engine.Engine");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
