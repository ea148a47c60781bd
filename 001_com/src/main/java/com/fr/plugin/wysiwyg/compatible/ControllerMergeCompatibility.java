/*
 * Rewrites controller widgets in a template's stored JSON so that the multi-select variants of
 * combo and radio-group controls become the single-select type with props.multiSelect set to true.
 * compatible checks the template's version mark against the CONTROLLER_MERGE_CONFIG minor version
 * and returns early when no processing is needed. Otherwise compatibleControllerMerge collects the
 * widget arrays of the controller panel and of each story and passes each one to
 * compatibleWidgets, which edits the widget objects in place. CompatibleHelper decides which
 * widgets qualify and which kind each one is.
 */
package com.fr.plugin.wysiwyg.compatible;

import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.io.exception.DuchampLoggerFactory;
import com.fr.plugin.wysiwyg.version.FVSVersionManager;
import com.fr.plugin.wysiwyg.version.TemplateVersionAttrMark;

/**
 * @desp: controller的select-, combo-合并
 */
public class ControllerMergeCompatibility {
    
    private static final CompatibleVersion VERSION = CompatibleVersion.CONTROLLER_MERGE_CONFIG;
    
    /**
     * The start and success lines are logged around the rewrite, so an exception thrown during the
     * rewrite leaves only the start line in the log.
     */
    public static void compatible(DuchampTemplate template) {
        if (!FVSVersionManager.getInstance().needProcessDataCompatible(
                (TemplateVersionAttrMark) template.getAttrMark(TemplateVersionAttrMark.class.getSimpleName()),
                FVSVersionManager.getInstance().getDefaultVersion(VERSION.getMinorVersion()))) {
            return;
        }
        DuchampLoggerFactory.getCompatibleLogger().info("compatible for controller merge start: {}", template.getTplPath());
        compatibleControllerMerge(template);
        DuchampLoggerFactory.getCompatibleLogger().info("compatible for controller merge success: {}", template.getTplPath());
    
    }
    
    private static void compatibleControllerMerge(DuchampTemplate template) {
        JSONObject storeJO = template.getStoreJO();
        if (storeJO.has("controllerPanel")) {
            JSONObject controllerPanel = storeJO.optJSONObject("controllerPanel");
            if (controllerPanel.has("widgets")) {
                JSONArray widgets = controllerPanel.optJSONArray("widgets");
                compatibleWidgets(widgets);
            }
        }
        // 故事版预览里的也要处理
        if (storeJO.has("stories")) {
            JSONArray stories = storeJO.optJSONArray("stories");
            int len = stories.size();
            for (int i = 0; i < len; i++) {
                JSONObject story = stories.optJSONObject(i);
                if (story.has("widgets")) {
                    JSONArray widgets = story.optJSONArray("widgets");
                    compatibleWidgets(widgets);
                }
            }
        }
    }
    
    /**
     * Single-select kinds keep their type and only get multiSelect false. The multi kinds are
     * retyped to their single counterpart with multiSelect true. For example, a multi-combo
     * becomes d-controller-combo with multiSelect true, and a checkbox group becomes
     * d-controller-radio-group with multiSelect true. The type is changed even when the widget has
     * no props object.
     */
    private static void compatibleWidgets(JSONArray widgets) {
        int size = widgets.size();
        JSONObject widget, props;
        for (int j = 0; j < size; j++) {
            widget = widgets.optJSONObject(j);
            // Only widgets that CompatibleHelper flags for merging are touched; all others are
            // left as they are.
            if (CompatibleHelper.isControllerNeedMerge(widget)) {
                props = widget.optJSONObject("props");
                if (CompatibleHelper.isCombo(widget) || CompatibleHelper.isRadioGroup(widget)) {
                    if (props != null) {
                        props.put("multiSelect", false);
                    }
                } else if (CompatibleHelper.isMultiCombo(widget)) {
                    widget.put("type", "d-controller-combo");
                    if (props != null) {
                        props.put("multiSelect", true);
                    }
                } else if (CompatibleHelper.isCheckboxGroup(widget)) {
                    widget.put("type", "d-controller-radio-group");
                    if (props != null) {
                        props.put("multiSelect", true);
                    }
                }
            }
        }
    }
}
