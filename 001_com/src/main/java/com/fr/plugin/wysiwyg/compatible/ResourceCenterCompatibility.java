/*
 * Converts older templates to the resource-center layout, where external resources are kept in one
 * table and the template refers to them by id. compatible checks the template's version mark
 * through FVSVersionManager and then calls compatibleResource with an empty JSONArray. That array
 * is passed through the helpers in turn: the load page config, the resource info file, the theme
 * background and chart border in styleConfig, then the stories and background stories. Each helper
 * adds the resource infos it finds and points the JSON at them. Finally the collected infos are
 * stored under the store's "resources" key, mapped by id.
 */
package com.fr.plugin.wysiwyg.compatible;

import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.io.exception.DuchampLoggerFactory;
import com.fr.plugin.wysiwyg.io.fvs.FVSFileOperate;
import com.fr.plugin.wysiwyg.resource.ResourceInfo;
import com.fr.plugin.wysiwyg.resource.ResourceItem;
import com.fr.plugin.wysiwyg.resource.ResourceType;
import com.fr.plugin.wysiwyg.version.FVSVersionManager;
import com.fr.plugin.wysiwyg.version.TemplateVersionAttrMark;
import com.fr.stable.StringUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 外部资源结构兼容：资源单独抽离，模板中只保存资源id
 */
public class ResourceCenterCompatibility {

    private static final CompatibleVersion VERSION = CompatibleVersion.RESOURCE_CENTER;

    public static void compatible(DuchampTemplate template) {
        // The version mark is looked up by its name and cast; needProcessDataCompatible compares
        // it with the default version for this conversion's minor version.
        TemplateVersionAttrMark templateVersionAttrMark = (TemplateVersionAttrMark) template.getAttrMark("TemplateVersionAttrMark");

        if (FVSVersionManager.getInstance().needProcessDataCompatible(templateVersionAttrMark,
                FVSVersionManager.getInstance().getDefaultVersion(VERSION.getMinorVersion()))) {
            // compatible for resource
            DuchampLoggerFactory.getCompatibleLogger().info("compatible for resource center start: {}", template.getTplPath());
            // A fresh array gathers every resource info found during this conversion.
            compatibleResource(template, new JSONArray());
            DuchampLoggerFactory.getCompatibleLogger().info("compatible for resource center success: {}", template.getTplPath());
        }
    }

    private static void compatibleResource(DuchampTemplate template, JSONArray resourceInfos) {
        JSONObject store = template.getStoreJO();
        // loadConfig
        compatibleLoadConfig(store, resourceInfos, template.getTplPath());

        // infoJSON 资源
        final FVSFileOperate fileOperate = TemplateVisitModeUtils.isEditMode() ? DuchampIO.EDIT_CACHE : DuchampIO.PREVIEW_ZIP;
        // The resource info file is read from the edit cache while editing and from the preview
        // zip otherwise.
        ResourceInfo resourceInfo = fileOperate.readResourceInfo(template.getTplPath());
        compatibleFromInfoJSON(resourceInfo, resourceInfos);

        // styleConfig
        compatibleStyleConfig4Theme(store.optJSONObject("styleConfig"), resourceInfos, template.getTplPath());

        // 故事
        JSONArray stories = store.optJSONArray("stories");
        // 背景故事
        JSONArray backgroundStories = store.optJSONArray("backgroundStories");
        // The full file set is listed only in edit mode; in preview the snapshot helper gets an
        // empty set.
        Set<String> allFiles = new HashSet<>();
        if (TemplateVisitModeUtils.isEditMode()) {
            allFiles = DuchampIO.EDIT_CACHE.listAll(template.getTplPath());
        }
        compatibleResource(stories, resourceInfos, template, allFiles);
        compatibleResource(backgroundStories, resourceInfos, template, allFiles);
        JSONObject resources = JSONObject.create();
        // When two infos share an id, the later one replaces the earlier one in the resources
        // object.
        for (int i = 0; i < resourceInfos.length(); i++) {
            JSONObject resource = resourceInfos.optJSONObject(i);
            resources.put(resource.optString("id"), resource);
        }

        store.put("resources", resources);
    }

    /**
     * Handles two spots in styleConfig: the theme background, through compatibleBackground, and
     * the chart border default under widget.chart.setting.border.
     */
    private static void compatibleStyleConfig4Theme(JSONObject styleConfig, JSONArray resourceInfos, String tplPath) {
        if (styleConfig == null) {
            return;
        }
        JSONObject themeConfig = styleConfig.optJSONObject("theme_config");
        if (themeConfig != null) {
            JSONObject background = themeConfig.optJSONObject("background");
            compatibleBackground(background, resourceInfos, tplPath);
        }

        JSONObject widget = styleConfig.optJSONObject("widget");
        if (widget != null) {
            JSONObject chart = widget.optJSONObject("chart");
            if (chart != null) {
                JSONObject setting = chart.optJSONObject("setting");
                if (setting != null) {
                    JSONObject border = setting.optJSONObject("border");
                    ResourceCompatibleHelper.dealWithBorder(border, resourceInfos, "", tplPath);
                }
            }
        }
    }

    public static void compatibleFromInfoJSON(ResourceInfo resourceInfo, JSONArray resourceInfos) {
        ResourceCompatibleHelper.compatible4ResourceInfo(resourceInfo, resourceInfos);
    }

    /**
     * True only for a MODEL item whose name starts with "/envTexture/" and ends with ".png", for
     * example "/envTexture/sky.png"; an empty name gives false.
     */
    private static boolean isEnvironmentTextureCover(ResourceItem item) {
        String name = item.getName();
        if (StringUtils.isEmpty(name)) {
            return false;
        }
        return ResourceType.parse(item.getType()) == ResourceType.MODEL
                && name.startsWith("/envTexture/")
                && name.endsWith(".png");
    }

    /**
     * Only loadConfig.template.content whose type is "image" or "video", in any case, is
     * converted. When the helper returns an info, the resource's value is replaced by the info id
     * and its name by the info name.
     */
    private static void compatibleLoadConfig(JSONObject store, JSONArray resourceInfos, String tplPath) {
        JSONObject loadConfig = store.optJSONObject("loadConfig");
        if (loadConfig != null) {
            JSONObject template = loadConfig.optJSONObject("template");
            if (template != null) {
                JSONObject content = template.optJSONObject("content");
                if (content != null) {
                    String type = content.optString("type");
                    if (StringUtils.equalsIgnoreCase(type, "image")) {
                        JSONObject resource = content.optJSONObject("resource");
                        // 本身是一个 resource，无需处理
                        if (resource != null) {
                            JSONObject resourceInfo = ResourceCompatibleHelper.dealWithImage(resource, resourceInfos, new String[] { "story" }, "", tplPath);
                            if (resourceInfo != null) {
                                resource.put("value", resourceInfo.optString("id"));
                                resource.put("name", resourceInfo.optString("name"));
                            }
                        }
                    } else if (StringUtils.equalsIgnoreCase(type, "video")) {
                        JSONObject resource = content.optJSONObject("resource");
                        // 本身是一个 resource，无需处理
                        if (resource != null) {
                            JSONObject resourceInfo = ResourceCompatibleHelper.dealWithVideo(resource, resourceInfos, "", tplPath);
                            if (resourceInfo != null) {
                                resource.put("value", resourceInfo.optString("id"));
                                resource.put("name", resourceInfo.optString("name"));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs for both stories and background stories; each story has its desktop and mobile
     * backgrounds converted, and then its widget snapshots when it has a widgets key.
     */
    private static void compatibleResource(JSONArray stories, JSONArray resourceInfos, DuchampTemplate template, Set<String> allFiles) {
        if (stories != null && stories.length() > 0) {
            for (int i = 0; i < stories.length(); i++) {
                JSONObject story = stories.optJSONObject(i);
                compatibleStoryBackground(story, resourceInfos, template.getTplPath());
                if (story.has("widgets")) {
                    JSONArray widgets = story.optJSONArray("widgets");
                    ResourceCompatibleHelper.generateResourceInfosFromWidgetSnapshotInTpl(widgets, "", template.getTplPath(), resourceInfos, allFiles);
                }
            }
        }
    }

    private static void compatibleStoryBackground(JSONObject story, JSONArray resourceInfos, String tplPath) {
        JSONObject background = story.optJSONObject("background");
        compatibleBackground(background, resourceInfos, tplPath);

        JSONObject mobile = story.optJSONObject("mobile");
        if (mobile != null) {
            JSONObject mobileBackground = mobile.optJSONObject("background");
            compatibleBackground(mobileBackground, resourceInfos, tplPath);
        }
    }

    /**
     * When the helper returns an info, its id is written into the background's value object.
     */
    private static void compatibleBackground(JSONObject background, JSONArray resourceInfos, String tplPath) {
        if (background != null) {
            JSONObject resourceInfo = ResourceCompatibleHelper.dealWithImage(background, resourceInfos, new String[]{"story"}, "", tplPath);
            if (resourceInfo != null) {
                background.optJSONObject("value").put("id", resourceInfo.optString("id"));
            }
        }
    }
}
