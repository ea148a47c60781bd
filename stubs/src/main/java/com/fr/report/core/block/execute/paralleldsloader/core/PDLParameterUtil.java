/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.core.block.execute.paralleldsloader.core;

import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;

import java.util.Map;
import java.util.Set;

/**
 * Whether a data set may be loaded ahead in parallel as far as one of its parameters goes: the
 * template (or session) gives the parameter's value, or its default is a plain value and not a
 * formula that needs the page's state.
 */
public class PDLParameterUtil {

    public static boolean isParameterSupport(ParameterProvider parameter, Calculator calculator,
                                             Map<String, Object> parameterMapFromTpl, Set<String> processedParams) {
        if (parameter == null) {
            return true;
        }
        String name = parameter.getName();
        if (name == null || !processedParams.add(name)) {
            return true;
        }
        if (parameterMapFromTpl != null && parameterMapFromTpl.containsKey(name)) {
            return true;
        }
        Object value = parameter.getValue();
        if (value instanceof String) {
            String s = ((String) value).trim();
            return !s.startsWith("=") && !ParameterProvider.PARAMETERPATTERN.matcher(s).find();
        }
        return value == null || value instanceof Number || value instanceof Boolean;
    }
}
