/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.file;

import java.io.File;

public class FileCommonUtils {

    public static String getAbsolutePath(File file) {
        return file == null ? null : file.getAbsolutePath();
    }
}
