/*
 * Helps upgrade stored template JSON to newer structures. Type checks test a widget's "type"
 * string. The generate methods turn a designer Dictionary into a {"repeatable", "value"} JSON
 * payload, and the compute-attribute methods turn such a payload back into a list of column
 * descriptors. For calder charts, the code walks "stories" and then "backgroundStories", reads
 * each chart's "<id>.json" resource, moves the widget-level actions into the matching data layers
 * and gives each animation a uuid. In edit mode the result is written back to the edit cache. All
 * members are static, hold no state between calls and change the passed JSON in place.
 */
package com.fr.plugin.wysiwyg.compatible;

import com.fr.data.Dictionary;
import com.fr.data.impl.Connection;
import com.fr.data.impl.CustomDictionary;
import com.fr.data.impl.DatabaseDictionary;
import com.fr.data.impl.FormulaDictionary;
import com.fr.data.impl.FormulaDisplayDictionary;
import com.fr.data.impl.NameDatabaseConnection;
import com.fr.data.impl.TableDataDictionary;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.version.FVSVersionManager;
import com.fr.plugin.wysiwyg.version.TemplateVersionAttrMark;
import com.fr.script.Calculator;
import com.fr.stable.FormulaProvider;
import com.fr.stable.StringUtils;

import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

public class CompatibleHelper {

    /**
     * Used only by convertResourcePathToWidgetId to drop one leading slash from a resource path.
     */
    private static final String FORWARD_SLASH = "/";

    /**
     * 是否需要进行兼容性数据处理
     *
     * @param template          模板
     * @param compatibleVersion 升级到
     * @return boolean
     */
    public static boolean needCompatible(DuchampTemplate template, CompatibleVersion compatibleVersion) {
        // The template's version mark is looked up by its key and cast, and the target is the
        // manager's default version for the given minor version. The decision itself is left to
        // needProcessDataCompatible.
        return FVSVersionManager.getInstance().needProcessDataCompatible(
                (TemplateVersionAttrMark) template.getAttrMark("TemplateVersionAttrMark"),
                FVSVersionManager.getInstance().getDefaultVersion(compatibleVersion.getMinorVersion())
        );
    }

    /**
     * 控件兼容性数据处理
     *
     * @param duchampTemplate 模板
     * @param widgetID        控件ID
     * @param compatibleOperate 兼容性操作
     */
    public static void compatibleWidget(DuchampTemplate duchampTemplate, String widgetID, Consumer<JSONObject> compatibleOperate) {
        // The operation receives the first element of each pair that findJSON reports for
        // widgetID. Any edit made there acts on that JSON object and not on a copy made here.
        DuchampTemplateHelper.findJSON(duchampTemplate.getStoreJO(), widgetID, pair -> compatibleOperate.accept(pair.getFirst()));
    }

    /**
     * 判断是否为控件
     *
     * @param data 控件元数据
     * @return boolean
     */
    public static boolean isWidget(JSONObject data) {
        // A missing "type" reads as an empty string, so this check and the ones like it return
        // false instead of throwing. A prefix match is used, so "d-controller-tree-..." and the
        // other controller subtypes all count as widgets.
        String type = data.optString("type", StringUtils.EMPTY);
        return type.startsWith("d-controller");
    }

    /**
     * 判断是否为单值控件(d-controller-input，d-controller-datetime，d-controller-combo，d-controller-radio-group)
     *
     * @param data 控件元数据
     * @return boolean
     */
    public static boolean isWidgetHasSingleValue(JSONObject data) {
        String type = data.optString("type", StringUtils.EMPTY);
        // Only these four exact type names count; multi-combo and checkbox-group are multi-value
        // types and are left out.
        return StringUtils.equals(type, "d-controller-input")
                || StringUtils.equals(type, "d-controller-datetime")
                || StringUtils.equals(type, "d-controller-combo")
                || StringUtils.equals(type, "d-controller-radio-group");
    }

    /**
     * 判断是否为普通下拉框
     *
     * @param data 控件元数据
     * @return boolean
     */
    public static boolean isCombo(JSONObject data) {
        String type = data.optString("type", StringUtils.EMPTY);
        return StringUtils.equals(type, "d-controller-combo");
    }

    /**
     * 判断是否为多选下拉框
     *
     * @param data 控件元数据
     * @return boolean
     */
    public static boolean isMultiCombo(JSONObject data) {
        String type = data.optString("type", StringUtils.EMPTY);
        return StringUtils.equals(type, "d-controller-multi-combo");
    }

    /**
     * 判断是否为普通单选控件
     *
     * @param data 控件元数据
     * @return boolean
     */
    public static boolean isRadioGroup(JSONObject data) {
        String type = data.optString("type", StringUtils.EMPTY);
        return StringUtils.equals(type, "d-controller-radio-group");
    }

    /**
     * 判断是否为多选控件
     *
     * @param data 控件元数据
     * @return boolean
     */
    public static boolean isCheckboxGroup(JSONObject data) {
        String type = data.optString("type", StringUtils.EMPTY);
        return StringUtils.equals(type, "d-controller-checkbox-group");
    }

    /**
     * 控件是否需要兼容-mergeLayout和dataBlocks
     *
     * @param data 控件元数据
     * @return boolean
     */
    public static boolean isControllerNeedMerge(JSONObject data) {
        // True for exactly the four list-style controllers: combo, multi-combo, radio group and
        // checkbox group. Input, datetime and tree controllers give false.
        return isCombo(data)
                || isMultiCombo(data)
                || isRadioGroup(data)
                || isCheckboxGroup(data);
    }

    /**
     * 判断是否为树控件
     *
     * @param data 控件元数据
     * @return boolean
     */
    public static boolean isTree(JSONObject data) {
        String type = data.optString("type", StringUtils.EMPTY);
        // The trailing dash in the prefix means a type must continue after "d-controller-tree-" to
        // match.
        return type.startsWith("d-controller-tree-");
    }

    /**
     * 判断是否为标题控件
     *
     * @param data 控件元数据
     * @return boolean
     */
    public static boolean isTitle(JSONObject data) {
        String type = data.optString("type", StringUtils.EMPTY);
        return StringUtils.equals(type, "d-text-title");
    }

    /**
     * 判断是否为富文本控件
     *
     * @param data 控件元数据
     * @return boolean
     */
    public static boolean isRichText(JSONObject data) {
        String type = data.optString("type", StringUtils.EMPTY);
        return StringUtils.equals(type, "d-text");
    }

    /**
     * 判断是否为图片控件
     *
     * @param data 控件元数据
     * @return boolean
     */
    public static boolean isImage(JSONObject data) {
        String type = data.optString("type", StringUtils.EMPTY);
        return StringUtils.equals(type, "d-image");
    }

    /**
     * 判断是否为本地视频控件
     *
     * @param data 控件元数据
     * @return boolean
     */
    public static boolean isLocalVideo(JSONObject data) {
        String type = data.optString("type", StringUtils.EMPTY);
        return StringUtils.equals(type, "d-local-video");
    }

    /**
     * 判断是否为内嵌网页控件
     *
     * @param data 控件元数据
     * @return boolean
     */
    public static boolean isIFrame(JSONObject data) {
        String type = data.optString("type", StringUtils.EMPTY);
        return StringUtils.equals(type, "d-iframe");
    }

    /**
     * 判断是否为远程地址视频控件
     *
     * @param data 控件元数据
     * @return boolean
     */
    public static boolean isLiveVideo(JSONObject data) {
        String type = data.optString("type", StringUtils.EMPTY);
        return StringUtils.equals(type, "d-live-video");
    }

    /**
     * 判断控件是否为带图单选控件
     *
     * @param data 控件元数据
     * @return boolean
     */
    public static boolean isGraphicRadioGroup(JSONObject data) {
        // Unlike the other checks, this one accepts null (giving false) and reads "styleType"
        // instead of "type". An absent styleType reads as an empty string and gives false.
        return data != null && StringUtils.equals(data.optString("styleType"), "graphic");
    }

    /**
     * 判断是否为设计器新图表
     *
     * @param data 控件元数据
     * @return boolean
     */
    public static boolean isCalder(JSONObject data) {
        String type = data.optString("type", StringUtils.EMPTY);
        // A prefix match, so every type name starting with "d-calder" counts as a calder chart.
        // compatibleCalderActionsAndAnimations relies on this check.
        return type.startsWith("d-calder");
    }

    /**
     * 判断是否为Unity控件
     *
     * @param data 控件元数据
     * @return boolean
     */
    public static boolean isUnity(JSONObject data) {
        String type = data.optString("type", StringUtils.EMPTY);
        return StringUtils.equals(type, "d-unity");
    }

    /**
     * 判断是否为数据表
     *
     * @param data 控件元数据
     * @return boolean
     */
    public static boolean isWorkBook(JSONObject data) {
        String type = data.optString("type", StringUtils.EMPTY);
        // Both workbook type names are accepted as the same kind.
        return StringUtils.equals(type, "d-workbook-x")
                || StringUtils.equals(type, "d-workbook");
    }

    /**
     * 判断是否为FVS图表
     *
     * @param data 控件元数据
     * @return boolean
     */
    public static boolean isChart(JSONObject data) {
        String type = data.optString("type", StringUtils.EMPTY);
        // A prefix match, so any "d-chart..." type counts. Calder types start with "d-calder" and
        // do not match here.
        return type.startsWith("d-chart");
    }

    /**
     * 生成字典值JSON
     *
     * @param dictionary 设计器字典类型数据集
     * @param repeatable 是否可重复
     * @return JSONObject
     */
    public static JSONObject generateDictionary(Dictionary dictionary, boolean repeatable) {
        // A null dictionary is replaced by an empty DatabaseDictionary, so the output still gets a
        // "dataTable" payload instead of failing.
        if (dictionary == null) {
            dictionary = new DatabaseDictionary();
        }

        JSONObject result = new JSONObject();
        JSONObject payload = new JSONObject();
        // The first matching instanceof branch fills the payload. A dictionary of none of these
        // four kinds leaves it empty, for example {"repeatable":true,"value":{}}.
        if (dictionary instanceof TableDataDictionary) {
            generateTableData((TableDataDictionary) dictionary, payload);
        } else if (dictionary instanceof DatabaseDictionary) {
            generateDatabase((DatabaseDictionary) dictionary, payload);
        } else if (dictionary instanceof FormulaDictionary) {
            generateFormula((FormulaDictionary) dictionary, payload);
        } else if (dictionary instanceof CustomDictionary) {
            generateCustom((CustomDictionary) dictionary, payload);
        }
        result.put("repeatable", repeatable);
        result.put("value", payload);
        return result;
    }

    /**
     * 生成浏览器服务端数据集JSON
     *
     * @param dictionary 服务端数据集类型配置
     * @param payload    字典值中的Value值
     */
    public static void generateTableData(TableDataDictionary dictionary, JSONObject payload) {
        payload.put("type", "dataQuery");
        // The dataset is identified only by the table data's name; the payload keeps no other part
        // of the table data.
        payload.put("datasetName", dictionary.getTableData().getName());
        generateTextAndValue(dictionary, payload);
    }

    /**
     * 生成数据库数据集JSON
     *
     * @param dictionary 数据库类型配置
     * @param payload    字典值中的Value值
     */
    public static void generateDatabase(DatabaseDictionary dictionary, JSONObject payload) {
        payload.put("type", "dataTable");
        Connection connection = dictionary.getDatabaseConnection();
        // "database" is written only for named connections; any other connection kind leaves the
        // key absent.
        if (connection instanceof NameDatabaseConnection) {
            payload.put("database", ((NameDatabaseConnection) connection).getName());
        }
        payload.put("schema", dictionary.getSchema());
        payload.put("tableName", dictionary.getTableName());
        generateTextAndValue(dictionary, payload);
    }

    /**
     * 生成自定义数据
     *
     * @param dictionary 自定义字典
     * @param payload    字典值中的Value值
     */
    public static void generateCustom(CustomDictionary dictionary, JSONObject payload) {
        payload.put("type", "customData");
        JSONArray value = new JSONArray();
        // Each entry becomes one item whose display text is the dictionary's value and whose real
        // value is its key. For example, key "1" with value "A" gives {"text":"A","value":"1"}.
        // The order of the dictionary is kept.
        for (int index = 0; index < dictionary.size(); index++) {
            JSONObject item = new JSONObject();

            item.put("text", (Object) dictionary.getValue(index));
            item.put("value", (Object) dictionary.getKey(index));

            value.add(item);
        }
        payload.put("value", value);
    }

    /**
     * 生成公式
     *
     * @param dictionary 公式字典
     * @param payload    字典值中的Value值
     */
    public static void generateFormula(FormulaDictionary dictionary, JSONObject payload) {
        payload.put("type", "formula");
        JSONObject value = new JSONObject();
        value.put("type", "formula");
        // A null produce formula becomes an empty string. The produce formula feeds "itemValue"
        // and the execute formula feeds "itemText", so both entries always carry a string.
        value.put("value", Optional.ofNullable(dictionary.getProduceFormula()).orElse(StringUtils.EMPTY));
        payload.put("itemValue", value);

        JSONObject text = new JSONObject();
        text.put("type", "formula");
        text.put("value", Optional.ofNullable(dictionary.getExcuteFormula()).orElse(StringUtils.EMPTY));
        payload.put("itemText", text);
    }

    /**
     * 生成显示文字和真实数据
     *
     * @param dictionary 公式/列名列号配置
     * @param payload    字典值中的Value值
     */
    public static void generateTextAndValue(FormulaDisplayDictionary dictionary, JSONObject payload) {

        int keyColumnIndex = dictionary.getKeyColumnIndex();
        String keyColumnName = dictionary.getKeyColumnName();
        int valueColumnIndex = dictionary.getValueColumnIndex();
        String valueColumnName = dictionary.getValueColumnName();
        FormulaProvider formula = dictionary.getFormula();

        JSONObject itemValue = new JSONObject();
        // A non-empty column name wins over the index. With an empty key name and key index 2,
        // itemValue becomes {"type":"index","value":2}.
        if (StringUtils.isNotEmpty(keyColumnName)) {
            itemValue.put("type", "name");
            itemValue.put("value", keyColumnName);
        } else {
            itemValue.put("type", "index");
            itemValue.put("value", keyColumnIndex);
        }

        payload.put("itemValue", itemValue);

        JSONObject itemText = new JSONObject();
        // The display side checks in this order: column name, then formula content, then column
        // index. A formula is used only when no value column name is set.
        if (StringUtils.isNotEmpty(valueColumnName)) {
            itemText.put("type", "name");
            itemText.put("value", valueColumnName);
        } else if (formula != null) {
            itemText.put("type", "formula");
            itemText.put("value", formula.getContent());
        } else {
            itemText.put("type", "index");
            itemText.put("value", valueColumnIndex);
        }

        payload.put("itemText", itemText);
    }

    /**
     * 层默认背景兼容
     *
     * @param oldStore 原层级
     */
    public static void compatibleStoryBackground(JSONObject oldStore) {
        // Every story that has no "background" gets one. It is a copy of its "border", or an empty
        // object when the story has no border.
        JSONArray stories = oldStore.optJSONArray("stories");

        if (stories != null && stories.length() > 0) {
            for (int i = 0; i < stories.length(); i++) {
                JSONObject story = stories.getJSONObject(i);
                JSONObject borderJO = story.optJSONObject("border");
                JSONObject background = new JSONObject();
                if (borderJO != null) {
                    // The border is copied so that adding the fill attributes below does not
                    // change the story's own "border" object.
                    background = borderJO.copy();

                    // 内置或自定义边框时，将层上的填充相关属性带入背景
                    String type = background.getString("type");
                    if (StringUtils.equals(type, "internal") || StringUtils.equals(type, "custom")) {
                        JSONObject value = background.getJSONObject("value");
                        if (value != null) {
                            value.put("backgroundFillType", story.get("backgroundFillType"));
                            value.put("borderScale", story.get("borderScale"));
                            value.put("fillType", story.get("fillType"));
                            value.put("hue", story.get("hue"));
                        }
                    }
                }

                // An existing background is never overwritten, so running this again leaves
                // earlier results as they are.
                if (!story.has("background")) {
                    story.put("background", background);
                }
            }
        }
    }

    /**
     * 兼容处理多层中calder图表的响应事件 + 动画事件
     *
     * @param duchampTemplate 模板模型
     */
    public static void compatibleCalderActionsAndAnimations(DuchampTemplate duchampTemplate) {
        // Regular stories are processed first, then background stories; each calder widget found
        // in either is handled on its own.
        JSONObject store = duchampTemplate.getStoreJO();
        if (store.has("stories")) {
            compatibleCalderActionsAndAnimations(store.optJSONArray("stories"), duchampTemplate);
        }
        if (store.has("backgroundStories")) {
            compatibleCalderActionsAndAnimations(store.optJSONArray("backgroundStories"), duchampTemplate);
        }
    }

    /**
     * 公共兼容方法
     *
     * @param stories         层数据
     * @param duchampTemplate 模板
     */
    private static void compatibleCalderActionsAndAnimations(JSONArray stories, DuchampTemplate duchampTemplate) {
        // Each entry is assumed to be a JSON object, and "widgets" is read only when the story has
        // that key.
        int len = stories.size();
        for (int i = 0; i < len; i++) {
            JSONObject story = stories.optJSONObject(i);
            if (story.has("widgets")) {
                JSONArray widgets = story.optJSONArray("widgets");
                int size = widgets.size();
                for (int j = 0; j < size; j++) {
                    JSONObject widget = widgets.optJSONObject(j);
                    if (isCalder(widget)) {
                        String widgetID = widget.optString("id");
                        // 记录更新后的calder图数据
                        JSONObject result = compatibleRead3DDataLayerWithActionsAndAnimations(duchampTemplate, widgetID);
                        // The converted data is written back only in edit mode, to
                        // "<widgetID>.json" in the edit cache. Outside edit mode nothing is stored
                        // here.
                        if (TemplateVisitModeUtils.isEditMode() && result != null) {
                            DuchampIO.EDIT_CACHE.write(duchampTemplate.getTplPath(), widgetID + ".json", result.toString().getBytes(StandardCharsets.UTF_8));
                        }
                    }
                }
            }
        }
    }

    /**
     * 兼容处理3DdataLayer的响应事件 + 动画事件
     *
     * @param duchampTemplate 模板
     * @param widgetID        图表ID
     * @return 返回更新的数据结构，非calder图表或无数据时返回null
     */
    public static JSONObject compatibleRead3DDataLayerWithActionsAndAnimations(DuchampTemplate duchampTemplate, String widgetID) {
        // 找到对应的widget值
        JSONObject store = duchampTemplate.getStoreJO();
        // The widget is searched in stories first, then background stories. A missing widget or a
        // non-calder widget gives null.
        JSONObject widget = findWidgetWithID(store, widgetID);
        if (widget != null && isCalder(widget)) {
            // 编辑模式读缓存，否则读预览包
            String tplPath = duchampTemplate.getTplPath();
            // The resource name is built from the widget's id, so id "c1" reads "c1.json". This is
            // the same name the caller writes back to.
            String id = widget.optString("id", StringUtils.EMPTY);
            String resourcePath = id + ".json";
            byte[] bytes = TemplateVisitModeUtils.isEditMode() ? DuchampIO.EDIT_CACHE.readFully(tplPath, resourcePath) : DuchampIO.PREVIEW_ZIP.readFully(tplPath, resourcePath);
            // The bytes are decoded as UTF-8, the same charset the write-back uses.
            String calderString = new String(bytes, StandardCharsets.UTF_8);
            // An empty resource returns null with nothing converted. Any other content is parsed,
            // then has its actions and its animations converted, in that order.
            if (StringUtils.isNotEmpty(calderString)) {
                JSONObject calderData = new JSONObject(calderString);
                compatibleActions(widget, calderData);
                compatibleAnimations(calderData);
                return calderData;
            }
        }
        return null;
    }

    /**
     * 响应事件兼容处理
     *
     * @param widget    图表元数据
     * @param calderData FVS图数据块
     */
    private static void compatibleActions(JSONObject widget, JSONObject calderData) {
        if (calderData == null) {
            return;
        }

        // Every data layer first gets an empty "actions" array if it has none, so even a widget
        // with no actions leaves each layer with the key present.
        JSONArray dataLayers = calderData.optJSONArray("dataLayers");
        if (dataLayers != null) {
            for (int i = 0; i < dataLayers.length(); i++) {
                JSONObject dataLayer = dataLayers.optJSONObject(i);
                if (dataLayer != null && !dataLayer.has("actions")) {
                    dataLayer.put("actions", new JSONArray());
                }
            }
        }

        // The actions to move come from the widget's metadata, not from the calder data. Converted
        // copies are added to the layers, and the widget's own array is not changed.
        JSONArray actions = widget.optJSONArray("actions");

        if (actions != null && actions.length() > 0 && dataLayers != null) {

            for (int i = 0; i < actions.length(); i++) {

                JSONObject action = actions.optJSONObject(i);

                if (action != null) {

                    // A copy is changed so that the widget metadata keeps its old form. "trigger"
                    // is read before being removed, because it picks the target layer.
                    JSONObject copyAction = action.copy();

                    // 获取原事件绑定的数据层id,后续用于设置新的事件
                    String trigger = copyAction.optString("trigger");
                    // 原配置的disable是指禁用事件
                    // 新配置的enabled则是指启用事件
                    copyAction.put("enabled", !copyAction.optBoolean("disable", false));

                    // Both old keys are dropped: the layer an action sits on now stands for its
                    // trigger, and "enabled" replaces "disable".
                    copyAction.remove("trigger");
                    copyAction.remove("disable");

                    // 兼容不同类型
                    String type = copyAction.optString("type");
                    // Both "popover" and "webPage" become "webPagePopover". Other action types
                    // keep their type and only have trigger and disable converted.
                    if (StringUtils.equals(type, "popover") || StringUtils.equals(type, "webPage")) {

                        copyAction.put("type", "webPagePopover");

                        // 需要兼容原固定值数据
                        Object url = copyAction.opt("url");
                        // A plain string URL is wrapped as {"pathType":"url","value":<url>}; a URL
                        // already in object form is kept as is.
                        if (url instanceof String) {
                            JSONObject newUrl = new JSONObject();
                            newUrl.put("pathType", "url");
                            newUrl.put("value", url);
                            copyAction.put("url", newUrl);
                        }

                        // The defaults below fill only keys that are absent, so values already set
                        // on the old action are kept.
                        if (!copyAction.has("width")) {
                            copyAction.put("width", 500);
                        }
                        if (!copyAction.has("height")) {
                            copyAction.put("height", 500);
                        }
                        if (!copyAction.has("actionType")) {
                            copyAction.put("actionType", "_dialog");
                        }
                        if (!copyAction.has("fillType")) {
                            copyAction.put("fillType", "border");
                        }
                        if (!copyAction.has("backgroundFillType")) {
                            copyAction.put("backgroundFillType", "auto");
                        }

                        // A popover becomes a dynamic dialog with a hidden 24px title. A webPage
                        // becomes a centered dialog with a visible 14px title, plus a default
                        // border and zero padding when those are missing.
                        if (StringUtils.equals(type, "popover")) {
                            copyAction.put("dialogType", "dynamic");
                            // 标题设置
                            if (!copyAction.has("titleConfig")) {
                                JSONObject titleConfig = new JSONObject();
                                titleConfig.put("fontFamily", "Helvetica Neue");
                                titleConfig.put("fontSize", 24);
                                titleConfig.put("isBold", false);
                                titleConfig.put("color", "#FFFFFFFF");
                                titleConfig.put("textAlign", "left");
                                titleConfig.put("displayTitle", false);
                                copyAction.put("titleConfig", titleConfig);
                            }

                        } else {
                            // webPage兼容为居中弹窗
                            copyAction.put("dialogType", "center");
                            // 标题设置
                            if (!copyAction.has("titleConfig")) {
                                JSONObject titleConfig = new JSONObject();
                                titleConfig.put("fontFamily", "Helvetica Neue");
                                titleConfig.put("fontSize", 14);
                                titleConfig.put("isBold", false);
                                titleConfig.put("color", "#000000");
                                titleConfig.put("textAlign", "left");
                                titleConfig.put("displayTitle", true);
                                copyAction.put("titleConfig", titleConfig);
                            }

                            if (!copyAction.has("border")) {
                                // 外边框
                                JSONObject border = new JSONObject();
                                border.put("type", "color");
                                border.put("value", "#ffffff");
                                copyAction.put("border", border);
                                copyAction.put("borderOpacity", 100);
                            }

                            if (!copyAction.has("padding")) {
                                // 内间距
                                JSONObject padding = new JSONObject();
                                padding.put("top", 0);
                                padding.put("right", 0);
                                padding.put("bottom", 0);
                                padding.put("left", 0);
                                copyAction.put("padding", padding);
                            }
                        }

                    }

                    // The action is attached only to the layer whose id equals the old trigger.
                    // With an empty trigger or no matching layer, the converted action is added
                    // nowhere.
                    JSONObject dataLayer = findDataLayerWithID(dataLayers, trigger);

                    if (dataLayer != null) {
                        addActionToDataLayer(copyAction, dataLayer);
                    }
                }
            }
        }
    }

    /**
     * 动画事件兼容处理
     *
     * @param calderData FVS图数据块
     */
    private static void compatibleAnimations(JSONObject calderData) {
        // Only animations without a "uuid" get a random one, so ids already assigned stay stable
        // on later runs.
        JSONArray animations = calderData.optJSONArray("animations");
        if (animations != null) {
            for (int i = 0; i < animations.length(); i++) {
                JSONObject animation = animations.optJSONObject(i);
                if (animation != null && !animation.has("uuid")) {
                    animation.put("uuid", UUID.randomUUID().toString());
                }
            }
        }
    }

    /**
     * 添加响应事件到数据层
     *
     * @param action    对应的新交互事件
     * @param dataLayer dataLayer数据
     */
    private static void addActionToDataLayer(JSONObject action, JSONObject dataLayer) {
        // The "actions" array is created on demand so that the lookup below always has an array to
        // search.
        if (!dataLayer.has("actions")) {
            dataLayer.put("actions", new JSONArray());
        }
        JSONArray actions = dataLayer.optJSONArray("actions");

        for (int i = 0; i < actions.length(); i++) {
            JSONObject layerAction = actions.optJSONObject(i);
            // Ids are compared as strings, and a missing id reads as an empty string, so an action
            // without an id matches the first layer action that also has none.
            if (layerAction != null && ComparatorUtils.equals(action.optString("id"), layerAction.optString("id"))) {
                // 存在用新的取代老的
                actions.remove(i);
                actions.add(action);
                return;
            }
        }
        // No action with the same id was found, so the new action is appended.
        actions.add(action);
    }

    /**
     * 找到指定数据层
     *
     * @param dataLayers 数据层
     * @param dataLayerID 数据层id
     * @return 数据层JSON
     */
    private static JSONObject findDataLayerWithID(JSONArray dataLayers, String dataLayerID) {
        // A null array or an empty id returns null at once, so an action with no trigger is never
        // attached.
        if (dataLayers == null || StringUtils.isEmpty(dataLayerID)) {
            return null;
        }
        for (int i = 0; i < dataLayers.length(); i++) {
            JSONObject dataLayer = dataLayers.optJSONObject(i);
            // The first layer whose "id" equals the given id is returned; each entry is assumed to
            // be an object.
            if (StringUtils.equals(dataLayer.optString("id"), dataLayerID)) {
                return dataLayer;
            }
        }
        return null;
    }

    /**
     * Stories are searched before background stories, and the first widget with a matching id is
     * returned. Null means no match in either array.
     */
    public static JSONObject findWidgetWithID(JSONObject store, String widgetID) {
        JSONObject result = null;
        if (store.has("stories")) {
            result = findWidgetWithIDInStories(store.optJSONArray("stories"), widgetID);
        }
        if (result == null && store.has("backgroundStories")) {
            result = findWidgetWithIDInStories(store.optJSONArray("backgroundStories"), widgetID);
        }
        return result;
    }

    private static JSONObject findWidgetWithIDInStories(JSONArray stories, String widgetID) {
        int len = stories.size();
        for (int i = 0; i < len; i++) {
            JSONObject story = stories.optJSONObject(i);
            if (story.has("widgets")) {
                JSONArray widgets = story.optJSONArray("widgets");
                int size = widgets.size();
                for (int j = 0; j < size; j++) {
                    JSONObject widget = widgets.optJSONObject(j);
                    // The id is compared with equals on widgetID, so widgetID must be non-null,
                    // and a widget whose id is not a String never matches.
                    if (widgetID.equals(widget.opt("id"))) {
                        return widget;
                    }
                }
            }
        }
        return null;
    }


    /**
     * 生成计算后属性 - 公式
     *
     * @param formulas   公式list
     * @param calculator 环境变量
     * @return JSON
     */
    public static JSONObject generateComputeAttribute4Formula(String[] formulas, Calculator calculator) {
        // The result has the shape
        // {"type":"formula","columns":[{"formula":f1},{"formula":f2},...]}.
        JSONObject result = new JSONObject();

        result.put("type", "formula");
        JSONArray columns = new JSONArray();

        // Columns keep the order of the input array, which the formula case of
        // generateComputeAttribute4Dictionary relies on for index 1.
        for (String formula : formulas) {
            JSONObject formulaJO = new JSONObject();
            formulaJO.put("formula", formula);
            columns.add(formulaJO);
        }

        result.put("columns", columns);
        return result;
    }

    /**
     * 生成计算后属性 - 服务端数据集
     *
     * @param datasetName 数据集名称
     * @param columnNames 字段列表
     * @param isSingle    是否生成汇总属性
     * @param calculator  环境变量
     * @return JSON
     */
    public static JSONObject generateComputeAttribute4Dataset(String datasetName, String[] columnNames, boolean isSingle, Calculator calculator) {

        JSONObject result = new JSONObject();

        result.put("type", "dataset");
        result.put("datasetName", datasetName);
        JSONArray columns = new JSONArray();

        // One column is added per name. When isSingle is true each one also gets
        // "summary":"first". For example, ["a"] gives [{"name":"a","summary":"first"}].
        for (String columnName : columnNames) {
            JSONObject nameJO = new JSONObject();
            nameJO.put("name", columnName);
            if (isSingle) {
                nameJO.put("summary", "first");
            }
            columns.add(nameJO);
        }

        result.put("columns", columns);
        return result;
    }

    /**
     * 生成计算后属性 - 设计器字典
     *
     * @param dictionary 设计器字典数据
     * @param calculator 环境变量
     * @return JSON
     */
    public static JSONObject generateComputeAttribute4Dictionary(JSONObject dictionary, Calculator calculator) {

        JSONObject result = null;

        if (dictionary != null) {
            // The payload "type" picks the conversion. A null dictionary, or any type other than
            // "dataQuery", "dataTable" or "formula", returns null.
            final String type = dictionary.optString("type");
            switch (type) {
                case "dataQuery":
                    result = generateComputeAttribute4TableData(dictionary, calculator);
                    break;
                case "dataTable":
                    result = generateComputeAttribute4Database(dictionary);
                    break;
                case "formula":
                    // The value formula goes at index 0 and the text formula at index 1. Only the
                    // text column at index 1 gets "operatorIndex":0.
                    String[] formulas = {
                            dictionary.optJSONObject("itemValue").optString("value"),
                            dictionary.optJSONObject("itemText").optString("value")
                    };
                    result = generateComputeAttribute4Formula(formulas, calculator);
                    result.getJSONArray("columns")
                            .getJSONObject(1)
                            .put("operatorIndex", 0);
                    break;
                default:
                    break;
            }
        }


        return result;

    }

    private static JSONObject generateComputeAttribute4TableData(JSONObject dictionary, Calculator calculator) {
        // A "dataQuery" payload becomes a "dataset" attribute. Its columns come from itemValue and
        // then itemText, so the value column comes first.
        JSONObject payload = JSONObject.create();

        payload.put("type", "dataset");
        String datasetName = dictionary.optString("datasetName", StringUtils.EMPTY);
        payload.put("datasetName", datasetName);
        payload.put("columns", JSONArray.create());

        generateComputeAttribute4TextOrValue(dictionary.optJSONObject("itemValue"), payload.optJSONArray("columns"));
        generateComputeAttribute4TextOrValue(dictionary.optJSONObject("itemText"), payload.optJSONArray("columns"));

        return payload;
    }

    private static JSONObject generateComputeAttribute4Database(JSONObject dictionary) {
        // A "dataTable" payload becomes a "database" attribute, with database, schema and table
        // name copied over, and an empty string used for any that are missing.
        JSONObject payload = JSONObject.create();

        payload.put("type", "database");
        String datasetName = dictionary.optString("database", StringUtils.EMPTY);
        payload.put("database", datasetName);
        String schema = dictionary.optString("schema", StringUtils.EMPTY);
        payload.put("schema", schema);
        String tableName = dictionary.optString("tableName", StringUtils.EMPTY);
        payload.put("tableName", tableName);
        payload.put("columns", JSONArray.create());

        generateComputeAttribute4TextOrValue(dictionary.optJSONObject("itemValue"), payload.optJSONArray("columns"));
        generateComputeAttribute4TextOrValue(dictionary.optJSONObject("itemText"), payload.optJSONArray("columns"));

        return payload;
    }

    /**
     * A null item adds nothing. An item of an unknown type still adds an empty column object. For
     * example, {"type":"index","value":2} adds {"index":2}, and a formula item adds
     * {"formula":f,"operatorIndex":0}.
     */
    private static void generateComputeAttribute4TextOrValue(JSONObject item, JSONArray columns) {
        if (item != null) {
            String type = item.optString("type");
            JSONObject filedJO = JSONObject.create();
            if (StringUtils.equals("name", type)) {
                filedJO.put("name", item.optString("value"));
            } else if (StringUtils.equals("index", type)) {
                filedJO.put("index", item.optInt("value"));
            } else if (StringUtils.equals("formula", type)) {
                filedJO.put("formula", item.optString("value"));
                filedJO.put("operatorIndex", 0);
            }
            columns.add(filedJO);
        }
    }

    public static String convertResourcePathToWidgetId(String resourcePath) {
        // One leading slash is dropped and everything from the last dot onward is cut, so
        // "/c1.json" gives "c1". The path must contain a dot; otherwise lastIndexOf returns -1 and
        // substring throws.
        return resourcePath.substring(resourcePath.startsWith(FORWARD_SLASH) ? 1 : 0, resourcePath.lastIndexOf("."));
    }
}
