/*
 * Runs one development operation chosen by the "devOperate" object that
 * EnvManager.getObjectValueCheckOpenDebug returns; when that object is null, nothing happens. The
 * "type" string selects a branch, and most branches pass the "parameters" object to a helper that
 * forwards to BatchGenerateReuseResource. Other branches reset in-memory reuse caches or close the
 * mask. Any exception is logged rather than rethrown.
 */
package com.fr.plugin.wysiwyg.menu.reuse.dev;

import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.app.reuse.menu.resource.ReuseResourceManagerAction;
import com.fr.plugin.wysiwyg.MaskUtils;
import com.fr.plugin.wysiwyg.env.EnvManager;
import com.fr.plugin.wysiwyg.reuse.ReuseResourceInfoManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p> 调试模式下执行开发辅助操作的工具 </p>
 */
public class DEVOperateHelper {


    public static void doSth() {
        try {
            JSONObject jsonObject = EnvManager.getObjectValueCheckOpenDebug("devOperate");
            if (jsonObject == null) {
                return;
            }
            String stringType = jsonObject.optString("type");
            // A missing type reads as an empty string through optString; it matches no case, so
            // nothing is done.
            switch (stringType) {
                case "UPDATE_INTERNAL_REUSE_IMAGE_RESOURCE": {
                    updateInternalReuseImageResource(jsonObject.optJSONObject("parameters"));
                    break;
                }
                // 清理内存中的复用资源信息
                case "RESET_MEMORY_REUSE_RESOURCE": {
                    // Clears the cached resource info in both the info manager and the manager
                    // action.
                    ReuseResourceInfoManager.reset();
                    ReuseResourceManagerAction.reset();
                    break;
                }
                case "FIND_FORMULA_IN_TPL": {
                    findFormulaInTpl(jsonObject.optJSONObject("parameters"));
                    break;
                }
                case "GENERATE_SOURCE_FILE": {
                    generateSourceFile(jsonObject.optJSONObject("parameters"));
                    break;
                }
                // 基于shop的标题过滤生成对应shop标签树中所有元素的path -> id 的映射
                case "GENERATE_PATH_ID_MAP_FROM_SHOP_TITLE_FILTERS": {
                    generatePathIDMap(jsonObject.optJSONObject("parameters"));
                    break;
                }
                // 基于某个文件夹 生成视频复用资源
                case "UPDATE_INTERNAL_REUSE_VIDEO_RESOURCE": {
                    updateInternalReuseVideoResource(jsonObject.optJSONObject("parameters"));
                    break;
                }
                // 关闭类似蒙层的辅助操作功能
                case "CLOSE_MASK": {
                    MaskUtils.close();
                    break;
                }
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    // 基于某个文件夹 生成图片复用资源
    private static void updateInternalReuseImageResource(JSONObject parameters) throws FileNotFoundException, UnsupportedEncodingException {
        // sourcePath is the root folder that holds 用途.json and the image subfolders.
        String sourcePath = parameters.optString("sourcePath");
        BatchGenerateReuseResource.generateImage(sourcePath);
    }

    // 基于shop的标题过滤生成对应shop标签树中所有元素的path -> id 的映射
    private static void generatePathIDMap(JSONObject parameters) throws IOException {
        String sourcePath = parameters.optString("sourcePath");
        String destPath = parameters.optString("destPath");
        // An insertion-ordered map keeps the entries in the same order as the source JSON when
        // they are written out.
        Map<String, String> map = new LinkedHashMap<>();
        BatchGenerateReuseResource.generateTitle4Image(sourcePath, map);
        File file = new File(destPath);
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        // The map is written as a single UTF-8 JSON object, replacing any existing file at
        // destPath.
        fileOutputStream.write(new JSONObject(map).toString().getBytes("UTF-8"));
        fileOutputStream.close();
    }

    // 基于某个文件夹 生成视频复用资源
    private static void updateInternalReuseVideoResource(JSONObject parameters) throws Exception {
        // sourcePath is a folder whose direct child files each become one video resource.
        String sourcePath = parameters.optString("sourcePath");
        BatchGenerateReuseResource.generateVideo(sourcePath);
    }

    // 仅读取参数，尚无实际操作
    private static void findFormulaInTpl(JSONObject parameters) {
        // Both values are read and then discarded.
        parameters.optString("tplPath");
        parameters.optString("pattern");
    }

    // 仅读取参数，尚无实际操作
    private static void generateSourceFile(JSONObject parameters) {
        parameters.optString("baseUrl");
        parameters.optString("path");
        parameters.optString("sceneName");
    }
}
