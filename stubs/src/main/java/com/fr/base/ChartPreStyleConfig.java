/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** The server's chart colour schemes by name, and the name of the one in use. */
public class ChartPreStyleConfig {

    private static final ChartPreStyleConfig INSTANCE = new ChartPreStyleConfig();

    private final Map<String, Object> preStyles = new LinkedHashMap<String, Object>();
    private String currentStyle = "";

    public static ChartPreStyleConfig getInstance() {
        return INSTANCE;
    }

    /** The scheme of the name (a ChartColorMatching), or null. */
    public synchronized Object getPreStyle(Object name) {
        return name == null ? null : preStyles.get(name.toString());
    }

    public synchronized void putPreStyle(String name, Object preStyle) {
        preStyles.put(name, preStyle);
    }

    public synchronized void removePreStyle(String name) {
        preStyles.remove(name);
    }

    public synchronized Iterator<String> names() {
        return new ArrayList<String>(preStyles.keySet()).iterator();
    }

    public synchronized String getCurrentStyle() {
        return currentStyle;
    }

    public synchronized void setCurrentStyle(String currentStyle) {
        this.currentStyle = currentStyle;
    }
}
