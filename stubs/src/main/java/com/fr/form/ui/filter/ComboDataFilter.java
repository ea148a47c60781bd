/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.filter;

/**
 * Limits the number of options a choice widget loads; the limit can be lifted for the work of
 * the current thread.
 */
public class ComboDataFilter {

    /** The most options loaded while the limit holds. */
    public static final int LIMIT = 10000;

    private static final ThreadLocal<Boolean> IGNORE_LIMIT = new ThreadLocal<>();

    private ComboDataFilter() {
    }

    public static void setIgnoreLimit() {
        IGNORE_LIMIT.set(Boolean.TRUE);
    }

    public static void removeIgnoreLimit() {
        IGNORE_LIMIT.remove();
    }

    public static boolean isIgnoreLimit() {
        return Boolean.TRUE.equals(IGNORE_LIMIT.get());
    }

    /**
     * How many of the given options are loaded.
     */
    public static int limit(int size) {
        return isIgnoreLimit() ? size : Math.min(size, LIMIT);
    }
}
