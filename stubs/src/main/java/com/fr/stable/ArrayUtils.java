/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Array helpers: the commons-lang3 ones (addAll, add, subarray, contains, isEmpty, ...) plus toList.
 */
public class ArrayUtils extends com.fr.third.org.apache.commons.lang3.ArrayUtils {

    /**
     * A modifiable list of the elements, in order; empty for null.
     */
    @SafeVarargs
    public static <T> List<T> toList(T... array) {
        List<T> list = new ArrayList<T>();
        if (array != null) {
            Collections.addAll(list, array);
        }
        return list;
    }
}
