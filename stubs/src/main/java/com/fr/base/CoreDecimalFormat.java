/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;


public class CoreDecimalFormat {
    public CoreDecimalFormat() {
    }

    public CoreDecimalFormat(java.text.DecimalFormat arg0, String arg1) {
    }

    public Object toPattern() {
        return null;
    }
}
