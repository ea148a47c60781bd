/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.io.base;

/**
 * Which workspace paths are resources (templates and assets) rather than system files.
 */
public final class ResourcePaths {

    private static final String[] SYSTEM_FOLDERS = {"classes", "lib", "plugins", "embed", "logs"};

    private ResourcePaths() {
    }

    /**
     * False for an empty path, a path climbing out with "..", and paths in the system folders
     * (classes, lib, plugins, embed, logs), and a file on disk named by its absolute path (such as
     * a download in a temporary folder); true otherwise.
     */
    public static boolean isResource(String path) {
        if (path == null || path.trim().isEmpty()) {
            return false;
        }
        if (new java.io.File(path).isAbsolute() && new java.io.File(path).exists()) {
            return false;
        }
        String normal = path.replace('\\', '/');
        while (normal.startsWith("/")) {
            normal = normal.substring(1);
        }
        for (String segment : normal.split("/")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        String first = normal.contains("/") ? normal.substring(0, normal.indexOf('/')) : normal;
        for (String folder : SYSTEM_FOLDERS) {
            if (folder.equalsIgnoreCase(first)) {
                return false;
            }
        }
        return true;
    }
}
