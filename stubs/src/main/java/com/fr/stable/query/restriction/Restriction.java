/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.query.restriction;

import java.util.Collection;
import java.util.Collections;

/**
 * One condition on a property: equal to a value, or in a set of values.
 */
public class Restriction {

    public enum Type { EQ, IN }

    private final Type type;
    private final String property;
    private final Object value;
    private final Collection<?> values;

    Restriction(Type type, String property, Object value, Collection<?> values) {
        this.type = type;
        this.property = property;
        this.value = value;
        this.values = values == null ? Collections.emptyList() : values;
    }

    public Type getType() {
        return type;
    }

    public String getProperty() {
        return property;
    }

    public Object getValue() {
        return value;
    }

    public Collection<?> getValues() {
        return values;
    }
}
