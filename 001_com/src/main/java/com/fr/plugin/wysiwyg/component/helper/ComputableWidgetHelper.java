/*
 * Turns front-end JSONWidget options into real FineReport form widgets and gathers the
 * data-control widgets of a template. generateRealWidget picks a widget class by xtype and
 * converts the props JSON into widget values, date ranges, formats and dictionaries. Dictionary
 * JSON is handed to DictionaryConvertHelper and tree settings to TreeDictionaryConvertHelper. Both
 * collectors walk the store widget with DuchampTemplateHelper.traversalJSONWidget. They look only
 * at each node's real widget, so generateRealWidget must already have run for a widget to count.
 */
package com.fr.plugin.wysiwyg.component.helper;

import com.fr.base.Formula;
import com.fr.data.Dictionary;
import com.fr.data.core.db.DBUtils;
import com.fr.data.impl.CustomDictionary;
import com.fr.form.data.DataBinding;
import com.fr.form.ui.CheckBoxGroup;
import com.fr.form.ui.ComboBox;
import com.fr.form.ui.ComboCheckBox;
import com.fr.form.ui.DataControl;
import com.fr.form.ui.DateEditor;
import com.fr.form.ui.DictionaryContainer;
import com.fr.form.ui.RadioGroup;
import com.fr.form.ui.TextEditor;
import com.fr.form.ui.TreeComboBoxEditor;
import com.fr.form.ui.Widget;
import com.fr.form.ui.WidgetValue;
import com.fr.form.ui.WriteUnableRepeatEditor;
import com.fr.json.JSONObject;
import com.fr.locale.InterProviderFactory;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.component.JSONWidget;
import com.fr.plugin.wysiwyg.component.convert.DictionaryConvertHelper;
import com.fr.plugin.wysiwyg.component.convert.TreeDictionaryConvertHelper;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.combination.Pair;
import com.fr.stable.script.CalculatorProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.regex.Pattern;

/**
 * 收集所有组件工具类
 */
public class ComputableWidgetHelper {
    /**
     * 收集所有数据控制组件：组件名（忽略大小写）首次出现的按名称放入map，重名的放入list
     */
    public static Pair<Map<String, Widget>, List<Widget>> collectAllComputableWidget(Widget store) {
        Map<String, Widget> names = new HashMap<>();
        List<Widget> innerWidgets = new ArrayList<>();
        // Names are compared upper-cased, so "Area" and "AREA" clash. The map keeps the first
        // spelling seen as its key, and every later clash goes to the list.
        Set<String> upperCaseName = new HashSet<>();
        DuchampTemplateHelper.traversalJSONWidget(
                store,
                widget -> {
                    Widget realWidget = widget.getRealWidget();
                    if (realWidget instanceof DataControl) {
                        // getWidgetName() is upper-cased with no null check, so every data-control
                        // widget reached here needs a name.
                        if (upperCaseName.contains(widget.getWidgetName().toUpperCase())) {
                            innerWidgets.add(realWidget);
                        } else {
                            names.put(widget.getWidgetName(), realWidget);
                            upperCaseName.add(widget.getWidgetName().toUpperCase());
                        }
                    }
                }
        );
        return new Pair<>(names, innerWidgets);
    }

    /**
     * 收集模板中控件名不重复的数据控制组件
     * @param template 模板
     * @return 所有组件
     */
    public static List<Widget> collectAllJSONWidgetsWithoutSameName(DuchampTemplate template) {
        return collectAllJSONWidgetsWithoutSameName(template.getStoreWidget());
    }

    private static List<Widget> collectAllJSONWidgetsWithoutSameName(Widget store) {
        List<Widget> names = new ArrayList<>();
        Set<String> controllerName = new HashSet<>();
        DuchampTemplateHelper.traversalJSONWidget(
                store,
                widget -> {
                    Widget realWidget = widget.getRealWidget();
                    // Unlike the method above, this compares names exactly, with case mattering.
                    // It reads the name from the real widget and returns the JSONWidget wrappers
                    // rather than the real widgets.
                    if (realWidget instanceof DataControl) {
                        String name = realWidget.getWidgetName();
                        // 过滤空字符串
                        if (StringUtils.isNotEmpty(name)) {
                            // 按控件名判重
                            if (!controllerName.contains(name)) {
                                names.add(widget);
                            }
                            // The name is recorded on every occurrence, so only the first widget
                            // with a given name is kept in traversal order.
                            controllerName.add(name);
                        }
                    }
                }
        );
        return names;
    }

    /**
     * 将JSONWidget转换为RealWidget，设置给其realWidget成员变量
     * @param widget 前端的JSONWidget
     */
    public static void generateRealWidget(JSONWidget widget) {
        Widget realWidget = null;
        // Each supported xtype maps to one widget class. The three tree, tree-view and cascade
        // xtypes all share the tree combo editor. An unknown xtype leaves realWidget null, and the
        // JSONWidget is left untouched.
        switch (widget.getXType()) {
            case "d-controller-combo":
                ComboBox comboBox = new ComboBox();
                realWidget = convertComboBox(widget.getOptions(), comboBox);
                break;
            case "d-controller-multi-combo":
                ComboCheckBox comboCheckBox = new ComboCheckBox();
                realWidget = convertComboBox(widget.getOptions(), comboCheckBox);
                break;
            case "d-controller-radio-group":
                RadioGroup radioGroup = new RadioGroup();
                realWidget = convertButtonGroup(widget.getOptions(), radioGroup);
                break;
            case "d-controller-checkbox-group":
                CheckBoxGroup checkBoxGroup = new CheckBoxGroup();
                realWidget = convertButtonGroup(widget.getOptions(), checkBoxGroup);
                break;
            case "d-controller-datetime":
                realWidget = convertDateEditor(widget.getOptions());
                break;
            case "d-controller-input":
                TextEditor textEditor = new TextEditor();
                textEditor.setWidgetValue(convertWidgetValue(widget.getOptions()));
                realWidget = textEditor;
                break;
            case "d-controller-tree-combo":
            case "d-controller-tree-view":
            case "d-controller-cascade-select":
                realWidget = convertTreeComboBoxEditor(widget.getOptions());
                break;
            default:
                break;
        }
        if (realWidget != null) {
            // The real widget takes its name from getControlName and the JSONWidget's ID, so
            // collectors and lookups see the configured parameter name.
            String controlName = getControlName(widget);
            realWidget.setWidgetName(controlName);
            realWidget.setWidgetID(widget.getWidgetID());
            widget.setRealWidget(realWidget);
        }
    }

    private static String getControlName(JSONWidget widget) {
        String controlName = widget.getWidgetName();
        // If props.relatedParams exists, its valueConfig replaces the widget name. A null result
        // becomes the empty string.
        JSONObject props = widget.getOptions().optJSONObject("props");
        if (props != null) {
            JSONObject relatedParams = props.optJSONObject("relatedParams");
            if (relatedParams != null) {
                controlName = relatedParams.optString("valueConfig");
            }
        }
        return controlName == null ? "" : controlName;
    }

    /**
     * Accepts an optional minus sign followed only by digits. For example, "1700000000000" and
     * "-5" match, while "12.5", "2024-01-01" and "" do not.
     */
    private static final Pattern TIMESTAMP_PATTERN = Pattern.compile("^-?\\d+$");
    public static boolean isTimestamp(Object time){
        if (time == null) {
            return false;
        }
        String targetStr = time.toString();
        return !StringUtils.isEmpty(targetStr) && TIMESTAMP_PATTERN.matcher(targetStr).matches();
    }

    /**
     * 过滤 startDate、endDate、defaultValue 中的值为合法的时间戳的情况
     */
    private static DateEditor convertDateEditor(JSONObject jsonObject) {
        // The anonymous subclass changes how values are stored in config. A Date becomes its epoch
        // milliseconds, and a value that already looks like a timestamp is kept as is. Everything
        // else goes to the normal DateEditor conversion.
        DateEditor dateEditor = new DateEditor(){
            @Override
            public Object value2Config(Object value, CalculatorProvider ca) {
                if (value instanceof Date) {
                    return ((Date)value).getTime();
                }
                if (isTimestamp(value)){
                    return value;
                }
                return super.value2Config(value, ca);
            }
        };
        dateEditor.setWidgetValue(convertWidgetValue(jsonObject));
        // props is read without a null check here and in convertWidgetValue, so date-controller
        // options must carry a props object.
        JSONObject config = jsonObject.optJSONObject("props");
        JSONObject extendFormat = config.optJSONObject("extend");
        if (extendFormat != null) {
            JSONObject dateRange = extendFormat.optJSONObject("dateRange");
            if (dateRange != null) {
                JSONObject start = dateRange.optJSONObject("start");
                setStartEndDate(start, dateEditor::setStartText, dateEditor::setStartDate);
                JSONObject end = dateRange.optJSONObject("end");
                setStartEndDate(end, dateEditor::setEndText, dateEditor::setEndDate);
            }
        }
        JSONObject date = config.optJSONObject("formatConfig");
        if (date != null) {
            String type = date.optString("type");
            // A display format is applied only when formatConfig has type "date" and a payload.
            // Otherwise the editor keeps its default format.
            if ("date".equals(type)) {
                JSONObject payload = date.optJSONObject("payload");
                if (payload != null) {
                    String format = payload.optString("value");
                    dateEditor.setFormatText(format);
                }
            }
        }
        // 未配置或类型不是"string"时返回日期，"string"时返回字符串
        JSONObject date1 = config.optJSONObject("parseDateConfig");
        if (date1 != null) {
            dateEditor.setReturnDate(!"string".equals(date1.optString("type")));
        } else {
            dateEditor.setReturnDate(true);
        }
        return dateEditor;
    }

    private static void setStartEndDate(JSONObject config, Consumer<String> setText, Consumer<Object> setObject){
        Object value = convertValue(config);
        if (value == null){
            return;
        }
        // A Date bound becomes text holding its milliseconds, for example "1700000000000".
        // Strings, formulas and data bindings are passed to the object setter unchanged.
        if (value instanceof Date) {
            setText.accept(String.valueOf(((Date)value).getTime()));
        } else {
            setObject.accept(value);
        }
    }

    /**
     * Radio and checkbox groups also get completeDefaultDictionary, so they always end with a
     * dictionary. Combo boxes skip that step and may have none.
     */
    private static WriteUnableRepeatEditor convertButtonGroup(JSONObject jsonObject, WriteUnableRepeatEditor comboBox) {
        comboBox.setWidgetValue(convertWidgetValue(jsonObject));
        Pair<Dictionary, Boolean> dic = convertWidgetDictionary(jsonObject);
        if (dic != null) {
            // The pair's second item is the "repeatable" flag from dataDictionaryConfig, and it is
            // passed straight to setRemoveRepeat.
            comboBox.setRemoveRepeat(dic.getSecond());
            comboBox.setDictionary(dic.getFirst());
        }
        completeDefaultDictionary(comboBox);
        return comboBox;
    }

    private static ComboBox convertComboBox(JSONObject jsonObject, ComboBox comboBox) {
        comboBox.setWidgetValue(convertWidgetValue(jsonObject));
        Pair<Dictionary, Boolean> dic = convertWidgetDictionary(jsonObject);
        if (dic != null) {
            comboBox.setRemoveRepeat(dic.getSecond());
            comboBox.setDictionary(dic.getFirst());
        }
        return comboBox;
    }

    /**
     * 数据控制器options的valueConfig转为WidgetValue
     */
    private static WidgetValue convertWidgetValue(JSONObject widget) {
        JSONObject config = widget.optJSONObject("props");
        JSONObject obj = config.optJSONObject("valueConfig");
        // valueConfig is passed to convertValue, which reads its type and payload without checking
        // that valueConfig exists.
        Object value = convertValue(obj);
        WidgetValue widgetValue = new WidgetValue();
        widgetValue.setValue(value);
        return widgetValue;
    }

    /**
     * 将valueConfig的value转为Object值
     */
    private static Object convertValue(JSONObject obj) {
        Object value = null;
        JSONObject payload = obj.optJSONObject("payload");
        String type = obj.optString("type");
        // The type chooses the Java form of the value. An unrecognised type gives null.
        switch (type) {
            case "string":
                value = payload.optString("value");
                break;
            case "date":
                // An empty date payload means no date was chosen and is stored as the empty
                // string. Otherwise payload.date is read as epoch milliseconds.
                if (payload.isEmpty()){
                    value = "";
                } else{
                    Date date = new Date(payload.optLong("date"));
                    value = date;
                }
                break;
            case "formula":
                String content = payload.optString("formula");
                // For example, "=SUM(A1)" becomes a Formula, while "SUM(A1)" stays plain text.
                if (StringUtils.isNotEmpty(content) && content.startsWith("=")) {
                    // 公式必须以=号开头
                    value = new Formula(content);
                } else {
                    value = content;
                }
                break;
            case "field":
                String dataset = payload.optString("dataSet");
                String field = payload.optString("field");
                DataBinding dataBinding = new DataBinding(dataset, field);
                // A dataset and field pair that fails validate() is stored as the empty string
                // rather than as a binding.
                if (dataBinding.validate()) {
                    value = dataBinding;
                } else {
                    // 如果没选择值,则为空字符串
                    value = "";
                }
                break;
            case "data":
                value = convertDictionary(payload);
                break;
            default:
                break;
        }
        return value;
    }

    private static Pair<Dictionary, Boolean> convertWidgetDictionary(JSONObject widget) {
        JSONObject config = widget.optJSONObject("props");
        JSONObject dataConfig = config.optJSONObject("dataDictionaryConfig");
        Dictionary dic = convertDictionary(dataConfig);
        // Returns null when no dictionary could be built, and callers then leave the widget's
        // dictionary and repeat flag unchanged.
        return dic == null ? null : new Pair<>(dic, dataConfig.optBoolean("repeatable"));
    }

    private static Dictionary convertDictionary(JSONObject payload) {
        if (payload == null) {
            return null;
        }
        // The dictionary JSON sits under payload.value. Table-type dictionaries resolve their
        // connection name through DBUtils.checkDBConnection.
        JSONObject jsonObject = payload.optJSONObject("value");
        return DictionaryConvertHelper.convert(jsonObject, DBUtils::checkDBConnection);
    }

    /**
     * 完善数据字典
     */
    private static void completeDefaultDictionary(DictionaryContainer dc) {
        Dictionary d = dc.getDictionary();
        if (d == null) {
            dc.setDictionary(defaultDictionary());
        }
    }

    /**
     * 默认的数据字典
     */
    private static Dictionary defaultDictionary() {
        String item = InterProviderFactory.getProvider().getLocText("Fine-Plugin_Item_Text");
        // Builds two items from the localised item text with 1 and 2 appended, such as "Item1" and
        // "Item2" if the text were "Item". The same array serves as both keys and display values.
        String[] defaultValues = new String[]{item + "1", item + "2"};
        return new CustomDictionary(defaultValues, defaultValues);
    }

    /**
     * 树或级联的配置转化
     *
     * @param obj 树控件的options
     * @return 树编辑器
     */
    private static TreeComboBoxEditor convertTreeComboBoxEditor(JSONObject obj) {
        TreeComboBoxEditor edit;
        try {
            // 注意，这个extend与数据控制器外面的extend不一样，里面的Extend里面会有树的配置数据字典等信息
            JSONObject extend = obj.optJSONObject("props").optJSONObject("extend");
            edit = TreeDictionaryConvertHelper.convert(extend.optString("dataDictionary"));
            JSONObject customOptions = extend.optJSONObject("customOptions");
            if (customOptions != null) {
                // Each tree option is read with optBoolean, so an absent flag switches that option
                // off.
                edit.getTreeAttr().setAjax(customOptions.optBoolean("async"));
                edit.getTreeAttr().setMultipleSelection(customOptions.optBoolean("multiSelection"));
                edit.getTreeAttr().setReturnFullPath(customOptions.optBoolean("returnFullPath"));
                edit.getTreeAttr().setSelectLeafOnly(customOptions.optBoolean("selectLeafOnly"));
            }

            JSONObject parseValueConfig = obj.optJSONObject("props").optJSONObject("parseValueConfig");
            if (parseValueConfig != null) {
                // value有string字符串与数组两种
                if (StringUtils.equals(parseValueConfig.optString("type"), "string")) {
                    JSONObject payload = parseValueConfig.optJSONObject("payload");
                    if (payload != null) {
                        edit.setReturnString(true);
                        edit.setDelimiter(payload.optString("splitor"));
                        edit.setStartSymbol(payload.optString("startSymbol"));
                        edit.setEndSymbol(payload.optString("endSymbol"));
                    }
                } else if (StringUtils.equals(parseValueConfig.optString("type"), "array")) {
                    edit.setReturnString(false);
                }
            }
        } catch (Exception e) {
            edit = new TreeComboBoxEditor();
        }
        // The widget value is set outside the try, so it applies to both the parsed editor and the
        // fallback.
        edit.setWidgetValue(convertWidgetValue(obj));
        return edit;
    }
}
