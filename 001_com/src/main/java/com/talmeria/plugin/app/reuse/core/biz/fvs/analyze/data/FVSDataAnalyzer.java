/*
 * Builds the data-usage analysis for a Duchamp-based template in two passes. The first pass walks
 * the compute JSON list of every component path and sends each object to the handler registered
 * for its "type"; the handlers all fill one ComponentDataContext. The second pass runs the
 * inherited analyseArgs over the whole context. The results of both passes are merged, data sets
 * that are not both used and existing are dropped, and the maps go to DataAnalysisBuilder.
 */
package com.talmeria.plugin.app.reuse.core.biz.fvs.analyze.data;

import com.lorbenex.app.reuse.core.biz.analyze.data.DataAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.data.DataSetItem;
import com.lorbenex.app.reuse.core.biz.analyze.data.DatabaseTable;
import com.lorbenex.app.reuse.fr.biz.analyze.BizAnalysisContext;
import com.lorbenex.app.reuse.fr.biz.analyze.data.DataAnalysisArgs;
import com.lorbenex.app.reuse.fr.biz.analyze.data.DataAnalysisBuilder;
import com.fr.json.JSONObject;
import com.talmeria.plugin.app.reuse.core.biz.fvs.struct.DuchampStruct;
import com.talmeria.plugin.app.reuse.extension.analyse.data.AppShareBaseDataAnalyzer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FVSDataAnalyzer extends AppShareBaseDataAnalyzer {
    /**
     * Filled once in the static initializer and shared by all instances. None of the registered
     * handlers has fields, so one instance per type serves every call.
     */
    private final static Map<String, ComponentDataHandler> COMPUTE_DATA_HANDLER = new HashMap<>();

    static {
        COMPUTE_DATA_HANDLER.put("dataset", new DataSetDataHandler());
        COMPUTE_DATA_HANDLER.put("database", new DatabaseDataHandler());
        COMPUTE_DATA_HANDLER.put("chart", new ChartDataHandler());
        COMPUTE_DATA_HANDLER.put("workbook", new WorkBookDataHandler());
        COMPUTE_DATA_HANDLER.put("formula", new FormulaDataHandler());
    }

    @Override
    public DataAnalysis analyse(BizAnalysisContext context) {
        ComponentDataContext componentContext = new ComponentDataContext(context);
        DuchampStruct computes = context.getField(DuchampStruct.KEY);
        Set<Map.Entry<String, List<JSONObject>>> entries = computes.getAllComputeJSONMap();
        for (Map.Entry<String, List<JSONObject>> entry : entries) {
            String path = entry.getKey();
            List<JSONObject> computeList = entry.getValue();
            for (JSONObject computeJo : computeList) {
                String type = computeJo.optString("type");
                ComponentDataHandler componentDataHandler = COMPUTE_DATA_HANDLER.get(type);
                // Types with no registered handler are skipped. The lookup is case-sensitive, so
                // "Chart" finds nothing.
                if (componentDataHandler != null) {
                    ComponentComputeStruct computeStruct = new ComponentComputeStruct(path, computeJo);
                    componentDataHandler.handle(computeStruct, componentContext);
                }
            }
        }
        DataAnalysisArgs dataAnalysisArgs = analyseArgs(context);
        // Copied into new maps so that the putAll and removeIf below leave the args' own maps
        // untouched.
        Map<DataSetItem, Set<String>> dataSetPathMap = new HashMap<>(dataAnalysisArgs.getDataSetPathMap());
        Map<DatabaseTable, Set<String>> databasePathMap = new HashMap<>(dataAnalysisArgs.getDatabasePathMap());
        // When both passes find the same key, putAll replaces the first pass's path set with the
        // handlers' set instead of merging the two.
        dataSetPathMap.putAll(componentContext.getDataSetPathMap());
        databasePathMap.putAll(componentContext.getDatabasePathMap());
        // 只保留已使用且存在的数据集的使用关系

        Set<String> dsNames = getUsedAndExistDatasetNames(context);
        dataSetPathMap.entrySet().removeIf(entry1 -> !dsNames.contains(entry1.getKey().getDsName()));
        DataAnalysisBuilder dataAnalysisBuilder = new DataAnalysisBuilder(context, new DataAnalysisArgs(dataSetPathMap, databasePathMap));
        return dataAnalysisBuilder.build();
    }

    @Override
    protected Set<String> getUsedDatasetNames(BizAnalysisContext context) {
        return FVSDataAnalyzerHelper.analyseUsedDatasets(context);
    }
}
