/*
 * Applies the story background and animation compatibility step to a template when the version
 * manager says its version mark needs processing for the CALDER_BACKGROUND_AND_ANIMATION minor
 * version. The store's story background is converted whenever that gate passes. Actions and
 * animations are converted only in edit mode. Reading a 3D data layer also goes through the
 * helper, and in edit mode the converted JSON is written back to the edit cache.
 */
package com.fr.plugin.wysiwyg.compatible;

import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.io.exception.DuchampLoggerFactory;
import com.fr.plugin.wysiwyg.version.FVSVersionManager;
import com.fr.plugin.wysiwyg.version.TemplateVersionAttrMark;

import java.nio.charset.StandardCharsets;

/**
 * 故事背景及动作、动画数据的兼容
 */
public class CalderBackgroundCompatibility {

    private static final CompatibleVersion VERSION = CompatibleVersion.CALDER_BACKGROUND_AND_ANIMATION;

    public static void compatible(DuchampTemplate template) {
        if (!FVSVersionManager.getInstance().needProcessDataCompatible((TemplateVersionAttrMark) template.getAttrMark("TemplateVersionAttrMark"),
                FVSVersionManager.getInstance().getDefaultVersion(VERSION.getMinorVersion()))) {
            return;
        }
        // The start and success messages bracket the work. If a step throws, the success line is
        // never logged.
        DuchampLoggerFactory.getCompatibleLogger().info("compatible for story background start: {}", template.getTplPath());
        compatibleStoryBackground(template);
        if (TemplateVisitModeUtils.isEditMode()) {
            CompatibleHelper.compatibleCalderActionsAndAnimations(template);
        }
        DuchampLoggerFactory.getCompatibleLogger().info("compatible for story background success: {}", template.getTplPath());
    }

    /**
     * Returns the helper's result unchanged. A null result is never written.
     */
    public static JSONObject compatibleRead3DDataLayerWithActionsAndAnimations(DuchampTemplate template, String widgetID) {
        JSONObject result = CompatibleHelper.compatibleRead3DDataLayerWithActionsAndAnimations(template, widgetID);
        if (TemplateVisitModeUtils.isEditMode() && result != null) {
            // 编辑模式下，需要把兼容过后的写到缓存文件夹
            DuchampIO.EDIT_CACHE.write(template.getTplPath(), widgetID + ".json", result.toString().getBytes(StandardCharsets.UTF_8));
        }
        return result;
    }

    /**
     * 兼容模板store中的故事背景数据
     */
    private static JSONObject compatibleStoryBackground(DuchampTemplate template) {
        // The template's store object goes to the helper, and that same object is returned.
        JSONObject store = template.getStoreJO();
        CompatibleHelper.compatibleStoryBackground(store);
        return store;
    }
}
