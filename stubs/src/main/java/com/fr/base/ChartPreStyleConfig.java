/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;


public class ChartPreStyleConfig {
    public static com.fr.base.ChartPreStyleConfig getInstance() {
        return null;
    }

    public boolean getPreStyle(String arg0) {
        return false;
    }

    public Object names() {
        return null;
    }

    public Object getPreStyle(Object arg0) {
        return null;
    }

    public Object getCurrentStyle() {
        return null;
    }
}
