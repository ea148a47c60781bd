/*
 * Turns the collected reference paths into a DataAnalysis. build first resolves each referenced
 * dataset, through the table parser, into the database tables it reads. It then resolves each
 * directly referenced database table, through its JDBC driver and URL, into a DBReuseTable. Both
 * steps fill one shared table set and a reverse map from each table to its sources. Those maps
 * drive the lineage graph: table nodes linked to locator nodes for the paths, with a dataset node
 * in between where a table was reached through a dataset. Failures are not thrown; they are
 * appended to the exceptions list shared with DataAnalysisArgs and stored on the result.
 */
package com.lorbenex.app.reuse.fr.biz.analyze.data;

import com.lorbenex.app.reuse.core.biz.analyze.data.ConnectionItem;
import com.lorbenex.app.reuse.core.biz.analyze.data.DataAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.data.DataLevelLineage;
import com.lorbenex.app.reuse.core.biz.analyze.data.DataSetItem;
import com.lorbenex.app.reuse.core.biz.analyze.data.DatabaseTable;
import com.lorbenex.app.reuse.core.data.ReuseTable;
import com.lorbenex.app.reuse.core.data.table.DBReuseTable;
import com.lorbenex.app.reuse.core.data.utils.DBTable;
import com.lorbenex.app.reuse.core.data.utils.URLParser;
import com.lorbenex.app.reuse.core.exception.ConnectionDriverException;
import com.lorbenex.app.reuse.core.exception.ConnectionNotExistException;
import com.lorbenex.app.reuse.core.exception.DatabaseTypeNotSupportException;
import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;
import com.lorbenex.app.reuse.core.lineage.DataSetLineageNode;
import com.lorbenex.app.reuse.core.lineage.LineageContext;
import com.lorbenex.app.reuse.core.lineage.LocatorLineageNode;
import com.lorbenex.app.reuse.core.lineage.TableLineageNode;
import com.lorbenex.app.reuse.fr.biz.analyze.BizAnalysisContext;
import com.lorbenex.app.reuse.fr.parser.ReuseTableParserHolder;
import com.lorbenex.app.reuse.utils.ReuseCommonUtils;
import com.lorbenex.app.reuse.utils.ReuseDBUtils;
import com.fr.base.TableData;
import com.fr.data.impl.Connection;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.file.TableDataConfig;
import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;

import org.jetbrains.annotations.NotNull;

public class DataAnalysisBuilder {

    private final BizAnalysisContext context;
    private final Map<DataSetItem, Set<String>> dataSetPathMap;
    private final Map<DatabaseTable, Set<String>> databasePathMap;
    /**
     * The same list object as the args' exceptions, so errors from argument building and from this
     * builder end up together in the result.
     */
    private final List<ReuseRuntimeException> exceptions;

    public DataAnalysisBuilder(BizAnalysisContext context, DataAnalysisArgs dataAnalysisArgs) {
        this.context = context;
        this.dataSetPathMap = dataAnalysisArgs.getDataSetPathMap();
        this.databasePathMap = dataAnalysisArgs.getDatabasePathMap();
        this.exceptions = dataAnalysisArgs.getExceptions();
    }

    /**
     * Each call reruns the whole analysis and appends any errors again to the same shared list, so
     * repeated calls on one builder repeat those entries.
     */
    public DataAnalysis build() {
        return createDataAnalysis(context, dataSetPathMap, databasePathMap);
    }

    @NotNull
    private DataAnalysis createDataAnalysis(BizAnalysisContext context, Map<DataSetItem, Set<String>> dataSetPathMap, Map<DatabaseTable, Set<String>> databasePathMap) {
        // 数据集找到的数据库表
        Set<ReuseTable> tableItems = new HashSet<>();
        Map<DBReuseTable, Set<DataSetItem>> table2DataSetMap = new HashMap<>();
        addTable2DataSet(context, dataSetPathMap, tableItems, table2DataSetMap);

        // 数据库找到的数据库表
        Map<DBReuseTable, Set<DatabaseTable>> table2DatabaseMap = new HashMap<>();
        // Runs after the dataset step so both sources add to the same tableItems set. A table
        // found both ways that compares equal stays one element and is a key in both maps, so its
        // lineage node gets both kinds of links.
        addTable2Database(databasePathMap, tableItems, table2DatabaseMap);

        // 写到零级分析结果里面
        DataLevelLineage dataLevelLineage = computeDataLevelLineage(tableItems, table2DatabaseMap, databasePathMap, table2DataSetMap, dataSetPathMap);

        return createDataAnalysis0(context, dataLevelLineage, dataSetPathMap, databasePathMap, tableItems);
    }

    /**
     * 计算零级血缘，主要就是把引用关系构造出来
     *
     * @param tableItems          表数据
     * @param table2DatabaseMap   表是从哪个数据库来的
     * @param databasePathMap     数据库的图表路径
     * @param table2DataSetMap    表是从哪个数据集来的
     * @param dataSetPathMap      数据集的图表路径
     * @return 零级血缘
     */
    @NotNull
    private static DataLevelLineage computeDataLevelLineage(Set<ReuseTable> tableItems,
                                                            Map<DBReuseTable, Set<DatabaseTable>> table2DatabaseMap,
                                                            Map<DatabaseTable, Set<String>> databasePathMap,
                                                            Map<DBReuseTable, Set<DataSetItem>> table2DataSetMap,
                                                            Map<DataSetItem, Set<String>> dataSetPathMap) {
        // Only table nodes go into the returned list; locator and dataset nodes are created in
        // lineageContext and attached to a table only through connect.
        List<TableLineageNode> nodes = new ArrayList<>();
        LineageContext lineageContext = LineageContext.create();
        for (ReuseTable tableItem : tableItems) {
            TableLineageNode tableLineageNode = lineageContext.createTable(tableItem.getId());
            nodes.add(tableLineageNode);
            // 处理数据库表情况
            Set<DatabaseTable> databaseItems = table2DatabaseMap.getOrDefault(tableItem, Collections.emptySet());
            for (DatabaseTable databaseItem : databaseItems) {
                // Direct database references link the table straight to one locator per non-empty
                // path. For example, a table referenced from two paths yields two locator nodes.
                databasePathMap.getOrDefault(databaseItem, Collections.emptySet()).stream()
                        .filter(StringUtils::isNotEmpty)
                        .forEach(e -> {
                            LocatorLineageNode locatorLineageNode = lineageContext.createLocator(e);
                            lineageContext.connect(tableLineageNode, locatorLineageNode);
                        });
            }
            // 处理数据集情况
            Set<DataSetItem> dataSetItems = table2DataSetMap.getOrDefault(tableItem, Collections.emptySet());
            for (DataSetItem dataSetItem : dataSetItems) {
                // Dataset references add a middle layer: table to dataset node, then dataset node
                // to a locator for each non-empty path of that dataset.
                DataSetLineageNode dataSetLineageNode = lineageContext.createDataSet(dataSetItem.getDsName());
                lineageContext.connect(tableLineageNode, dataSetLineageNode);
                dataSetPathMap.getOrDefault(dataSetItem, Collections.emptySet()).stream()
                        .filter(StringUtils::isNotEmpty)
                        .forEach(e -> {
                            LocatorLineageNode locatorLineageNode = lineageContext.createLocator(e);
                            lineageContext.connect(dataSetLineageNode, locatorLineageNode);
                        });
            }
        }
        return new DataLevelLineage(nodes);
    }

    private void addTable2Database(Map<DatabaseTable, Set<String>> databasePathMap,
                                   Set<ReuseTable> tableItems,
                                   Map<DBReuseTable, Set<DatabaseTable>> table2DatabaseMap) {
        for (DatabaseTable databaseItem : databasePathMap.keySet()) {
            Connection connection = databaseItem.getConnection();
            // When there is no JDBC connection, the helper records ConnectionNotExistException and
            // this entry adds no table.
            Optional<JDBCDatabaseConnection> jdbcDatabaseConnection = getJDBCDatabaseConnection(connection);
            jdbcDatabaseConnection.ifPresent(e -> {
                try {
                    // The driver and URL supply the database name and type, which the
                    // DatabaseTable does not carry; the schema and table name come from the
                    // reference.
                    URLParser.UrlInfo urlInfo = URLParser.createUrlInfo(new URLParser.UrlCreateParam(e.getDriver(), e.getURL()));
                    DBTable dbTable = DBTable.ofTable(urlInfo.getDatabase(), databaseItem.getSchemaName(), databaseItem.getTableName());
                    DBReuseTable tableItem = new DBReuseTable(e, dbTable.getDatabaseName(), dbTable.getSchemaName(), dbTable.getTableName(), urlInfo.getDbType());
                    tableItems.add(tableItem);
                    // Files databaseItem under the resolved table through the shared set function.
                    // Two references that resolve to an equal table land under one key.
                    table2DatabaseMap.compute(tableItem, defaultFunc(databaseItem));
                } catch (URLParser.UrlNotSupportException ex) {
                    this.exceptions.add(new DatabaseTypeNotSupportException(ReuseDBUtils.getConnectionName(connection)));
                } catch (URLParser.DriverNotSupportException ex) {
                    this.exceptions.add(new ConnectionDriverException(ReuseDBUtils.getConnectionName(connection)));
                } catch (Exception ex) {
                    this.exceptions.add(new DatabaseTypeNotSupportException(ReuseDBUtils.getConnectionName(connection)));
                }
            });
        }
    }

    private void addTable2DataSet(BizAnalysisContext context, Map<DataSetItem, Set<String>> dataSetPathMap, Set<ReuseTable> tableItems, Map<DBReuseTable, Set<DataSetItem>> table2DataSetMap) {
        for (DataSetItem dataSetItem : dataSetPathMap.keySet()) {
            String dsName = dataSetItem.getDsName();
            // The context's own table data source is tried first; the global TableDataConfig is
            // consulted only when that lookup returns null.
            TableData tableData = context.getTableDataSource().getTableData(dsName);
            if (tableData == null) {
                tableData = TableDataConfig.getInstance().getTableData(dsName);
            }
            try {
                // Only ReuseRuntimeException from the parser is caught and recorded, so the loop
                // continues with the next dataset; other exceptions leave build.
                List<DBReuseTable> dbReuseTables = ReuseTableParserHolder.get().parseTableData(tableData);
                // Null entries from the parser are skipped, so they never become table keys.
                dbReuseTables.stream().filter(Objects::nonNull).forEach(e -> {
                    tableItems.add(e);
                    table2DataSetMap.compute(e, defaultFunc(dataSetItem));
                });
            } catch (ReuseRuntimeException e) {
                this.exceptions.add(e);
            }
        }
    }

    @NotNull
    private DataAnalysis createDataAnalysis0(BizAnalysisContext context, DataLevelLineage dataLevelLineage, Map<DataSetItem, Set<String>> dataSetPathMap, Map<DatabaseTable, Set<String>> databasePathMap, Set<ReuseTable> tableItems) {
        DataAnalysis dataAnalysis = new DataAnalysis();
        dataAnalysis.setDataLineage(dataLevelLineage);
        // 数据集的解析
        for (DataSetItem dataSetItem : dataSetPathMap.keySet()) {
            dataAnalysis.addDataSetItem(dataSetItem);
            String dsName = dataSetItem.getDsName();
            TableData tableData = context.getTableDataSource().getTableData(dsName);
            if (tableData == null) {
                tableData = TableDataConfig.getInstance().getTableData(dsName);
            }
            // Only DBTableData datasets contribute a connection; other dataset kinds add none
            // here.
            if (tableData instanceof DBTableData) {
                DBTableData dbTableData = (DBTableData) tableData;
                Connection database = dbTableData.getDatabase();
                dataAnalysis.addConnectionItem(new ConnectionItem(database));
            }
        }
        // 数据库表的解析
        for (DatabaseTable databaseItem : databasePathMap.keySet()) {
            Connection connection = databaseItem.getConnection();
            dataAnalysis.addConnectionItem(new ConnectionItem(connection));
        }
        dataAnalysis.setTableItems(tableItems);
        // Set last, after both resolution steps in createDataAnalysis have appended their errors.
        dataAnalysis.setExceptions(exceptions);
        return dataAnalysis;
    }


    /**
     * A generic wrapper so the compute calls here get their key and element types inferred. How a
     * value joins the set is up to ReuseCommonUtils.defaultSetFunc.
     */
    private static <T, U> BiFunction<T, Set<U>, Set<U>> defaultFunc(U defaultValue) {
        return ReuseCommonUtils.defaultSetFunc(defaultValue);
    }


    /**
     * Reports a missing JDBC connection once per DatabaseTable entry, instead of throwing.
     */
    private Optional<JDBCDatabaseConnection> getJDBCDatabaseConnection(Connection connection) {
        Optional<JDBCDatabaseConnection> jdbcDatabaseConnection = ReuseDBUtils.getJDBCDatabaseConnection(connection);
        if (!jdbcDatabaseConnection.isPresent()) {
            this.exceptions.add(new ConnectionNotExistException(ReuseDBUtils.getConnectionName(connection)));
        }
        return jdbcDatabaseConnection;
    }

}
