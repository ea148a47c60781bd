/*
 * Accumulator shared by all component handlers during one analysis. It holds the
 * BizAnalysisContext they read from and two maps from each data set or database table to the set
 * of paths that use it. The getters return the live maps, not copies.
 */
package com.talmeria.plugin.app.reuse.core.biz.fvs.analyze.data;

import com.lorbenex.app.reuse.core.biz.analyze.data.DataSetItem;
import com.lorbenex.app.reuse.core.biz.analyze.data.DatabaseTable;
import com.lorbenex.app.reuse.fr.biz.analyze.BizAnalysisContext;
import com.lorbenex.app.reuse.utils.ReuseCommonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ComponentDataContext {
    private final Map<DataSetItem, Set<String>> dataSetPathMap = new HashMap<>();
    private final Map<DatabaseTable, Set<String>> databasePathMap = new HashMap<>();
    private final BizAnalysisContext context;

    public ComponentDataContext(BizAnalysisContext context) {
        this.context = context;
    }

    public BizAnalysisContext getContext() {
        return context;
    }

    public void addDatabasePath(String path, DatabaseTable tableItem){
        // Map.compute passes the current set, or null for a new key, to the function from
        // ReuseCommonUtils.defaultSetFunc and stores whatever that function returns.
        databasePathMap.compute(tableItem, ReuseCommonUtils.defaultSetFunc(path));
    }

    public void addDataSetPath(String path, DataSetItem dataSetItem){
        dataSetPathMap.compute(dataSetItem, ReuseCommonUtils.defaultSetFunc(path));
    }

    public Map<DataSetItem, Set<String>> getDataSetPathMap() {
        return dataSetPathMap;
    }

    public Map<DatabaseTable, Set<String>> getDatabasePathMap() {
        return databasePathMap;
    }

}
