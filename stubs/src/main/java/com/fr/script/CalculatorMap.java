/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.script;

import java.util.HashMap;
import java.util.Map;

/** Parameter values by name, as formulas read them (names compared as given). */
public class CalculatorMap extends HashMap<String, Object> {

    public CalculatorMap() {
    }

    public CalculatorMap(Map<String, ?> map) {
        if (map != null) {
            putAll(map);
        }
    }

    public static CalculatorMap createEmptyMap() {
        return new CalculatorMap();
    }

    public static CalculatorMap create(Map<String, ?> map) {
        return new CalculatorMap(map);
    }
}
