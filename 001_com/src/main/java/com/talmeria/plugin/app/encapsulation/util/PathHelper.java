/*
 * Builds relative paths for application node icon files under the assets directory.
 */
package com.talmeria.plugin.app.encapsulation.util;

import com.fr.stable.StableUtils;

public class PathHelper {
    /**
     * 文件夹
     */
    public static final String APP_DIR = "encapsulation";

    public static final String APP_NODE_ATTACH_PATH = StableUtils.pathJoin("assets",  APP_DIR, "nodeIcon");

    public static final String APP_NODE_ICON = "nodeIcon";
    public static final String DEFAULT = "default";
    public static final String SELECTED = "selected";

    public static String getAppNodeAttachPath( String fileName, int type) {
        // Example: fileName "a.png" with type 1 gives the path joined from assets, encapsulation,
        // nodeIcon, selected and a.png.
        return StableUtils.pathJoin(getAppNodeAttachDirectory(type), fileName);
    }

    // 0：默认图标目录，1：选中图标目录
    public static String getAppNodeAttachDirectory(int type) {
        if (type == 0) {
            return StableUtils.pathJoin(APP_NODE_ATTACH_PATH, DEFAULT);
        }
        if (type == 1) {
            return StableUtils.pathJoin(APP_NODE_ATTACH_PATH, SELECTED);
        }
        // Any type other than 0 or 1 falls back to the nodeIcon base directory with no subfolder.
        return StableUtils.pathJoin(APP_NODE_ATTACH_PATH);
    }
}
