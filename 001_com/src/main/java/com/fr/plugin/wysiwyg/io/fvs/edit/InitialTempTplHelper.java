/*
 * Helpers for initial temp templates stored under assets/fvs/initial_temp. Paths and writes go
 * through FVSFileOperateWrapper4Edit's constants and edit cache, and loading the class registers
 * that folder as an unzip destination.
 */
package com.fr.plugin.wysiwyg.io.fvs.edit;

import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.plugin.wysiwyg.io.DuchampIO;

import static com.fr.plugin.wysiwyg.io.fvs.edit.FVSFileOperateWrapper4Edit.INITIAL_TEMP_PATH;
import static com.fr.plugin.wysiwyg.io.fvs.edit.FVSFileOperateWrapper4Edit.relativeInitialTempPath;
import static com.fr.stable.StableUtils.pathJoin;

public class InitialTempTplHelper {
    static {
        // Runs once when the class loads, before any helper call, so unzips to the temp folder are
        // accepted.
        ContextIOUtils.registerUnzipDestination(INITIAL_TEMP_PATH);
    }

    public static boolean writeInitialTempTpl(DuchampTemplate template, String tempFileName) {
        // The target path falls under INITIAL_TEMP_PATH, so the edit cache writes the template in
        // place rather than into edit_cache.
        return DuchampIO.EDIT_CACHE.writeTpl(template, relativeInitialTempPath(tempFileName));
    }

    public static String initialTempPath() {
        return INITIAL_TEMP_PATH;
    }

    public static String initialTempPath(String tempFileName) {
        return pathJoin(initialTempPath(), tempFileName);
    }

    public static boolean isInitialTempPath(String path){
        return FVSFileOperateWrapper4Edit.isInitialTempPath(path);
    }

    /**
     * 删除初始化临时目录下的模板
     * @param name 模板名
     * @return 是否成功
     */
    public static boolean deleteTemp(String name) {
        String tempPath = pathJoin(INITIAL_TEMP_PATH, name);
        // Deletes directly in the workspace without the per-template file lock.
        return ContextIOUtils.WorkResource.delete(tempPath);
    }
}
