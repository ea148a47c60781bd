/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.module.tool;

import java.util.Collections;
import java.util.List;

/**
 * Helpers for module activators.
 */
public final class ActivatorToolBox {

    private ActivatorToolBox() {
    }

    /**
     * A list that may be added to from several threads; the given items come first.
     */
    @SafeVarargs
    public static <T> List<T> sandbox(List<T> list, T... items) {
        List<T> safe = Collections.synchronizedList(list);
        if (items != null) {
            Collections.addAll(safe, items);
        }
        return safe;
    }
}
