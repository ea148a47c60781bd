/*
 * Static helpers for workbook and chart JSON components. They derive a component's config-file id
 * and turn ids into file names and back by suffix. They also detect EC workbooks and charts,
 * search widget trees depth-first and build JSONWidgets from a JSON array. The suffix constants
 * ".cpt", ".ec" and ".chart" are shared by the naming methods.
 */
package com.fr.plugin.wysiwyg.component.helper;

import com.fr.common.annotations.Compatible;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.component.JSONWidget;
import com.fr.stable.StringUtils;

import java.util.Collection;
import java.util.function.Consumer;

public class JSONWidgetHelper {

    private static final String oldWorkBookSuffix = ".cpt";
    private static final String workBookSuffix = ".ec";
    private static final String chartSuffix = ".chart";

    /**
     * 提取配置文件的id, 这里直接取电子表格的widgetID或者配置文件id.
     *
     *
     * @param widget 目标workBook
     *
     * @return String 配置文件id
     */
    public static String getConfigFileID(JSONWidget widget) {
        // The widget ID is the default, and a non-empty props.configFile overrides it. For
        // example, ID "w1" with configFile "abc" gives "abc", while an empty configFile gives
        // "w1".
        String id = widget.getWidgetID();
        JSONObject options = widget.getOptions();
        if (options != null) {
            JSONObject props = options.optJSONObject("props");
            if (props != null) {
                String configFile = props.optString("configFile");
                if (StringUtils.isNotEmpty(configFile)) {
                    id = configFile;
                }
            }
        }
        return id;
    }

    /**
     * EC配置文件的名字
     *
     *
     * @param id ec的id
     *
     * @return String 配置文件名字
     */
    public static String getECFileNameFromID(String id) {
        // Appends ".ec", so "abc" becomes "abc.ec".
        return id + workBookSuffix;
    }

    /**
     * Chart配置文件的名字
     *
     * @param id chart的id
     *
     * @return String 配置文件名字
     */
    public static String getChartFileNameFromID(String id) {
        return id + chartSuffix;
    }

    /**
     * 从名字获取ID
     *
     *
     * @param name 配置文件名
     *
     * @return String ID
     */
    public static String getIDFromName(String name) {
        // Every occurrence of each suffix is removed, not just a trailing one. "report.cpt" gives
        // "report", "a.chart" gives "a", and "x.ecy.ec" gives "xy". A null name throws
        // NullPointerException.
        return name.replace(oldWorkBookSuffix, "").replace(workBookSuffix, "").replace(chartSuffix,"");
    }


    /**
     * 更新后缀名
     *
     * @param   workBookName 选择表配置文件名
     *
     * @return  String 转换ec后缀的文件名
     */
    @Compatible
    public static String updateSuffix(String workBookName) {
        // Replaces every ".cpt" occurrence, so "a.cpt" becomes "a.ec".
        return workBookName.replace(oldWorkBookSuffix, workBookSuffix);
    }

    /**
     * 判断是否是EC选择表
     *
     * @param workBook 当前模板的workBook
     *
     * @return boolean 是否是EC选择表
     */
    @Compatible
    public static boolean isECWorkBook(JSONWidget workBook) {
        // A missing workbookName yields the empty string, so the result is false.
        return getCompatibleWorkBookName(workBook).endsWith(workBookSuffix);
    }

    /**
     * 获取选择表配置文件名字,兼容旧版本.
     *
     * @param workBook 选择表组件
     *
     * @return String 选择表配置文件名
     */
    @Compatible
    public static String getCompatibleWorkBookName(JSONWidget workBook) {
        // props is fetched with the strict getter, while workbookName defaults to empty.
        return workBook.getOptions().getJSONObject("props").optString("workbookName", StringUtils.EMPTY);
    }

    /**
     * 判断是否是chart组件
     *
     * @param data json对象
     *
     * @return boolean 是否是chart组件
     */
    public static boolean isChart(JSONObject data) {
        // Matches any type with the "d-chart" prefix, such as "d-chart-bar". A missing type gives
        // false.
        String type = data.optString("type", StringUtils.EMPTY);
        return StringUtils.isNotEmpty(type) && type.startsWith("d-chart");
    }

    /**
     *
     * 在孩子及其后代中查找满足比较器的组件.
     *
     * @param children 所有孩子
     * @param comparator  属性比较器
     *
     * @return 目标组件
     */
    public static JSONWidget findComponent(AttributeComparator comparator, Collection<JSONWidget> children) {
        // Pre-order, depth-first search: each component is tested before its descendants, and the
        // first match in iteration order wins. Subtrees are searched through the component's own
        // findComponent. The result is null for an empty collection or when nothing matches.
        for (JSONWidget component : children) {
            if (comparator.isEqual(component)) {
                return component;
            }
            if (component.hasChildren()) {
                JSONWidget jsonWidget = component.findComponent(comparator);
                if (jsonWidget != null) {
                    return jsonWidget;
                }
            }
        }
        return null;
    }

    /**
     *
     * @param key 属性名
     * @param value 属性值
     * @param children 所有孩子
     *
     * @return 查找孩子中是否有满足Options对应key的属性为value的component
     */
    public static JSONWidget findComponent(String key, Object value,  Collection<JSONWidget> children) {
        // Tests the options entry under key against value, with value as the first argument to
        // ComparatorUtils.equals.
        return findComponent(component -> ComparatorUtils.equals(value, component.getOptions().get(key)), children);
    }

    public static void generateJSONWidgets(JSONArray childrenJSONArray, Consumer<JSONWidget> consumer) {
        // A null or empty array leaves the consumer uncalled.
        if (childrenJSONArray != null && childrenJSONArray.length() > 0) {
            int length = childrenJSONArray.length();
            for (int index = 0; index < length; index++) {
                try {
                    // Any exception, whether from building the widget or from the consumer itself,
                    // is swallowed. Bad entries are therefore skipped silently and the loop
                    // continues.
                    consumer.accept(new JSONWidget(childrenJSONArray.optJSONObject(index)));
                } catch (Exception ignore) {
                    //error child, ignore it
                }
            }
        }
    }

    /**
     * Predicate used by findComponent to pick the target widget.
     */
    @FunctionalInterface
    public interface AttributeComparator {
        boolean isEqual(JSONWidget component);
    }
}
