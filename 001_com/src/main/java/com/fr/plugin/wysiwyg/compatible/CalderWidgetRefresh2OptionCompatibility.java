/*
 * Migrates the refresh settings of the two Calder widget types (d-calder-custom and d-calder) out
 * of the widget JSON in the template store and into each widget's option file, under
 * "serverCompatibility.refresh". compatible is the entry point. It walks every widget in "stories"
 * and "backgroundStories" and then splits by visit mode. In edit mode it rewrites the option files
 * in the edit cache right away. In preview mode it records a copy of each refresh object in an
 * attribute mark on the template, keyed by resource name. compatibleWidgetJsonWhenPreview later
 * reads that mark and merges the recorded settings into each option JSON as it is served. In both
 * modes the widget's own refresh is switched off.
 */
package com.fr.plugin.wysiwyg.compatible;

import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.component.JSONWidget;
import com.fr.plugin.wysiwyg.component.helper.JSONWidgetHelper;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.io.exception.DuchampLoggerFactory;
import com.fr.stable.StringUtils;
import com.fr.stable.fun.impl.AbstractIOFileAttrMark;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;

public class CalderWidgetRefresh2OptionCompatibility {
    /**
     * Version gate shared with CompatibleHelper.needCompatible and with
     * needCompatibleWidgetJsonWhenPreview, so both the store pass and the per-file preview pass
     * decide on the same version.
     */
    private static final CompatibleVersion VERSION = CompatibleVersion.CALDER_REFRESH;
    private static final String OPEN = "open";
    private static final String DATA_REFRESH_ONLY = "dataRefreshOnly";

    /**
     * 兼容Calder刷新配置从widget->option
     */
    public static void compatible(DuchampTemplate template) {
        // The mode is read once up front, so one call follows a single branch for every widget.
        boolean isEdit = TemplateVisitModeUtils.isEditMode();
        if (CompatibleHelper.needCompatible(template, VERSION)) {
            // 再次判断
            JSONObject dataPushConfig = template.getStoreJO().optJSONObject("dataPushConfig");
            // Even when the version check passes, nothing is migrated unless the store has a
            // dataPushConfig whose dataRefreshOnly flag is true; a missing object or missing flag
            // counts as false.
            if (dataPushConfig == null || !dataPushConfig.optBoolean(DATA_REFRESH_ONLY)) {
                return;
            }
            DuchampLoggerFactory.getCompatibleLogger().info("compatible for calder widget refresh to option start: {}", template.getTplPath());
            if (isEdit) {
                // 编辑时只需要修改文件json
                traversalStoreWidget(template.getStoreJO(), widgetJo -> {
                    addServerCompatibilityWhenEdit(new JSONWidget(widgetJo), template);
                });
            } else {
                // 预览时记录刷新配置并关闭刷新
                Map<String, JSONObject> refreshInfoMap = new HashMap<>();
                traversalStoreWidget(template.getStoreJO(), widgetJo -> {
                    addServerCompatibilityWhenPreview(new JSONWidget(widgetJo), template, refreshInfoMap);
                });
                // The mark is added even when no widget matched, leaving an empty map; in that
                // case needCompatible returns false for every resource later.
                template.addAttrMark(new CalderWidgetRefreshCompatibilityAttrMark(refreshInfoMap));
            }
            DuchampLoggerFactory.getCompatibleLogger().info("compatible for calder widget refresh to option success: {}", template.getTplPath());
        }
    }


    /**
     * Feeds the consumer every widget in both story lists, so foreground and background widgets
     * are treated alike.
     */
    private static void traversalStoreWidget(JSONObject storeJo, Consumer<JSONObject> widgetJoConsumer) {
        JSONArray stories = storeJo.optJSONArray("stories");
        traversalWidget(stories, widgetJoConsumer);
        stories = storeJo.optJSONArray("backgroundStories");
        traversalWidget(stories, widgetJoConsumer);
    }


    /**
     * Tolerates a null list, null stories, stories without "widgets" and null widget entries by
     * skipping them; the consumer only ever sees non-null widget objects.
     */
    private static void traversalWidget(JSONArray stories, Consumer<JSONObject> widgetJoConsumer) {
        if (stories == null) {
            return;
        }
        int len = stories.size();
        for (int i = 0; i < len; i++) {
            JSONObject story = stories.optJSONObject(i);
            if (story != null) {
                JSONArray widgets = story.optJSONArray("widgets");
                if (widgets != null) {
                    int size = widgets.size();
                    for (int j = 0; j < size; j++) {
                        JSONObject widget = widgets.optJSONObject(j);
                        if (widget != null) {
                            widgetJoConsumer.accept(widget);
                        }
                    }
                }
            }
        }
    }

    /**
     * Works only on Calder widgets whose refresh.open is true. For example, refresh {"open":true}
     * ends up copied into the option file as serverCompatibility.refresh {"open":true}, while the
     * widget's own refresh becomes {"open":false}.
     */
    private static void addServerCompatibilityWhenEdit(JSONWidget widget, DuchampTemplate template) {
        // 找到Calder组件, 修改对应配置文件json
        String type = widget.getXType();
        if (isCalderCustomOrCalderWidget(type)) {
            JSONObject refreshInfo = widget.getOptions().optJSONObject("refresh");
            if (refreshInfo == null || !refreshInfo.optBoolean(OPEN)) {
                return;
            }

            String configFilePath = template.getResourceName(JSONWidgetHelper.getConfigFileID(widget));
            String tplPath = template.getTplPath();
            byte[] data = DuchampIO.EDIT_CACHE.readFully(tplPath, configFilePath);
            String dataStr = new String(data, StandardCharsets.UTF_8);
            // If the option file reads as empty, the method returns before open is cleared, so
            // that widget keeps its refresh on.
            if (StringUtils.isEmpty(dataStr)) {
                return;
            }
            JSONObject option = new JSONObject(dataStr);
            // 将widget中的Calder刷新信息迁移到文件json中
            compatibleOptionFileJson(option, refreshInfo.copy());
            refreshInfo.put(OPEN, false);
            // The whole option JSON is written back as UTF-8 to the same edit-cache path it was
            // read from.
            DuchampIO.EDIT_CACHE.write(tplPath, configFilePath, option.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static boolean isCalderCustomOrCalderWidget(String type) {
        return StringUtils.equals("d-calder-custom", type) || StringUtils.equals("d-calder", type);
    }

    private static void addServerCompatibilityWhenPreview(JSONWidget widget, DuchampTemplate template, Map<String, JSONObject> refreshInfoMap) {
        // 找到Calder组件, 记录下刷新配置并关闭刷新
        String type = widget.getXType();
        if (isCalderCustomOrCalderWidget(type)) {
            JSONObject refreshInfo = widget.getOptions().optJSONObject("refresh");
            if (refreshInfo == null || !refreshInfo.optBoolean(OPEN)) {
                return;
            }

            String configFilePath = template.getResourceName(JSONWidgetHelper.getConfigFileID(widget));
            // Keyed by the same resource name that compatibleWidgetJsonWhenPreview later receives
            // as resourcePath, so the lookup only hits when callers pass names in that form; a
            // second widget with the same config file replaces the earlier entry.
            refreshInfoMap.put(configFilePath, refreshInfo.copy());
            refreshInfo.put(OPEN, false);
        }
    }

    /**
     * Creates serverCompatibility when it is absent and overwrites any refresh already stored
     * under it; other keys under serverCompatibility are kept.
     */
    private static void compatibleOptionFileJson(JSONObject option, JSONObject refreshInfo) {
        JSONObject serverCompatibility = option.optJSONObject("serverCompatibility");
        if (serverCompatibility == null) {
            serverCompatibility = JSONObject.create();
            option.put("serverCompatibility", serverCompatibility);
        }
        serverCompatibility.put("refresh", refreshInfo);
    }


    /**
     * True only outside edit mode and when the version gate passes; edit mode needs no per-file
     * work because the files were already rewritten.
     */
    public static boolean needCompatibleWidgetJsonWhenPreview(DuchampTemplate template) {
        return !TemplateVisitModeUtils.isEditMode() && CompatibleHelper.needCompatible(template, VERSION);
    }


    /**
     * Returns the option JSON for resourcePath with the recorded refresh merged in when the mark
     * has an entry for it; otherwise the JSON is returned untouched. The result is null when no
     * JSON was passed and the preview zip entry is empty.
     */
    public static JSONObject compatibleWidgetJsonWhenPreview(DuchampTemplate template, @Nullable JSONObject widgetJo, String resourcePath) {
        widgetJo = getWidgetFileJoWhenPreview(template, widgetJo, resourcePath);
        if (widgetJo != null) {
            CalderWidgetRefreshCompatibilityAttrMark attrMark = (CalderWidgetRefreshCompatibilityAttrMark) template.getAttrMark(CalderWidgetRefreshCompatibilityAttrMark.MARK);
            if (attrMark != null && attrMark.needCompatible(resourcePath)) {
                JSONObject refreshInfo = attrMark.getRefreshInfo(resourcePath);
                if (refreshInfo != null) {
                    compatibleOptionFileJson(widgetJo, refreshInfo);
                }
            }
        }
        return widgetJo;
    }

    @Nullable
    private static JSONObject getWidgetFileJoWhenPreview(DuchampTemplate template, @Nullable JSONObject widgetJo, String resourcePath) {
        if (widgetJo == null) {
            String tplPath = template.getTplPath();
            byte[] data = DuchampIO.PREVIEW_ZIP.readFully(tplPath, resourcePath);
            String widgetStr = new String(data, StandardCharsets.UTF_8);
            if (StringUtils.isNotEmpty(widgetStr)) {
                widgetJo = new JSONObject(widgetStr);
            }
        }
        return widgetJo;
    }

    /**
     * Holds the preview-time refresh map in memory on the template. Its XML read and write bodies
     * are empty, so the map is not serialized with the template.
     */
    private static class CalderWidgetRefreshCompatibilityAttrMark extends AbstractIOFileAttrMark {

        /**
         * Also used as the lookup key in template.getAttrMark and as the XML tag.
         */
        public static final String MARK = "CalderWidgetRefreshCompatibilityAttrMark";
        private final Map<String, JSONObject> refreshInfoMap;

        public CalderWidgetRefreshCompatibilityAttrMark(Map<String, JSONObject> refreshInfoMap) {
            this.refreshInfoMap = refreshInfoMap;
        }

        @Override
        public String xmlTag() {
            return MARK;
        }

        @Override
        public void readXML(XMLableReader reader) {
            // do nothing
        }

        @Override
        public void writeXML(XMLPrintWriter writer) {
            // do nothing
        }

        /**
         * The argument is a resource name as produced by template.getResourceName, not a raw
         * config file id.
         */
        public boolean needCompatible(String configFileId) {
            return refreshInfoMap.containsKey(configFileId);
        }

        public JSONObject getRefreshInfo(String configFileId) {
            return refreshInfoMap.get(configFileId);
        }
    }
}
