/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl.escapesql.local;

import com.fr.base.Parameter;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Guards parameter values that go into SQL: a text value carrying an SQL keyword or comment that
 * could change a statement is refused.
 */
public class EscapeSqlLocalHelper {

    private static final EscapeSqlLocalHelper INSTANCE = new EscapeSqlLocalHelper();
    private static final Pattern FORBIDDEN = Pattern.compile(
            "(--|/\\*|\\*/|;|\\b(select|insert|update|delete|drop|truncate|alter|create|exec|execute|union|grant|revoke)\\b)");

    public static EscapeSqlLocalHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Checks every text value of the parameters.
     *
     * @throws IllegalArgumentException when a value holds a forbidden SQL word
     */
    public void processEscape(Parameter[] parameters) {
        if (parameters == null) {
            return;
        }
        for (Parameter parameter : parameters) {
            Object value = parameter == null ? null : parameter.getValue();
            if (value instanceof String && FORBIDDEN.matcher(((String) value).toLowerCase(Locale.ROOT)).find()) {
                throw new IllegalArgumentException("Forbidden SQL word in the value of parameter " + parameter.getName());
            }
        }
    }
}
