/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.util;

import com.fr.file.filetree.FileNode;
import com.fr.report.data.RemoteDesignAuthority;

import java.util.List;

/**
 * Remote design authority checks on template nodes.
 */
public final class RemoteDesignAuthHelper {

    private static final String ROOT = "reportlets";

    private RemoteDesignAuthHelper() {
    }

    /**
     * Whether the node needs no authority: the template root itself.
     */
    public static boolean filterAuth(FileNode node) {
        return node != null && ROOT.equals(strip(node.getEnvPath()));
    }

    /**
     * Whether one of the authorities covers the node: the same path, a folder above it, or (for a
     * folder) a path below it.
     */
    public static boolean hasAuthority(FileNode node, List<RemoteDesignAuthority> authorities) {
        if (node == null || authorities == null) {
            return false;
        }
        String path = relative(node.getEnvPath());
        for (RemoteDesignAuthority authority : authorities) {
            String granted = relative(authority.getPath());
            if (path.equals(granted) || path.startsWith(granted + "/")
                    || (node.isDirectory() && granted.startsWith(path + "/"))) {
                return true;
            }
        }
        return false;
    }

    private static String strip(String path) {
        String p = path == null ? "" : path.replace('\\', '/');
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p;
    }

    private static String relative(String path) {
        String p = strip(path);
        return p.startsWith(ROOT + "/") ? p.substring(ROOT.length() + 1) : p;
    }
}
