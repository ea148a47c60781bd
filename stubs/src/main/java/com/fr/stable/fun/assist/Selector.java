/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.fun.assist;

import java.util.HashMap;
import java.util.Map;

/** Decides whether an extension applies to a case, given what the case holds (by type). */
public interface Selector {

    boolean accept(Holder holder);

    /** Values of a case by their type. */
    class Holder {

        private final Map<Class<?>, Object> values = new HashMap<Class<?>, Object>();

        public static Holder of(Object... values) {
            Holder h = new Holder();
            for (Object v : values) {
                if (v != null) {
                    h.values.put(v.getClass(), v);
                }
            }
            return h;
        }

        public Object get(Class<?> type) {
            return values.get(type);
        }
    }
}
