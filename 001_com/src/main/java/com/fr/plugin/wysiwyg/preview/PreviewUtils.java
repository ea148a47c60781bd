/*
 * Derives a template's display name from a path: it takes the last path segment and strips the
 * extension when the suffix matches.
 */
package com.fr.plugin.wysiwyg.preview;

import com.fr.plugin.wysiwyg.constants.Constants;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;

import org.jetbrains.annotations.Nullable;

public class PreviewUtils {
    /**
     * 获取Fvs模板的文件名(不含后缀).
     *
     * @param path 模板路径
     * @return 文件名
     */
    public static String getFVSTplFileName(String path) {
        return getFileName(path, Constants.FILE_SUFFIX);
    }

    /**
     * Example: "dir/name.txt" with suffix ".txt" gives "name". With ".csv" it stays "name.txt". A
     * null or empty suffix strips any extension. Only the last dot counts, so "a.b.txt" gives
     * "a.b". A null path gives an empty string.
     */
    public static String getFileName(String path, @Nullable String suffix) {
        if (path == null) {
            return StringUtils.EMPTY;
        }

        String[] pathSplit = StableUtils.pathSplit(path);
        if (pathSplit.length > 0) {
            String filename = pathSplit[pathSplit.length - 1];
            int pointIndex;
            if ((pointIndex = filename.lastIndexOf('.')) != -1) {
                if (StringUtils.isEmpty(suffix) || filename.endsWith(suffix)) {
                    filename = filename.substring(0, pointIndex);
                }
            }
            return filename;
        }
        // If the split yields no segments, the input path is returned unchanged.
        return path;
    }
}
