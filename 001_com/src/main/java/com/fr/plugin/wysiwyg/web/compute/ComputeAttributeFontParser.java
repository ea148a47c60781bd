/*
 * Finds the fonts a workbook or chart widget depends on, using the type, id and chart payload of a
 * configured attribute JSON. Both kinds are looked up on the session's form and reduce to the
 * widget's own font dependency list; other types give an empty array.
 */
package com.fr.plugin.wysiwyg.web.compute;

import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.report.AbstractDuchampWidget;
import com.fr.plugin.wysiwyg.report.DuchampChartCollection;
import com.fr.plugin.wysiwyg.report.DuchampElementCaseWidget;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 字体依赖解析
 */
public class ComputeAttributeFontParser {
    public static final ComputeAttributeFontParser INSTANCE = new ComputeAttributeFontParser();

    private ComputeAttributeFontParser() {
    }

    public static ComputeAttributeFontParser getInstance() {
        return INSTANCE;
    }

    /**
     * 根据配置的ComputeAttributeJO，返回字体依赖
     */
    public JSONArray parseFont(JSONObject computeAttributeJO, DuchampSessionIDInfo sessionIDInfo) {
        String type = computeAttributeJO.optString("type");

        // Stays empty for any type other than workbook or chart.
        JSONArray result = new JSONArray();
        if (ComparatorUtils.equals("workbook", type)) {
            result.addAll(cptDependence(computeAttributeJO.optString("id"), sessionIDInfo));
        } else if (ComparatorUtils.equals("chart", type)) {
            // 图表
            String chartType = computeAttributeJO.optJSONObject("payload").optString("chartType");
            // Charts need payload.chartType alongside their id to be found.
            result.addAll(chartDependence(computeAttributeJO.optString("id"), sessionIDInfo, chartType));
        }
        return result;

    }

    /**
     * 图表组件的参数依赖字体
     */
    private static JSONArray chartDependence(String widgetID, DuchampSessionIDInfo duchampSessionIDInfo, String widgetType) {
        // The lookup passes null and false for its last two arguments, as the data set parser
        // does.
        DuchampChartCollection duchampChartCollection = duchampSessionIDInfo.getForm().getDuchampChartCollectionByID(widgetID, widgetType, null, false);
        return widgetFontDependence(duchampChartCollection);
    }

    /**
     * 填报组件的参数依赖字体
     */
    private static JSONArray cptDependence(String id, DuchampSessionIDInfo duchampSessionIDInfo) {
        DuchampElementCaseWidget duchampElementCaseWidget = duchampSessionIDInfo.getForm().getElementCaseEditorByID(id);
        return widgetFontDependence(duchampElementCaseWidget);
    }

    /**
     * Accepts null, so a null lookup result gives an empty array rather than an exception; both
     * widget kinds share it.
     */
    @NotNull
    private static JSONArray widgetFontDependence(@Nullable AbstractDuchampWidget<?> duchampWidget) {
        if(duchampWidget == null) {
            return new JSONArray();
        }
        return new JSONArray(duchampWidget.getFontDependency());
    }
}
