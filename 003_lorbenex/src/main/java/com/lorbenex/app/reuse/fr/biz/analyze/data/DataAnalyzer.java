/*
 * Builds a DataAnalysis in two steps. First, a private args builder scans the context's tree node
 * map for nodes that name a dataset or a database table, and records each item with the tree paths
 * that reference it. Then DataAnalysisBuilder resolves those items into tables and lineage.
 * Formula nodes are scanned twice, once for dataset names and once for database tables. A new args
 * builder is created for every call, so its exception list starts empty and is handed on through
 * DataAnalysisArgs to the final result.
 */
package com.lorbenex.app.reuse.fr.biz.analyze.data;

import com.lorbenex.app.reuse.core.biz.analyze.data.DataAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.data.DataSetItem;
import com.lorbenex.app.reuse.core.biz.analyze.data.DatabaseTable;
import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;
import com.lorbenex.app.reuse.fr.biz.analyze.BizAnalysisContext;
import com.lorbenex.app.reuse.fr.biz.analyze.SingleItemAnalyzer;
import com.lorbenex.app.reuse.fr.biz.analyze.data.formula.DataSetItemFormulaParseUtils;
import com.lorbenex.app.reuse.fr.biz.analyze.data.formula.DatabaseTableItemFormulaParseUtils;
import com.lorbenex.app.reuse.fr.tree.xml.TreeNode;
import com.lorbenex.app.reuse.fr.tree.xml.leaf.CommonLeafHooks;
import com.lorbenex.app.reuse.utils.ReuseCommonUtils;
import com.fr.base.Formula;
import com.fr.base.TableData;
import com.fr.data.SimpleDSColumn;
import com.fr.data.impl.Connection;
import com.fr.data.impl.DatabaseDictionary;
import com.fr.report.cell.cellattr.core.group.DSColumn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * 数据分析
 */
public class DataAnalyzer implements SingleItemAnalyzer<DataAnalysis> {

    /**
     * 分析参数的构造
     * @param context 分析上下文
     * @return 返回分析参数
     */
    public DataAnalysisArgs analyseArgs(BizAnalysisContext context){
        return new DataAnalysisArgsBuilder().analyseArgs(context);
    }

    @Override
    public DataAnalysis analyse(BizAnalysisContext context) {
        DataAnalysisArgs dataAnalysisArgs = analyseArgs(context);
        // The args must be computed first; the builder reads their maps and appends to the same
        // exceptions list.
        return new DataAnalysisBuilder(context, dataAnalysisArgs).build();
    }

    /**
     * 构造数据解析参数
     */
    private static class DataAnalysisArgsBuilder {

        /**
         * 异常收集
         */
        private final List<ReuseRuntimeException> exceptions = new ArrayList<>();

        /**
         * The dataset scan is static and records no errors. The database scan may add formula
         * parse errors to exceptions before the args object is created.
         */
        public DataAnalysisArgs analyseArgs(BizAnalysisContext context) {
            Map<String, List<TreeNode>> nodeMap = context.getNodeMap();
            // 数据集的图表路径
            Map<DataSetItem, Set<String>> dataSetPathMap = computeDataSetPath(nodeMap);
            // 数据库的图表路径
            Map<DatabaseTable, Set<String>> databasePathMap = computeDatabasePath(nodeMap);
            return new DataAnalysisArgs(dataSetPathMap, databasePathMap, exceptions);
        }

        /**
         * 计算数据集对应的引用路径
         *
         * @param nodeMap 树节点Map
         * @return 返回Map，通过数据集名称组成的 {@link DataSetItem} 找到对应的路径集合
         */
        @NotNull
        private static Map<DataSetItem, Set<String>> computeDataSetPath(Map<String, List<TreeNode>> nodeMap) {
            Map<DataSetItem, Set<String>> dataSetPathMap = new HashMap<>();

            // 数据列
            nodeMap.getOrDefault(CommonLeafHooks.DS_COLUMN.getKey(), new ArrayList<>()).forEach(e -> {
                DSColumn unwrap = e.unwrap(CommonLeafHooks.DS_COLUMN.getClazz());
                // Each node kind unwraps its own class and takes the dataset name from it; the
                // node's tree path is recorded under that dataset.
                DataSetItem dataSetItem = new DataSetItem(unwrap.getDSName());
                addDataSetPath(e, dataSetPathMap, dataSetItem);
            });
            // 简单数据列
            nodeMap.getOrDefault(CommonLeafHooks.SIMPLE_DS_COLUMN.getKey(), new ArrayList<>()).forEach(e -> {
                SimpleDSColumn unwrap = e.unwrap(CommonLeafHooks.SIMPLE_DS_COLUMN.getClazz());
                DataSetItem dataSetItem = new DataSetItem(unwrap.getDsName());
                addDataSetPath(e, dataSetPathMap, dataSetItem);
            });
            // 数据集
            nodeMap.getOrDefault(CommonLeafHooks.TABLE_DATA.getKey(), new ArrayList<>()).forEach(e -> {
                TableData unwrap = e.unwrap(CommonLeafHooks.TABLE_DATA.getClazz());
                DataSetItem dataSetItem = new DataSetItem(unwrap.getName());
                addDataSetPath(e, dataSetPathMap, dataSetItem);
            });
            // 公式
            nodeMap.getOrDefault(CommonLeafHooks.FORMULA.getKey(), new ArrayList<>()).forEach(e -> {
                Formula unwrap = e.unwrap(CommonLeafHooks.FORMULA.getClazz());
                // One formula can name several datasets, and the same node path is added under
                // each. Parse exceptions here are not caught, unlike in computeDatabasePath.
                List<DataSetItem> parse = DataSetItemFormulaParseUtils.parse(unwrap);
                parse.forEach(dataSetItem -> addDataSetPath(e, dataSetPathMap, dataSetItem));
            });
            return dataSetPathMap;
        }

        /**
         * 计算数据库表对应的引用路径
         *
         * @param nodeMap 树节点Map
         * @return 返回Map，通过连接和表名称组成的 {@link DatabaseTable} 找到对应的路径集合
         */
        @NotNull
        private Map<DatabaseTable, Set<String>> computeDatabasePath(Map<String, List<TreeNode>> nodeMap) {
            Map<DatabaseTable, Set<String>> databasePathMap = new HashMap<>();
            // 常用字典
            nodeMap.getOrDefault(CommonLeafHooks.DB_DICT.getKey(), new ArrayList<>()).forEach(e -> {
                // A dictionary yields one DatabaseTable from its connection, schema and table
                // name.
                DatabaseDictionary dictionary = e.unwrap(CommonLeafHooks.DB_DICT.getClazz());
                Connection databaseConnection = dictionary.getDatabaseConnection();
                String schema = dictionary.getSchema();
                String tableName = dictionary.getTableName();
                DatabaseTable databaseItem = new DatabaseTable(databaseConnection, schema, tableName);
                addDatabasePath(e, databasePathMap, databaseItem);
            });

            // 公式
            nodeMap.getOrDefault(CommonLeafHooks.FORMULA.getKey(), new ArrayList<>()).forEach(e -> {
                // A ReuseRuntimeException for one formula is recorded, and the scan moves on to
                // the next formula node.
                try {
                    Formula unwrap = e.unwrap(CommonLeafHooks.FORMULA.getClazz());
                    List<DatabaseTable> parse = DatabaseTableItemFormulaParseUtils.parse(unwrap);
                    parse.forEach(databaseItem -> addDatabasePath(e, databasePathMap, databaseItem));
                } catch (ReuseRuntimeException ex) {
                    this.exceptions.add(ex);
                }
            });
            return databasePathMap;
        }

        /**
         * The node path joins the item's set through ReuseCommonUtils.defaultSetFunc, the same
         * function the lineage builder uses for its reverse maps.
         */
        private static void addDatabasePath(TreeNode e, Map<DatabaseTable, Set<String>> databasePathMap, DatabaseTable tableItem) {
            databasePathMap.compute(tableItem, ReuseCommonUtils.defaultSetFunc(e.getPath()));
        }

        private static void addDataSetPath(TreeNode e, Map<DataSetItem, Set<String>> dataSetPathMap, DataSetItem dataSetItem) {
            dataSetPathMap.compute(dataSetItem, ReuseCommonUtils.defaultSetFunc(e.getPath()));
        }

    }

}
