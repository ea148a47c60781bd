/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable;

import java.awt.Color;
import java.io.File;

/**
 * File and path helpers.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * Deletes a file, or a folder with everything in it; true when nothing is left.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete() || !file.exists();
    }

    public static String pathJoin(String... parts) {
        return StableUtils.pathJoin(parts);
    }

    /**
     * "a/b.txt" gives "txt"; a name without a dot gives "".
     */
    public static String getFileNamePostfix(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        return dot > slash ? fileName.substring(dot + 1) : "";
    }

    /**
     * "a/b.txt" gives "a/b"; a name without a dot is returned as it is.
     */
    public static String getFileNameWithOutPostfix(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        return dot > slash ? fileName.substring(0, dot) : fileName;
    }

    /**
     * "rgb(r,g,b)" or "rgba(r,g,b,a)" when the colour is not opaque; null gives null.
     */
    public static String javaColorToCSSColor(Color color) {
        if (color == null) {
            return null;
        }
        if (color.getAlpha() == 255) {
            return "rgb(" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + ")";
        }
        return "rgba(" + color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "," + (color.getAlpha() / 255D) + ")";
    }
}
