/*
 * Works out which data set names a configured widget depends on, from a JSON description with
 * type, id and, for charts, payload.chartType. Tree dictionary configs are converted to an editor,
 * and the executor fills the result. Workbook widgets are scanned through every cell and every
 * float element, and charts report their own data set names. Any other type yields an empty array.
 */
package com.fr.plugin.wysiwyg.web.compute;

import com.fr.chart.chartattr.ChartCollection;
import com.fr.form.FormElementCaseProvider;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.form.ui.TreeComboBoxEditor;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.component.convert.TreeDictionaryConvertHelper;
import com.fr.plugin.wysiwyg.report.DuchampChartCollection;
import com.fr.plugin.wysiwyg.report.DuchampElementCaseWidget;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.plugin.wysiwyg.web.component.execute.ComputableWidgetExecutor;
import com.fr.report.cell.FloatElement;
import com.fr.report.cell.tabledata.ElementUsedTableDataProvider;
import com.fr.report.worksheet.FormElementCase;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.skywalking.apm.toolkit.trace.Trace;

/**
 * 解析Ds
 */
public class ComputeAttributeDsParser {
    /**
     * Eagerly created single instance; the private constructor keeps others from being made.
     */
    public static final ComputeAttributeDsParser INSTANCE = new ComputeAttributeDsParser();

    private ComputeAttributeDsParser() {
    }

    public static ComputeAttributeDsParser getInstance() {
        return INSTANCE;
    }

    @Trace
    public JSONArray parseDataSet(JSONObject computeAttributeJO, DuchampSessionIDInfo sessionIDInfo) {
        String type = computeAttributeJO.optString("type");

        // Filled by the branches below; it stays empty for an unrecognized or missing type.
        JSONArray result = new JSONArray();
        //数据字典组件
        if (ComparatorUtils.equals("dataTree", type)) {
            TreeComboBoxEditor treeComboBoxEditor = TreeDictionaryConvertHelper.convert(computeAttributeJO.optString("config"));
            ComputableWidgetExecutor.getTreeEditorDependenceTable(sessionIDInfo.getForm(), treeComboBoxEditor, result);
        } else if (ComparatorUtils.equals("workbook", type)) {
            result.addAll(cptDependence(computeAttributeJO.optString("id"), sessionIDInfo));
        } else if (ComparatorUtils.equals("chart", type)) {
            // 图表
            String chartType = computeAttributeJO.optJSONObject("payload").optString("chartType");
            // The chart type read from payload is passed with the id to find the chart collection.
            result.addAll(chartDependence(computeAttributeJO.optString("id"), sessionIDInfo, chartType));
        }

        return result;
    }


    /**
     * 填报组件的参数依赖dataSet
     */
    private static JSONArray cptDependence(String widgetID, DuchampSessionIDInfo duchampSessionIDInfo) {
        DuchampElementCaseWidget duchampElementCaseWidget = duchampSessionIDInfo.getForm().getElementCaseEditorByID(widgetID);
        ElementCaseEditor elementCaseEditor = duchampElementCaseWidget.getEditor();
        return new JSONArray(ecUsedTables(elementCaseEditor));
    }


    /**
     * 返回elementCaseEditor依赖的dataSetName
     */
    private static Set<String> ecUsedTables(ElementCaseEditor elementCaseEditor) {
        // A set, so a table used by several cells appears once; e.g. cells using ds1, ds1 and ds2
        // give {ds1, ds2}, in no fixed order.
        Set<String> tables = new HashSet<>();

        FormElementCaseProvider elementCase = elementCaseEditor.getElementCase();

        // A missing element case yields an empty set. Cells and floats are cast to
        // ElementUsedTableDataProvider and the case to FormElementCase, so each must implement
        // those types.
        if (elementCase != null) {
            Iterator cellIterator = elementCase.cellIterator();
            while (cellIterator.hasNext()) {
                ElementUsedTableDataProvider cellElement = (ElementUsedTableDataProvider) cellIterator.next();
                tables.addAll(cellElement.getElementUsedTableDataNames());
            }
            Iterator<FloatElement> floatIterator = ((FormElementCase) elementCase).floatIterator();
            while (floatIterator.hasNext()) {
                ElementUsedTableDataProvider floatElement = (ElementUsedTableDataProvider) floatIterator.next();
                tables.addAll(floatElement.getElementUsedTableDataNames());
            }
        }
        return tables;
    }

    /**
     * 图表组件的参数依赖数据集
     */
    private static JSONArray chartDependence(String widgetID, DuchampSessionIDInfo duchampSessionIDInfo, String widgetType) {
        // Looks the chart up by id and chart type, with null and false for the remaining
        // arguments, then returns the collection's data set names as an array.
        DuchampChartCollection duchampChartCollection = duchampSessionIDInfo.getForm().getDuchampChartCollectionByID(widgetID, widgetType, null, false);
        ChartCollection chartCollection = duchampChartCollection.getChartCollection();
        return new JSONArray(chartCollection.getDataSetNames());
    }
}
