/*
 * Holds what the tree scan found, ready for DataAnalysisBuilder: for each dataset and each
 * database table, the set of tree paths that reference it, plus a list where errors are collected.
 * The getters return the stored maps and list themselves, so whoever adds to them changes this
 * object.
 */
package com.lorbenex.app.reuse.fr.biz.analyze.data;

import com.lorbenex.app.reuse.core.biz.analyze.data.DataSetItem;
import com.lorbenex.app.reuse.core.biz.analyze.data.DatabaseTable;
import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 数据层级解析参数，把分析完的数据存进来
 * 解析数据的逻辑放在 DataAnalyzer 的 DataAnalysisArgsBuilder 中
 */
public class DataAnalysisArgs {


    private final Map<DataSetItem, Set<String>> dataSetPathMap;

    private final Map<DatabaseTable, Set<String>> databasePathMap;

    private final List<ReuseRuntimeException> exceptions;

    public DataAnalysisArgs(Map<DataSetItem, Set<String>> dataSetPathMap, Map<DatabaseTable, Set<String>> databasePathMap) {
        this.dataSetPathMap = dataSetPathMap;
        this.databasePathMap = databasePathMap;
        // A fresh mutable list, so the builder can still append connection and parse errors to it
        // later.
        this.exceptions = new ArrayList<>();
    }

    public DataAnalysisArgs(Map<DataSetItem, Set<String>> dataSetPathMap, Map<DatabaseTable, Set<String>> databasePathMap, List<ReuseRuntimeException> exceptions) {
        this.dataSetPathMap = dataSetPathMap;
        this.databasePathMap = databasePathMap;
        this.exceptions = exceptions;
    }

    public Map<DataSetItem, Set<String>> getDataSetPathMap() {
        return dataSetPathMap;
    }

    public Map<DatabaseTable, Set<String>> getDatabasePathMap() {
        return databasePathMap;
    }

    public List<ReuseRuntimeException> getExceptions() {
        return exceptions;
    }
}
