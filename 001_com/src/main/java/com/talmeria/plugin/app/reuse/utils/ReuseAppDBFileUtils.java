/*
 * Locates the directory that holds app data files under reportlets. A directory counts as an app
 * base when appdata.props or appdata.mv.db exists in it within the work resource. Lookups walk up
 * from a path through its parents and return the first match, or an empty string.
 */
package com.talmeria.plugin.app.reuse.utils;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.stable.StringUtils;
import com.fr.workspace.WorkContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

public class ReuseAppDBFileUtils {
    public static final List<String> SUPPORT_DB_FILE_NAME = new ArrayList<>(Arrays.asList("appdata.props", "appdata.mv.db"));

    /**
     * 从用户选择父目录中找到保存应用数据文件的目录作为DB父目录
     */
    public static String getDBFileParentDirName(String path) {
        // The reportlets prefix is stripped and joined back on, so the path is rooted at
        // reportlets either way.
        path = ReuseFileUtils.pathJoin("reportlets",
                ReuseFileUtils.removeReportletsPrefix(path));
        // A suffix-less path that is itself a base is returned unchanged; otherwise the search
        // climbs through its parents.
        if (StringUtils.isEmpty(ReuseFileUtils.getSuffix(path)) && isAppBaseDir(path)) {
            return path;
        }
        return getAppDataFromParentDir(path, ReuseAppDBFileUtils::isAppBaseDir);
    }


    public static String getAppDataFromParentDir(String path, Function<String, Boolean> function) {
        String appDataPath = "";
        if (StringUtils.isEmpty(path)) {
            return appDataPath;
        }
        try {
            path = path.replace('\\', '/');
            while (StringUtils.isNotEmpty(path)) {
                // Each level is tested first as a base dir, then with the caller's predicate; for
                // example, reportlets/a/b.cpt checks reportlets/a/b.cpt, then reportlets/a, then
                // reportlets, and returns empty once no slash remains.
                if (isAppBaseDir(path)) {
                    return path;
                }
                if (function.apply(path)) {
                    return path;
                }
                int lastSlashIndex = path.lastIndexOf('/');
                if (lastSlashIndex == -1) {
                    return appDataPath;
                }
                path = path.substring(0, lastSlashIndex);
            }
        } catch (Exception e) {
            AppReuseLogger.getLogger().error(e, e.getMessage());
        }
        return appDataPath;
    }

    public static boolean isAppBaseDir(String path) {
        return SUPPORT_DB_FILE_NAME.stream().anyMatch(name -> WorkContext.getWorkResource().exist(ReuseFileUtils.pathJoin(path, name)));
    }
}
