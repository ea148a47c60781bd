/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr;

/**
 * Web path checks.
 */
public final class BaseWebUtils {

    private BaseWebUtils() {
    }

    /**
     * True when a resource path climbs out of its folder: a ".." segment inside a longer path
     * (".." alone is left to the caller), or a NUL character.
     */
    public static boolean isStrictInvalidResourcePath(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        if (path.indexOf('\0') >= 0) {
            return true;
        }
        String normal = path.replace('\\', '/');
        if ("..".equals(normal)) {
            return false;
        }
        for (String segment : normal.split("/")) {
            if ("..".equals(segment.trim())) {
                return true;
            }
        }
        return false;
    }
}
