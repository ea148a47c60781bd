/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;

import com.fr.stable.ParameterProvider;
import com.fr.stable.script.AbstractNameSpace;
import com.fr.stable.script.CalculatorProvider;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Parameter values by name, matched ignoring case and a leading $.
 */
public class ParameterMapNameSpace extends AbstractNameSpace {

    private final Map<String, Object> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    private ParameterMapNameSpace() {
    }

    public static ParameterMapNameSpace create(Map<String, ?> map) {
        ParameterMapNameSpace nameSpace = new ParameterMapNameSpace();
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                if (entry.getKey() != null) {
                    nameSpace.values.put(strip(entry.getKey()), entry.getValue());
                }
            }
        }
        return nameSpace;
    }

    public static ParameterMapNameSpace create(ParameterProvider[] parameters) {
        ParameterMapNameSpace nameSpace = new ParameterMapNameSpace();
        if (parameters != null) {
            for (ParameterProvider parameter : parameters) {
                if (parameter != null && parameter.getName() != null) {
                    nameSpace.values.put(strip(parameter.getName()), parameter.getValue());
                }
            }
        }
        return nameSpace;
    }

    private static String strip(String name) {
        String trimmed = name.trim();
        return trimmed.startsWith("$") ? trimmed.substring(1) : trimmed;
    }

    public boolean contains(String name) {
        return name != null && values.containsKey(strip(name));
    }

    @Override
    public Object getVariable(Object var, CalculatorProvider calculator) {
        if (var == null) {
            return null;
        }
        return values.get(strip(var.toString().toLowerCase(Locale.ROOT)));
    }
}
