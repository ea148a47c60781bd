/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.common.util;

import java.util.Collection;
import java.util.Map;

public class Collections {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
