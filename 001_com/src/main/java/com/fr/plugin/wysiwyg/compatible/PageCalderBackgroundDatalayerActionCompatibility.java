/*
 * Moves actions stored on the data layers of widgets inside background-story pages into the data
 * layers of each widget's own JSON file. Collection walks the store's stories, takes the actions
 * out of every background widget data layer, tags each action with its page, and groups the
 * actions by widget id and then by data layer id. In edit mode compatible() runs this on the live
 * store and writes the merged actions back to the widget files in the edit cache. In preview,
 * compatibleWidgetJsonWhenPreview repeats the collection on a copy of the store and merges only
 * into the one widget JSON being served, writing nothing. needCompatibleWidgetJsonWhenPreview lets
 * callers decide whether that preview merge is needed.
 */
package com.fr.plugin.wysiwyg.compatible;

import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.io.exception.DuchampLoggerFactory;
import com.fr.stable.StringUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 将背景页面中控件 dataLayer 上的 actions 移到控件 json 文件的 dataLayer 中
 */
public class PageCalderBackgroundDatalayerActionCompatibility {

    private static final CompatibleVersion VERSION = CompatibleVersion.PAGE_CALDER_BACKGROUND_DATALAYER_ACTION;

    private static final String NAME = "name";
    private static final String BACKGROUND = "background";
    private static final String STORIES = "stories";
    private static final String TYPE = "type";
    private static final String BACKGROUND_STORY = "backgroundStory";
    private static final String VALUE = "value";
    private static final String WIDGETS = "widgets";
    private static final String OPTIONS = "options";
    private static final String DATA_LAYERS = "dataLayers";
    private static final String ACTIONS = "actions";
    private static final String JSON_SUFFIX = ".json";
    private static final String ID = "id";
    private static final String STORY = "story";

    /**
     * Does the work only when the template's version still needs this conversion and the page is
     * open for editing; outside edit mode the template is left alone and the merge happens per
     * widget in compatibleWidgetJsonWhenPreview.
     */
    public static void compatible(DuchampTemplate template) {
        if (!CompatibleHelper.needCompatible(template, VERSION)) {
            return;
        }

        if (TemplateVisitModeUtils.isEditMode()) {
            DuchampLoggerFactory.getCompatibleLogger().info("compatible for page calder background datalayer action start: {}", template.getTplPath());
            doCompatible4Edit(template);
            DuchampLoggerFactory.getCompatibleLogger().info("compatible for page calder background datalayer action success: {}", template.getTplPath());
        }
    }

    /**
     * 仅预览时需要处理
     */
    public static boolean needCompatibleWidgetJsonWhenPreview(DuchampTemplate template) {
        // True only outside edit mode, so at most one of the edit path and the preview path
        // applies to a given request.
        return CompatibleHelper.needCompatible(template, VERSION) && !TemplateVisitModeUtils.isEditMode();
    }

    /**
     * Collects with isEdit true, so stripping actions from the data layers changes the template's
     * own store; the widget files are only listed and read when at least one action was found.
     */
    private static void doCompatible4Edit(DuchampTemplate template) {
        // <控件id, <dataLayerId, [action]>>
        Map<String, Map<String, JSONArray>> actionsFromPageMapOfWidget = collectActions4WidgetDataLayer(template, true);

        if (actionsFromPageMapOfWidget.isEmpty()) {
            return;
        }

        appendActions(template, actionsFromPageMapOfWidget);
    }

    @NotNull
    private static Map<String, Map<String, JSONArray>> collectActions4WidgetDataLayer(DuchampTemplate template, boolean isEdit) {
        // <控件id, <dataLayerId, [action]>>
        Map<String, Map<String, JSONArray>> actionsFromPageMapOfWidget = new HashMap<>();
        JSONObject store = template.getStoreJO();
        // 为了不影响实际的模板内容，所以这里复制一份
        if (!isEdit) {
            // Copies by serializing and reparsing, so in preview the removal of actions and the
            // name and story changes made during collection never reach the template's store.
            store = new JSONObject(store.toString());
        }
        JSONArray stories = store.optJSONArray(STORIES);
        // Only stories whose background has type backgroundStory and an object value are scanned;
        // there the widgets are an object keyed by widget id rather than an array.
        iterateJsonArray(stories, story -> {
            // With no page name the suffix added to each action name is just an underscore.
            String pageName = story.optString(NAME, "");
            String pageID = story.optString(ID, "");
            JSONObject background = story.optJSONObject(BACKGROUND);
            if (background != null) {
                String type = background.optString(TYPE);
                if (StringUtils.equals(BACKGROUND_STORY, type)) {
                    JSONObject value = background.optJSONObject(VALUE);
                    if (value != null) {
                        JSONObject widgets = value.optJSONObject(WIDGETS);
                        iterateJson(widgets, (widgetID, widget) -> collectActionsByWidget(widget, actionsFromPageMapOfWidget, widgetID, pageName, pageID));
                    }
                }
            }
        });
        return actionsFromPageMapOfWidget;
    }

    /**
     * Reads data layers from options.dataLayers of the page copy of the widget, unlike
     * appendActionsByWidget, which reads dataLayers at the top level of the widget file.
     */
    private static void collectActionsByWidget(JSONObject widget, Map<String, Map<String, JSONArray>> actionsFromPageMapOfWidget, String widgetID, String pageName, String pageID) {
        JSONObject options = widget.optJSONObject(OPTIONS);
        if (options != null) {
            JSONArray dataLayers = options.optJSONArray(DATA_LAYERS);
            // 处理 dataLayer，收集其中的 actions
            iterateJsonArray(dataLayers, dataLayer -> {
                // Every visited data layer loses its actions key afterwards, whether or not it
                // held any usable action; entries that are not objects are skipped but still
                // dropped with it.
                String dataLayerID = dataLayer.optString(ID);
                JSONArray actions = dataLayer.optJSONArray(ACTIONS);
                if (actions != null && !actions.isEmpty()) {
                    for (int k = 0; k < actions.length(); k++) {
                        JSONObject action = actions.optJSONObject(k);
                        if (action != null) {
                            collectAction(actionsFromPageMapOfWidget, widgetID, pageName, dataLayerID, action, pageID);
                        }
                    }
                }

                // 移除 dataLayer 中多余的数据
                dataLayer.remove(ACTIONS);
            });
        }
    }

    /**
     * Builds the nested map lazily, so actions for the same widget and data layer from several
     * background pages end up in one list. The action object itself is changed and stored; for
     * example, an action named "click" on page "Home" with id "p1" becomes name "click_Home" with
     * story "p1".
     */
    private static void collectAction(Map<String, Map<String, JSONArray>> actionsFromPageMapOfWidget, String widgetID, String pageName, String dataLayerID, JSONObject action, String pageID) {
        Map<String, JSONArray> actionMapOfDataLayer = actionsFromPageMapOfWidget.computeIfAbsent(widgetID, key -> new HashMap<>());
        JSONArray actionsArray = actionMapOfDataLayer.computeIfAbsent(dataLayerID, key -> JSONArray.create());

        // 给 名称 增加页面名称作为标识
        action.put(NAME, action.optString(NAME, "") + "_" + pageName);

        // 记录所属页面
        action.put(STORY, pageID);

        // 收集
        actionsArray.add(action);
    }

    /**
     * A widget is skipped when the edit cache has no file named widget id plus ".json" or when
     * that file is empty; a file is written back only if at least one of its data layers received
     * actions.
     */
    private static void appendActions(DuchampTemplate template, Map<String, Map<String, JSONArray>> actionsFromPageMapOfWidget) {
        String tplPath = template.getTplPath();
        // Lists the template's edit cache once so that each widget check is a lookup in that list
        // instead of another cache read.
        List<String> files = Arrays.asList(DuchampIO.EDIT_CACHE.list(tplPath));

        // 将 actions 加入到 dataLayer 中
        actionsFromPageMapOfWidget.forEach((widgetID, actionMapOfDataLayer) -> {
            // 读取控件 json 文件
            String widgetFileName = widgetID + JSON_SUFFIX;
            if (!files.contains(widgetFileName)) {
                return;
            }
            byte[] data = DuchampIO.EDIT_CACHE.readFully(tplPath, widgetFileName);
            String widgetStr = new String(data, StandardCharsets.UTF_8);
            if (StringUtils.isNotEmpty(widgetStr)) {
                JSONObject widgetJo = new JSONObject(widgetStr);

                // 有需要修改的地方，才重写
                boolean reWrite = appendActionsByWidget(actionMapOfDataLayer, widgetJo);

                if (reWrite) {
                    // 重写
                    DuchampIO.EDIT_CACHE.write(tplPath, widgetFileName, widgetJo.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        });
    }

    /**
     * Returns whether any data layer was changed. Data layers with an empty id, or with no
     * collected actions, are left untouched. Actions already on the layer are kept and the page
     * actions are added after them. The flag is an AtomicBoolean because the lambda cannot assign
     * a local variable.
     */
    private static boolean appendActionsByWidget(Map<String, JSONArray> actionMapOfDataLayer, JSONObject widgetJo) {
        AtomicBoolean reWrite = new AtomicBoolean(false);

        JSONArray dataLayers = widgetJo.optJSONArray(DATA_LAYERS);
        iterateJsonArray(dataLayers, dataLayer -> {
            String dataLayerID = dataLayer.optString(ID);
            if (StringUtils.isNotEmpty(dataLayerID)) {
                JSONArray actionsFromPage = actionMapOfDataLayer.get(dataLayerID);
                if (actionsFromPage != null && !actionsFromPage.isEmpty()) {
                    JSONArray actions = dataLayer.optJSONArray(ACTIONS);
                    if (actions == null) {
                        actions = JSONArray.create();
                    }
                    actions.addAll(actionsFromPage);
                    dataLayer.put(ACTIONS, actions);
                    reWrite.set(true);
                }
            }
        });

        return reWrite.get();
    }

    /**
     * Null or empty arrays produce no calls, and elements that are not JSON objects are skipped.
     */
    private static void iterateJsonArray(JSONArray jsonArray, Consumer<JSONObject> consumer) {
        if (jsonArray != null && !jsonArray.isEmpty()) {
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject jo = jsonArray.optJSONObject(i);
                if (jo != null) {
                    consumer.accept(jo);
                }
            }
        }
    }

    /**
     * Visits only the keys whose values are JSON objects; a null or empty object produces no
     * calls.
     */
    private static void iterateJson(JSONObject jo, BiConsumer<String, JSONObject> consumer) {
        if (jo != null && !jo.isEmpty()) {
            Iterator<String> keys = jo.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject value = jo.optJSONObject(key);
                if (value != null) {
                    consumer.accept(key, value);
                }
            }
        }
    }

    /**
     * 预览用到
     */
    public static JSONObject compatibleWidgetJsonWhenPreview(DuchampTemplate template, @Nullable JSONObject widgetJo, String resourcePath) {
        // Collects again from a fresh copy of the store on every call, so each preview request for
        // a widget walks all stories.
        Map<String, Map<String, JSONArray>> actionsFromPageMapOfWidget = collectActions4WidgetDataLayer(template, false);
        if (actionsFromPageMapOfWidget.isEmpty()) {
            return widgetJo;
        }
        // Returns the input unchanged when no background page holds actions for the widget at this
        // resource path.
        String widgetID = CompatibleHelper.convertResourcePathToWidgetId(resourcePath);
        if (!actionsFromPageMapOfWidget.containsKey(widgetID)) {
            return widgetJo;
        }

        Map<String, JSONArray> actionMapOfDataLayer = actionsFromPageMapOfWidget.get(widgetID);

        // When the caller has not loaded the widget yet, it is read from the preview zip at the
        // same resource path; an empty file leaves it null, and null is returned.
        if (widgetJo == null) {
            // 读取控件 json 文件
            String tplPath = template.getTplPath();
            byte[] data = DuchampIO.PREVIEW_ZIP.readFully(tplPath, resourcePath);
            String widgetStr = new String(data, StandardCharsets.UTF_8);
            if (StringUtils.isNotEmpty(widgetStr)) {
                widgetJo = new JSONObject(widgetStr);
            }
        }

        if (widgetJo != null) {
            appendActionsByWidget(actionMapOfDataLayer, widgetJo);
        }
        return widgetJo;
    }
}
