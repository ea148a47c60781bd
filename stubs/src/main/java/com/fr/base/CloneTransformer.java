/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;

/**
 * Changes objects as they are cloned. The transformer set on a thread applies to the clones made
 * on that thread until it is cleared.
 */
public abstract class CloneTransformer {

    private static final ThreadLocal<CloneTransformer> CURRENT = new ThreadLocal<>();

    public abstract Object transform(Object cloned);

    public static void setTransformer(CloneTransformer transformer) {
        CURRENT.set(transformer);
    }

    public static CloneTransformer getTransformer() {
        return CURRENT.get();
    }

    public static void clearTransformer() {
        CURRENT.remove();
    }

    /** The clone as the thread's transformer makes it; unchanged when none is set. */
    public static Object apply(Object cloned) {
        CloneTransformer transformer = CURRENT.get();
        return transformer == null ? cloned : transformer.transform(cloned);
    }
}
