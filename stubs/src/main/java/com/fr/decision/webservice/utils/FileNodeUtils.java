/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.utils;

import com.fr.base.extension.FileExtension;

/**
 * Paths of template nodes: an env path starts with the root folder ("reportlets"), a relative
 * path does not.
 */
public final class FileNodeUtils {

    /** the template kinds listed in template trees */
    public static final FileExtension[] FILE_EXTENSIONS = {
            FileExtension.CPT, FileExtension.CPTX, FileExtension.FRM, FileExtension.FRMX, FileExtension.VIS
    };

    private FileNodeUtils() {
    }

    /**
     * "a/b.cpt" with root "reportlets" gives "reportlets/a/b.cpt"; a path that already starts with
     * the root is kept.
     */
    public static String getFileNodeEnvPath(String path, String root) {
        String p = path == null ? "" : path.replace('\\', '/');
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        if (p.equals(root) || p.startsWith(root + "/")) {
            return p;
        }
        return p.isEmpty() ? root : root + "/" + p;
    }

    /**
     * "reportlets/a/b.cpt" with root "reportlets" gives "a/b.cpt"; the root itself gives "".
     */
    public static String getFileNodeRelativePath(String envPath, String root) {
        String p = envPath == null ? "" : envPath.replace('\\', '/');
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        if (p.equals(root)) {
            return "";
        }
        if (p.startsWith(root + "/")) {
            return p.substring(root.length() + 1);
        }
        return p;
    }
}
