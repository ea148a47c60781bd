/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable;

/**
 * A named value passed to a template, a data set or a link.
 */
public interface ParameterProvider {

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
}
