/*
 * Migrates an older custom style config to one that has a resources map, editing the given JSON in
 * place. needCompatible decides whether to run. compatible walks the theme background and the
 * border settings of four widget kinds, hands each image source to ResourceCompatibleHelper,
 * writes the returned id back into the config, and finally gathers the collected resource entries
 * keyed by id. Once resources is set, needCompatible returns false, so a config is migrated only
 * once.
 */
package com.fr.plugin.wysiwyg.web.theme;

import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.compatible.ResourceCompatibleHelper;
import com.fr.stable.StringUtils;

public class FVSTemplateStyleCompatibleHelper {

    /**
     * Null input, a type other than custom, or a config that already has a resources object all
     * return false.
     */
    public static boolean needCompatible(JSONObject config) {
        if (config == null) {
            return false;
        }

        // 目前仅适配自定义
        return StringUtils.equals(config.optString("type"), "custom")
                && config.optJSONObject("resources") == null;
    }

    public static void compatible(JSONObject config) {

        JSONArray resourceInfos = JSONArray.create();
        // 主题配置
        JSONObject themeConfig = config.optJSONObject("theme_config");
        if (themeConfig != null) {
            // 故事模板
            JSONObject background = themeConfig.optJSONObject("background");
            // The story background is treated as a body background, so its value object is kept
            // and gains an id field.
            compatible4Background(background, resourceInfos, "story", true);
        }
        JSONObject widget = config.optJSONObject("widget");
        if (widget != null) {
            dealWithWidgets(widget, "controller", resourceInfos);
            dealWithWidgets(widget, "chart", resourceInfos);
            dealWithWidgets(widget, "d-text", resourceInfos);
            dealWithWidgets(widget, "d-text-title", resourceInfos);
        }

        JSONObject resources = JSONObject.create();
        // Each entry in resourceInfos becomes one member of resources; two entries with the same
        // id keep only the later one. Example: a name of \img/a.png becomes img/a.png.
        for (int i = 0; i < resourceInfos.length(); i++) {
            JSONObject resource = resourceInfos.optJSONObject(i);
            String name = resource.optString("name");
            // 部分资源名称最开始多了个 / 或者 \，需要去掉
            if (StringUtils.isNotEmpty(name) && (name.startsWith("/") || name.startsWith("\\"))) {
                resource.put("name", name.substring(1));
            }
            // 为了去重，使用 map 结构
            resources.put(resource.optString("id"), resource);
        }

        config.put("resources", resources);
    }

    /**
     * Reads widget, then the given kind, then setting, then border; any missing level skips that
     * widget kind.
     */
    private static void dealWithWidgets(JSONObject widget, String widgetType, JSONArray resourceInfos) {
        JSONObject widgetData = widget.optJSONObject(widgetType);
        if (widgetData != null) {
            JSONObject setting = widgetData.optJSONObject("setting");
            if (setting != null) {
                // 边框模板
                compatible4Background(setting.optJSONObject("border"), resourceInfos, "widget", false);
            }
        }
    }

    /**
     * Types other than custom and internal are left untouched. For a body background the value
     * object stays and gets an id field; otherwise the whole value is replaced by the id string.
     * An empty id is written when there is no usable image source.
     */
    private static void compatible4Background(JSONObject background, JSONArray resourceInfos, String tag, boolean isBodyBackground) {
        if (background == null) {
            return;
        }

        String type = background.optString("type");

        if (StringUtils.equals("custom", type)) {
            String id = compatible4Custom(background.optJSONObject("value"), resourceInfos, tag);
            if (isBodyBackground) {
                background.optJSONObject("value").put("id", id);
            } else {
                background.put("value", id);
            }

        } else if (StringUtils.equals("internal", type)) {
            String id = compatible4Internal(background.optJSONObject("value"), resourceInfos);
            if (isBodyBackground) {
                background.optJSONObject("value").put("id", id);
            } else {
                background.put("value", id);
            }
        }
    }

    private static String compatible4Custom(JSONObject data, JSONArray resourceInfos, String tag) {
        if (data == null) {
            return StringUtils.EMPTY;
        }
        String imageSource = data.optString("imageSource");
        if (StringUtils.isEmpty(imageSource)) {
            return StringUtils.EMPTY;
        }

        // Example: bg.png?a=1&t=5 becomes bg.png?a=1.
        if (imageSource.contains("&")) {
            // 去掉最后一个 & 及其之后的部分
            imageSource = imageSource.substring(0, imageSource.lastIndexOf("&"));
        }

        // Custom images carry the story or widget tag and are marked as custom in the payload.
        JSONObject payload = JSONObject.create().put("fromTheme", true).put("isCustom", true);
        JSONObject resourceInfo = ResourceCompatibleHelper.createImageResourceInfo(imageSource, data.optJSONArray("imageSlice"), resourceInfos, StringUtils.EMPTY, new String[]{tag}, payload);
        return resourceInfo.optString("id");
    }

    private static String compatible4Internal(JSONObject data, JSONArray resourceInfos) {
        if (data == null) {
            return StringUtils.EMPTY;
        }
        String imageSource = data.optString("imageSource");
        if (StringUtils.isEmpty(imageSource)) {
            return StringUtils.EMPTY;
        }

        // Example: img?reuseID=abc becomes abc&reuse=true.
        imageSource = imageSource.substring(imageSource.indexOf("reuseID=") + "reuseID=".length()) + "&reuse=true";

        JSONObject payload = JSONObject.create().put("fromTheme", true);
        // Internal images get an empty tag list and a payload without isCustom.
        JSONObject resourceInfo = ResourceCompatibleHelper.createImageResourceInfo(imageSource, data.optJSONArray("imageSlice"), resourceInfos, StringUtils.EMPTY, new String[]{}, payload);
        return resourceInfo.optString("id");
    }
}
