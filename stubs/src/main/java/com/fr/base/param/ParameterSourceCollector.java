/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.param;

import java.util.LinkedHashMap;
import java.util.Map;

/** Remembers where each parameter value of a session came from (request, template, global). */
public class ParameterSourceCollector {

    private final Map<String, String> sources = new LinkedHashMap<String, String>();

    public static ParameterSourceCollector create() {
        return new ParameterSourceCollector();
    }

    public void collect(String name, String source) {
        sources.put(name, source);
    }

    public String getSource(String name) {
        return sources.get(name);
    }

    public Map<String, String> getSources() {
        return new LinkedHashMap<String, String>(sources);
    }
}
