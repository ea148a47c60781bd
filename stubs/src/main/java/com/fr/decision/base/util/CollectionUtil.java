/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.base.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public final class CollectionUtil {

    private CollectionUtil() {
    }

    /**
     * Each element mapped, in order; a null collection gives an empty list.
     */
    public static <S, T> List<T> map(Collection<S> source, Function<S, T> mapper) {
        List<T> result = new ArrayList<>();
        if (source != null) {
            for (S s : source) {
                result.add(mapper.apply(s));
            }
        }
        return result;
    }
}
