/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable;

/**
 * A named value passed to a template, a data set or a link.
 */
public interface ParameterProvider extends Nameable {

    /**
     * A parameter reference in text: "${" an expression "}".
     */
    java.util.regex.Pattern PARAMETERPATTERN = java.util.regex.Pattern.compile("\\$\\{[^{}]*\\}");

    /**
     * An old-style parameter in a query: [?name|default?].
     */
    java.util.regex.Pattern DEPRECATEDPARAPATTERN = java.util.regex.Pattern.compile("\\[\\?[^\\]]*\\?\\]");

    String getName();

    Object getValue();

    /** The parameters the value refers to: those of a formula value, none for a plain value. */
    default String[] dependence(com.fr.stable.script.CalculatorProvider calculator) {
        Object value = getValue();
        return value instanceof FormulaProvider ? ((FormulaProvider) value).dependence(calculator) : new String[0];
    }
}
