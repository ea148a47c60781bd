/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.util;

import com.fr.base.param.ParameterSource;
import com.fr.stable.ParameterProvider;

import java.util.Map;

/** Puts parameters into a parameter map by name. */
public class ParameterApplyHelper {

    private ParameterApplyHelper() {
    }

    /**
     * Adds the parameters the filter accepts (all when it is null) to the map by name; a later
     * parameter replaces an earlier one of the same name.
     */
    public static void addPara2Map(Map<String, ParameterProvider> map, ParameterProvider[] parameters,
                                   com.fr.stable.Filter<ParameterProvider> filter, ParameterSource source) {
        if (parameters == null) {
            return;
        }
        for (ParameterProvider p : parameters) {
            if (p != null && (filter == null || filter.accept(p))) {
                map.put(p.getName(), p);
            }
        }
    }
}
