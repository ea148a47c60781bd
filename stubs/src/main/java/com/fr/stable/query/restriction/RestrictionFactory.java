/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.query.restriction;

import java.util.ArrayList;
import java.util.Collection;

public final class RestrictionFactory {

    private RestrictionFactory() {
    }

    public static Restriction eq(String property, Object value) {
        return new Restriction(Restriction.Type.EQ, property, value, null);
    }

    public static Restriction in(String property, Collection<?> values) {
        return new Restriction(Restriction.Type.IN, property, null, values == null ? new ArrayList<>() : new ArrayList<>(values));
    }
}
