/*
 * Collects the names of table data a Duchamp template depends on, for the analyzer's used-data-set
 * check. Chart and workbook computes are resolved to their widgets and scanned with chart or cell
 * dependence collectors. Every other compute goes into one list that is scanned in a single batch.
 * All collectors report table data names and formulas, and each formula is then searched for the
 * table data it names, so the result covers both direct and formula-based references.
 */
package com.talmeria.plugin.app.reuse.core.biz.fvs.analyze.data;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.fr.biz.analyze.BizAnalysisContext;
import com.lorbenex.app.reuse.fr.biz.analyze.data.DataAnalyzer;
import com.lorbenex.consanguinity.fr.report.search.executor.TableDataSearchExecutorFactory;
import com.lorbenex.consanguinity.fr.report.search.type.ResourceType;
import com.lorbenex.consanguinity.fvs.collect.BasicDependenceCollector;
import com.lorbenex.consanguinity.fvs.collect.factory.DependenceCollectorFactory;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.form.FormElementCaseProvider;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.report.DuchampChartCollection;
import com.fr.plugin.wysiwyg.report.DuchampElementCaseWidget;
import com.fr.report.cell.CellElement;
import com.talmeria.plugin.app.reuse.core.biz.fvs.struct.DuchampStruct;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FVSDataAnalyzerHelper extends DataAnalyzer {

    /**
     * The component path is ignored here; only the compute objects matter, and the returned set
     * holds each name once.
     */
    public static Set<String> analyseUsedDatasets(BizAnalysisContext context) {
        ComponentDataContext componentContext = new ComponentDataContext(context);
        DuchampStruct computes = context.getField(DuchampStruct.KEY);
        Set<Map.Entry<String, List<JSONObject>>> entries = computes.getAllComputeJSONMap();

        List<JSONObject> allComputeList = new ArrayList<>();

        Set<String> tableNames = new HashSet<>();
        Set<String> formulas = new HashSet<>();
        for (Map.Entry<String, List<JSONObject>> entry : entries) {
            List<JSONObject> computeList = entry.getValue();
            for (JSONObject computeJo : computeList) {
                DuchampStruct duchampComputes = componentContext.getContext().getField(DuchampStruct.KEY);
                String type = computeJo.optString( "type");
                String widgetId = computeJo.getString("id");

                // Unlike the handler map in FVSDataAnalyzer, type matching here ignores case.
                if ("chart".equalsIgnoreCase(type)) {
                    // extractChart returns null when the widget cannot be loaded, and that null is
                    // passed to the collector unchanged.
                    BasicDependenceCollector collector = DependenceCollectorFactory.getChartCollectionDependenceCollectorAndCollect(extractChart(duchampComputes, widgetId));
                    tableNames.addAll(collector.dependentTableDataNames());
                    formulas.addAll(collector.dependentFormulas());
                    // Skipping the add keeps chart and workbook computes out of the batch
                    // collector below.
                    continue;
                }

                if ("workbook".equalsIgnoreCase(type)) {
                    processElementCase(duchampComputes, widgetId, tableNames, formulas);
                    continue;
                }
                allComputeList.add(computeJo);
            }
        }

        // Runs once over all remaining computes, whatever their type.
        BasicDependenceCollector collector = DependenceCollectorFactory.getComputeAttributeDependenceCollectorAndCollect(allComputeList);
        tableNames.addAll(collector.dependentTableDataNames());
        formulas.addAll(collector.dependentFormulas());

        // Formulas found by any collector are resolved last, so names reached only through a
        // formula are still returned.
        for (String formula : formulas) {
            tableNames.addAll(TableDataSearchExecutorFactory.search(formula, ResourceType.FORMULA));
        }
        return tableNames;

    }

    /**
     * Any exception while fetching the chart widget is logged and yields null, and a null widget
     * also yields null.
     */
    private static ChartCollection extractChart(DuchampStruct duchampStruct, String widgetId) {
        DuchampChartCollection duchampChartCollection = null;
        try {
            duchampChartCollection = duchampStruct.getChart(widgetId).getWidget();
        } catch (Exception e) {
            AppReuseLogger.getLogger().error(e.getMessage(), e);
        }
        return duchampChartCollection != null ? duchampChartCollection.getChartCollection() : null;
    }

    /**
     * Adds the table data names and formulas of every cell in the workbook's element case to the
     * caller's sets. A missing editor or element case adds nothing.
     */
    private static void processElementCase(DuchampStruct duchampComputes, String widgetId, Set<String> tableNames, Set<String> formulas) {
        ElementCaseEditor elementCaseEditor = extractWorkbook(duchampComputes, widgetId);
        if (elementCaseEditor == null) {
            AppReuseLogger.getLogger().info("process element case failed. widgetId:{} is null");
            return;
        }

        FormElementCaseProvider elementCase = elementCaseEditor.getElementCase();
        if (elementCase != null) {
            Iterator<?> cellIterator = elementCase.cellIterator();
            while (cellIterator.hasNext()) {
                Object cell = cellIterator.next();
                // Cells that are not CellElement instances are skipped.
                if (cell instanceof CellElement) {
                    CellElement cellElement = (CellElement) cell;
                    BasicDependenceCollector collector = DependenceCollectorFactory.getCellElementDependenceCollectorAndCollect(cellElement);
                    tableNames.addAll(collector.dependentTableDataNames());
                    formulas.addAll(collector.dependentFormulas());
                }
            }
        }
    }

    /**
     * Follows the same pattern as extractChart: any exception is logged and null is returned,
     * which makes processElementCase stop early.
     */
    private static ElementCaseEditor extractWorkbook(DuchampStruct duchampStruct, String widgetId) {
        DuchampElementCaseWidget duchampElementCaseWidget = null;
        try {
            duchampElementCaseWidget = duchampStruct.getEC(widgetId).getWidget();
        } catch (Exception e) {
            AppReuseLogger.getLogger().error(e.getMessage(), e);
        }
        return duchampElementCaseWidget != null ? duchampElementCaseWidget.getEditor() : null;
    }
}
