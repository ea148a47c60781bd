/*
 * Computes the client-side state of form widgets. For each widget it builds the widget's JSON
 * config, pulls out a "calculation" object (choice data, date value and range, or text value) and
 * a cleaned "dependence" list, and stores both under the widget ID. executeAll handles the control
 * widgets first, then the data-control widgets from the other list after setting their values
 * again. Both loops share one map keyed by upper-cased widget name, so widgets with the same name
 * reuse the first value computed. Single-widget entry points find a widget by ID in a template and
 * either build its result or fetch its data array, with data passes wrapped in
 * ComboDataFilter.setIgnoreLimit and removeIgnoreLimit.
 */
package com.fr.plugin.wysiwyg.web.component.execute;

import com.fr.base.TableData;
import com.fr.data.act.Producer;
import com.fr.data.impl.NameTableData;
import com.fr.data.impl.RecursionTableData;
import com.fr.data.impl.TableDataDictionary;
import com.fr.form.data.WidgetOutletFactory;
import com.fr.form.main.ExecuteWidgetHelper;
import com.fr.form.ui.DataControl;
import com.fr.form.ui.DateEditor;
import com.fr.form.ui.TreeEditor;
import com.fr.form.ui.Widget;
import com.fr.form.ui.filter.ComboDataFilter;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.component.JSONWidget;
import com.fr.plugin.wysiwyg.component.helper.ComputableWidgetHelper;
import com.fr.plugin.wysiwyg.web.compute.dataset.TreeDatasetAttribute;
import com.fr.script.Calculator;
import com.fr.stable.collections.combination.Pair;
import com.fr.stable.core.NodeVisitor;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.web.Repository;
import com.fr.stable.web.SessionProvider;
import com.fr.web.NodeVisitorFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.skywalking.apm.toolkit.trace.Trace;

public class ComputableWidgetExecutor {

    /**
     * Fills result in place and returns it: each key is a widget ID and each value holds
     * "dependence" and "calculation". Control widgets run first so their values are cached before
     * the other widgets are evaluated.
     */
    @Trace
    public static JSONObject executeAll(final Repository repo, final CalculatorProvider calculatorProvider, Pair<Map<String, Widget>, List<Widget>> pair, final JSONObject result) {
        // Lifts the combo filter's limit for the whole pass; it is restored only after
        // dealWithWidgetData returns.
        ComboDataFilter.setIgnoreLimit();
        // The provider must supply a Calculator, or this cast fails.
        final Calculator calculator = (Calculator) calculatorProvider.asInstance();
        final Map<String, Widget> controlWidgets = pair.getFirst();
        final List<Widget> otherWidgets = pair.getSecond();

        // 绑定数据：控件和非控件一起执行
        ExecuteWidgetHelper.dealWithWidgetData(controlWidgets, calculator, new ExecuteWidgetHelper.WidgetExecutor() {

            // Callback run by dealWithWidgetData; widgetResult is handed on to setWidgetValue and
            // cleared per widget by upper-cased name.
            @Override
            protected void execute(JSONObject widgetResult) {
                // Shared by both loops: the first widget with a given upper-cased name stores its
                // value here, and a later one, e.g. "Area" after "AREA", receives that value
                // instead of its own.
                Map<String, Object> tmpValueResults = new HashMap<>();
                for (Map.Entry<String, Widget> entry : controlWidgets.entrySet()) {
                    Widget realWidget = entry.getValue();
                    //这里对结果都要缓存一下，如果是重名的控件，那么直接取缓存中的到的结果
                    JSONObject resultConfig = getWidgetResult(realWidget, repo, calculator, tmpValueResults);
                    result.put(realWidget.getWidgetID(), resultConfig);
                }
                //计算非控件指标
                Map<String, Widget> ignore = new HashMap<>();
                // Only DataControl widgets from the other list get an entry in result; the rest
                // are skipped.
                for (Widget widget : otherWidgets) {
                    if (widget instanceof DataControl) {
                        // Clears this widget's earlier entry under its upper-cased name before
                        // setWidgetValue is called for it.
                        widgetResult.remove(widget.getWidgetName().toUpperCase());
                        //把之前控件的值塞到map中去，后面可能会被一些控件引用
                        ExecuteWidgetHelper.setWidgetValue(widget, ignore, calculator, widgetResult);
                        JSONObject resultConfig = getWidgetResult(widget, repo, calculator, tmpValueResults);
                        result.put(widget.getWidgetID(), resultConfig);
                    }
                }
            }
        });
        ComboDataFilter.removeIgnoreLimit();
        return result;
    }

    /**
     * Overload with no name cache, so updateControllerValue2Session is always called.
     */
    private static JSONObject getWidgetResult(Widget widget, Repository repo, Calculator c) {
        return getWidgetResult(widget, repo, c, null);
    }

    /**
     * Builds the config, derives calculation by xtype, reconciles same-named widgets, then wraps
     * dependence and calculation together; tmpValueResults may be null.
     */
    private static JSONObject getWidgetResult(Widget widget, Repository repo, Calculator c,
                                              Map<String, Object> tmpValueResults) {

        final NodeVisitor visitor = NodeVisitorFactory.createNodeVisitor(repo.getHttpServletRequest());
        JSONObject jsonConfig = widget.createJSONConfig(repo, c, visitor);
        JSONObject calculation = new JSONObject();
        Object dateValue = null;
        switch (widget.getXType()) {
            case "combo":
            case "treecombobox":
            case "tagcombocheckbox":
            case "combocheckbox":
            case "radiogroup":
            case "checkboxgroup":
                // Choice widgets without controlAttr keep an empty calculation.
                if (jsonConfig.has("controlAttr")) {
                    calculation = jsonConfig.optJSONObject("controlAttr");
                    // Guarantees a "data" key, defaulting to the empty string.
                    if (!calculation.has("data")) {
                        calculation.put("data", "");
                    }
                }
                break;
            case "datetime":
                // 日期值可能是带毫秒数的对象，也可能是按格式书写的文本
                if (jsonConfig.optJSONObject("value") != null) {
                    calculation.put("value", jsonConfig.optJSONObject("value").opt("date_milliseconds"));
                    dateValue = dateEditorValue4SessionParameter(widget, calculation);
                } else {
                    dateValue = jsonConfig.opt("value");
                    calculation.put("value", convert2Timestamp(widget, dateValue));
                }

                // Both range bounds go through the same conversion, so a missing or non-text bound
                // passes through unchanged.
                JSONObject dateRange = new JSONObject().put("start", convert2Timestamp(widget, jsonConfig.opt("startDate"))).put("end", convert2Timestamp(widget, jsonConfig.opt("endDate")));
                calculation.put("extend", new JSONObject().put("dateRange", dateRange));
                break;
            case "text":
                // 文本控件直接取value
                calculation.put("value", jsonConfig.opt("value"));
                break;
            default:
                break;
        }

        //同步重名控件的值之间的关系
        if (tmpValueResults != null) {
            Object alreadyExecutedSameNameWidgetValue = tmpValueResults.get(widget.getWidgetName().toUpperCase());
            if (alreadyExecutedSameNameWidgetValue != null) {
                calculation.put("value", alreadyExecutedSameNameWidgetValue);
            } else {
                tmpValueResults.put(widget.getWidgetName().toUpperCase(), calculation.opt("value"));
                updateControllerValue2Session(widget, calculation, dateValue);
            }
        } else {
            updateControllerValue2Session(widget, calculation, dateValue);
        }

        JSONObject result = new JSONObject();
        result.put("dependence", getWidgetDependenceResult(jsonConfig));
        result.put("calculation", calculation);
        return result;
    }

    private static void updateControllerValue2Session(Widget widget, JSONObject calculation, Object dateValue) {
    }

    private static Object dateEditorValue4SessionParameter(Widget widget, JSONObject calculation) {
        return null;
    }

    /**
     * Reads "value" as milliseconds: null gives an empty string, otherwise a Date, e.g. 0 gives
     * the epoch.
     */
    public static Object dealDateParameter(JSONObject jsonObject) {
        Long timestamp = jsonObject.getNumberOfLong("value");
        return timestamp == null ? "" : new Date(timestamp);
    }

    /**
     * Converts only text input for a DateEditor. Strings that isTimestamp accepts are read as a
     * long; others are parsed with the widget's format text. A parse failure returns the input
     * unchanged.
     */
    private static Object convert2Timestamp(Widget widget, Object o) {
        if (widget instanceof DateEditor && o instanceof String) {
            if (ComputableWidgetHelper.isTimestamp(o)) {
                return Long.valueOf((String) o);
            }
            try {
                Date date = new SimpleDateFormat(((DateEditor) widget).getFormatText()).parse((String) o);
                if (date == null) {
                    return o;
                }
                return date.getTime();
            } catch (ParseException e) {
                return o;
            }
        }
        return o;
    }

    /**
     * Prefers valueDependence and falls back to dependence only when valueDependence is absent or
     * not an array.
     */
    private static JSONArray getWidgetDependenceResult(JSONObject jsonConfig) {
        JSONArray jsonArray = jsonConfig.optJSONArray("valueDependence");
        if (jsonArray == null) {
            jsonArray = jsonConfig.optJSONArray("dependence");
        }
        return dealWidgetDependence(jsonArray);
    }

    /**
     * Drops "$$$" entries and strips one leading "$", e.g. ["$a","b","$$$"] becomes ["a","b"];
     * null gives an empty array.
     */
    public static JSONArray dealWidgetDependence(JSONArray jsonArray) {
        if (jsonArray == null) {
            return new JSONArray();
        }
        JSONArray dependence = new JSONArray();
        for (int i = 0, len = jsonArray.size(); i < len; i++) {
            String dep = jsonArray.optString(i);
            if (!"$$$".equals(dep)) {
                dependence.add(dep.startsWith("$") ? dep.substring(1) : dep);
            }
        }
        return dependence;
    }

    /**
     * Same stripping but without the "$$$" filter, so "$$$" becomes "$$".
     */
    public static JSONArray dealWidgetDependence(String[] deps) {
        JSONArray dependence = new JSONArray();
        for (String dep : deps) {
            dependence.add(dep.startsWith("$") ? dep.substring(1) : dep);
        }
        return dependence;
    }

    /**
     * Returns the whole config with dependence replaced by the cleaned list.
     */
    private static JSONObject executeCommonComputableWidget(Widget widget, Repository repo, Calculator c) {
        final NodeVisitor visitor = NodeVisitorFactory.createNodeVisitor(repo.getHttpServletRequest());
        JSONObject jsonConfig = widget.createJSONConfig(repo, c, visitor);
        // 返回控件依赖
        jsonConfig.put("dependence", getWidgetDependenceResult(jsonConfig));
        return jsonConfig;
    }

    /**
     * Runs the data pass for this widget alone, keyed by its name as written, then builds its
     * result with no name cache.
     */
    private static JSONObject executeDataControlWidget(Widget widget, Repository repo, Calculator c) {
        Map<String, Widget> widgets = new HashMap<>();
        widgets.put(widget.getWidgetName(), widget);
        ComboDataFilter.setIgnoreLimit();
        ExecuteWidgetHelper.dealWithWidgetData(widgets, c);
        ComboDataFilter.removeIgnoreLimit();

        return getWidgetResult(widget, repo, c);
    }

    /**
     * Resolves the JSON widget by ID and evaluates its real widget; non-DataControl widgets give
     * JSONObject.EMPTY.
     */
    public static JSONObject executeWidget(String widgetID, Repository repository, Calculator calculator, DuchampTemplate duchampTemplate) {
        JSONWidget jsonWidget = DuchampTemplateHelper.findJSONWidgetByID(duchampTemplate, widgetID);
        return executeWidget(jsonWidget.getRealWidget(), repository, calculator);
    }

    /**
     * Collects the table names that the tree editor's dictionaries depend on; only
     * TableDataDictionary entries contribute.
     */
    public static void getTreeEditorDependenceTable(DuchampTemplate duchampTemplate, TreeEditor realWidget, JSONArray result) {
        TreeDatasetAttribute.dealWithDictionary(realWidget, dictionary -> {
            if (dictionary instanceof TableDataDictionary) {
                addTableData((TableDataDictionary) dictionary, result, duchampTemplate);
            }
        }, null);
    }

    /**
     * Only named table data adds anything. When the reference holds no table, the template's table
     * of that name is used. A recursion table adds its source table's name before its own, giving
     * two entries.
     */
    private static void addTableData(TableDataDictionary dictionary, JSONArray result, DuchampTemplate duchampTemplate) {
        TableData tableData = dictionary.getTableData();
        if (tableData instanceof NameTableData) {
            String name = tableData.getName();
            TableData _tableData = ((NameTableData) tableData).getTableData();
            if (_tableData == null) {
                _tableData = duchampTemplate.getTableData(name);
            }
            if (_tableData instanceof RecursionTableData) {
                result.add(((RecursionTableData) _tableData).getOriginalTableDataName());
            }
            result.add(name);
        }
    }

    /**
     * Only Producer widgets have data. "reload" is set to false on the request before the outlet
     * builds the array, and a null array becomes empty.
     */
    public static JSONArray executeWidgetData(String widgetID, SessionProvider sessionProvider, CalculatorProvider calculatorProvider, HttpServletRequest request, DuchampTemplate duchampTemplate) throws Exception {
        Widget widget = DuchampTemplateHelper.findWidgetByID(duchampTemplate, widgetID);
        if (widget instanceof Producer) {
            request.setAttribute("reload", false);
            // 获取控件对应的数据
            ComboDataFilter.setIgnoreLimit();
            JSONArray result = WidgetOutletFactory.createWidgetDataOutlet(request, widget).createJSONData(sessionProvider, calculatorProvider, request, widget);
            ComboDataFilter.removeIgnoreLimit();
            if (result == null) {
                result =  JSONArray.create();
            }
            return result;
        } else {
            return new JSONArray();
        }
    }

    /**
     * DataControl widgets get a full result; every other widget gets the shared JSONObject.EMPTY.
     */
    private static JSONObject executeWidget(Widget widget, Repository repo, Calculator calculator) {
        if (widget instanceof DataControl) {
            return executeDataControlWidget(widget, repo, calculator);
        }
        else {
            return JSONObject.EMPTY;
        }
    }


}
