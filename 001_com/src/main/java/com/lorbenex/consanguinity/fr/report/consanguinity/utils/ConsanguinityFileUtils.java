/*
 * Walks the reportlets resource directory depth first and collects every non-directory entry as a
 * template name. Names are normalized to start with a slash and to be relative to reportlets.
 * getLastModified joins such a name back onto reportlets to read its modification time.
 */
package com.lorbenex.consanguinity.fr.report.consanguinity.utils;

import com.fr.io.utils.ResourceIOUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 血缘报表文件(含模板名称的处理)工具类
 *
 */
public class ConsanguinityFileUtils {
    private static final String REPORTLETS_NAME = "reportlets";
    private static final String SLASH = "/";

    /**
     * 从reportlets中递归获取所有文件的标准化名称
     *
     * @return 文件名称列表
     */
    public static List<String> getReportletFiles() {
        List<String> fileList = new ArrayList<>();
        searchAllFiles(REPORTLETS_NAME, fileList);
        return fileList;
    }

    /**
     * 获取模板最晚修改时间
     */
    public static long getLastModified(String tplName) {
        return ResourceIOUtils.lastModified(StableUtils.pathJoin(REPORTLETS_NAME, tplName));
    }

    //region 模板名称的标准化处理
    //1. 将 reportlets/mm/a.cpt 转成 /mm/a.cpt 这样的格式
    //2. 将 mm/f.cpt 转成 /mm/f.cpt
    public static String standardizeTemplateName(String templateName) {
        // A null name is returned as null.
        if (templateName != null) {
            if (templateName.startsWith(REPORTLETS_NAME)) {
                // For example, reportlets/mm/a.cpt loses its first 10 characters and becomes
                // /mm/a.cpt.
                templateName = templateName.substring(REPORTLETS_NAME.length());
            } else if (!templateName.startsWith(SLASH)) {
                templateName = StableUtils.pathJoin("", templateName);
            }
        }
        return templateName;
    }
    //endregion

    private static void searchAllFiles(String rootName, List<String> files) {
        if (rootName == null) {
            return;
        }
        // Any file is collected whatever its suffix; only directories are descended into.
        if (ResourceIOUtils.isDirectory(rootName)) {
            String[] paths = ResourceIOUtils.list(rootName);
            for (String path : paths) {
                if (StringUtils.isNotEmpty(path)) {
                    searchAllFiles(StableUtils.pathJoin(rootName, path), files);
                }
            }
        } else{
            // Every path reaching here started as reportlets with child names joined on, so the
            // prefix branch of standardizeTemplateName strips it.
            files.add(standardizeTemplateName(rootName));
        }
    }


}
