/*
 * Builds lineage entries for a template's datasets, their connections and the physical tables
 * their SQL reads, with an ICustomBuilder creating each entry. A dataset becomes one entry whose
 * extend holds column info previewed from its data. Physical-table lineage is computed on
 * CHILD_PRODUCE_EXECUTOR and returned as a single TimeOutConsanguinity wrapping the future, which
 * ConsanguinityCenter resolves within its deadline. If that work yields nothing, the wrapper's
 * function substitutes a plain dataset entry. For a database dataset, each parsed table yields a
 * table entry plus a dataset entry parented to it.
 */
package com.lorbenex.consanguinity.custom.builder;

import com.lorbenex.app.reuse.core.data.TypeTransfer;
import com.lorbenex.app.reuse.core.data.utils.EmbedDatabaseType;
import com.lorbenex.app.reuse.core.data.utils.URLParser;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.utils.ReuseDBUtils;
import com.lorbenex.consanguinity.custom.ConsanguinityExecutors;
import com.lorbenex.consanguinity.custom.extend.ExtendFactory;
import com.lorbenex.consanguinity.custom.extend.bean.ColumnBean;
import com.lorbenex.consanguinity.custom.extend.impl.table.DBTableExtend;
import com.lorbenex.consanguinity.custom.extend.impl.tabledata.TableDataExtend;
import com.lorbenex.consanguinity.custom.extend.utils.DatasetUtils;
import com.lorbenex.consanguinity.custom.timeout.TimeOutConsanguinity;
import com.lorbenex.consanguinity.fr.report.data.Consanguinity;
import com.fr.base.TableData;
import com.fr.data.impl.ClassTableData;
import com.fr.data.impl.Connection;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.data.impl.NameDatabaseConnection;
import com.fr.general.data.DataModel;
import com.fr.log.FineLoggerFactory;
import com.fr.script.Calculator;
import com.fr.stable.collections.CollectionUtils;
import com.fr.third.guava.collect.Lists;
import com.talmeria.plugin.app.reuse.data.table.FRSqlParsedReuseTable;
import com.talmeria.plugin.app.reuse.data.table.SqlParsePrepareTable;
import com.talmeria.plugin.app.reuse.data.table.manager.FRSqlParseTableManager;
import com.talmeria.plugin.app.reuse.tabledata.AppTableData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class CustomBuilderHelper {

    /**
     * Entry point with no parent: the parent id and parent type are both empty strings.
     */
    public static List<Consanguinity> buildByChildTableDataOfTplTableData(TableData tableData, String tableDataName,
                                                                          String tableDataId, ICustomBuilder builder,
                                                                          List<String> templateTableDataNameList) {
        return buildByChildTableDataOfTplTableData("", "", tableData, tableDataName, tableDataId, builder, templateTableDataNameList);
    }

    /**
     * 根据父血缘为模板数据集构造对应血缘
     *
     * @param parentId 父血缘id
     * @param parentType 父血缘type
     * @param tableData 构造的表单数据集
     * @param tableDataName 构造的数据集的名称
     * @param tableDataId 构造数据集的id
     * @param builder 血缘构造类
     * @param templateTableDataNameList 模板数据集名称列表
     * @return 对应的数据集血缘
     */
    private static List<Consanguinity> buildByChildTableDataOfTplTableData(
            String parentId,
            String parentType,
            TableData tableData,
            String tableDataName,
            String tableDataId,
            ICustomBuilder builder,
            List<String> templateTableDataNameList) {
        // Type code stored in the TableDataExtend: 1 for DBTableData, 2 for AppTableData, 4 for
        // EmbeddedTableData, 3 for ClassTableData and 0 otherwise. The checks are not exclusive,
        // so for an object matching several types the last matching check wins, and ClassTableData
        // is checked last.
        int tableDataType = 0;
        if (tableData instanceof DBTableData) {
            tableDataType = 1;
        }
        if (tableData instanceof AppTableData) {
            tableDataType = 2;
        }
        if (tableData instanceof EmbeddedTableData) {
            tableDataType = 4;
        }
        if(tableData instanceof ClassTableData){
            tableDataType = 3;
        }
        return buildByChildTableDataOfTplTableData(parentId, parentType, tableData, tableDataType, tableDataName, tableDataId, builder, templateTableDataNameList);
    }

    private static List<Consanguinity> buildByChildTableDataOfTplTableData(
            String parentId,
            String parentType,
            TableData tableData,
            int tableDataType,
            String tableDataName,
            String tableDataId,
            ICustomBuilder builder,
            List<String> templateTableDataNameList) {
        List<Consanguinity> allConsanguinity = new ArrayList<>();
        // An exact name match picks fr_template_table_data, and anything else gets
        // fr_server_Table_Data. The callers inside this class pass a list holding only
        // tableDataName, so their entries are always the template type.
        boolean templateContains = templateTableDataNameList.contains(tableDataName);
        Consanguinity consanguinity = builder.buildNewConsanguinity(parentId, tableDataName, tableDataId, parentType,
                templateContains ? "fr_template_table_data" : "fr_server_Table_Data");
        // Column info comes from buildTableDataExtend, which previews the dataset again each time
        // an entry is built.
        consanguinity.setExtend(ExtendFactory.encode(TableDataExtend.KEY, CustomBuilderHelper.buildTableDataExtend(tableData, tableDataType)));
        allConsanguinity.add(consanguinity);
        return allConsanguinity;
    }

    /**
     * 通过传入一个数据连接名，构建出对应的连接血缘数据
     *
     * @param subConnectionName     数据连接名称
     * @param allConsanguinity 用于存放子血缘关系的集合
     */
    public static void buildByChildConnectionOfTableData(String subConnectionName, ICustomBuilder builder, List<Consanguinity> allConsanguinity) {
        // 1、先构建一个对应的连接血缘对象
        Consanguinity consanguinity = builder.buildNewConsanguinity("", subConnectionName, subConnectionName, "", "fr_connection");
        //将对应的连接血缘数据添加进去
        allConsanguinity.add(consanguinity);
    }

    /**
     * 通过传入一个表单中数据集、数据集名称、模板id计算出对应的物理表血缘数据
     *
     * @param templateId       模板id
     * @param tableDataName    数据集名称
     * @param tableData        数据集
     * @return 对应的物理表血缘数据
     */
    public static List<Consanguinity> buildByChildPhysicalTableOfTableData(String tableDataName,
                                                                           TableData tableData,
                                                                           String templateId,
                                                                           ICustomBuilder builder) {
        //构建子节点结果参数列表
        List<Consanguinity> allConsanguinity = new ArrayList<>();
        // Id of the dataset node: templateId a.cpt and dataset ds1 give a.cpt.ds1. Both the
        // computed entries and the fallback entry use this id.
        String tableDataObjectId = templateId + "." + tableDataName;
        //构建任务
        FutureTask<List<Consanguinity>> futureTask = new FutureTask<>(new Callable<List<Consanguinity>>() {
            @Override
            public List<Consanguinity> call() throws Exception {
                if (tableData instanceof DBTableData) {
                    return buildPhysicalTableOfDBTable(tableDataName, tableData, templateId, builder, tableDataObjectId);
                }
                return Collections.emptyList();
            }
        });
        //开启线程
        Future<List<Consanguinity>> future = ConsanguinityExecutors.CHILD_PRODUCE_EXECUTOR.submit(new Callable<List<Consanguinity>>() {
            @Override
            public List<Consanguinity> call() throws Exception {
                if (tableData instanceof DBTableData) {
                    return buildPhysicalTableOfDBTable(tableDataName, tableData, templateId, builder, tableDataObjectId);
                }
                return Collections.emptyList();
            }
        });

        // The returned list holds only this wrapper. Its entries appear when
        // ConsanguinityCenter.greedyAdd calls get on it with the remaining deadline.
        TimeOutConsanguinity timeOutConsanguinity = new TimeOutConsanguinity(
                future,
                new Function<List<Consanguinity>, List<Consanguinity>>() {
                    @Override
                    public List<Consanguinity> apply(List<Consanguinity> consanguinityList) {
                        // An empty result replaces itself with a single unparented dataset entry,
                        // so the dataset still appears. The result is empty for a non-database
                        // dataset, an unresolved connection, no parsed tables or a swallowed
                        // failure.
                        if (consanguinityList.isEmpty()) {
                            return buildByChildTableDataOfTplTableData("", "", tableData, tableDataName, tableDataObjectId, builder, Lists.newArrayList(tableDataName));
                        }
                        return consanguinityList;
                    }
                }
        );
        allConsanguinity.add(timeOutConsanguinity);
        return allConsanguinity;
    }

    private static List<Consanguinity> buildPhysicalTableOfDBTable(String tableDataName,
                                                                   TableData tableData,
                                                                   String templateId,
                                                                   ICustomBuilder builder,
                                                                   String tableDataObjectId) {
        List<Consanguinity> allConsanguinity = new ArrayList<>();
        try {
            //解析
            DBTableData dbTableData = (DBTableData) tableData;
            Connection database = dbTableData.getDatabase();
            // Only a connection that ReuseDBUtils resolves to a JDBC connection is parsed; any
            // other gives an empty list.
            Optional<JDBCDatabaseConnection> connectionOptional = ReuseDBUtils.getJDBCDatabaseConnection(database);

            if (connectionOptional.isPresent()) {
                JDBCDatabaseConnection connection = connectionOptional.get();
                DBTableData originTableData = dbTableData;
                String query = originTableData.getQuery();
                //解析URL模型
                URLParser.UrlInfo urlInfo = getUrlInfo(
                        connection.getDriver(),
                        connection.getURL());
                //解析表名信息
                SqlParsePrepareTable e = new SqlParsePrepareTable(
                        connection,
                        originTableData,
                        urlInfo.getDatabase(),
                        connection.getSchema(),
                        urlInfo.getDbType(),
                        query);

                // A fresh manager is used per call. The prepared table, with database and db type
                // taken from the URL and schema from the connection, is registered and parsed, and
                // results are looked up by its id.
                FRSqlParseTableManager sqlParseTableManager = new FRSqlParseTableManager();
                sqlParseTableManager.register(e);
                sqlParseTableManager.parse();
                //解析结果
                Set<FRSqlParsedReuseTable> tables = sqlParseTableManager.getParsedTables(e.getId());
                // No parsed tables means no entries here, which later leads to the fallback
                // dataset entry.
                if (!CollectionUtils.isEmpty(tables)) {
                    //生成血缘
                    addPhysicalAndTableData(tableDataName, tableData, templateId, builder, tableDataObjectId, dbTableData, tables, allConsanguinity);
                }
            }
        } catch (Exception e) {
            // Failures are only logged at debug level. Entries already added before the failure
            // are still returned.
            FineLoggerFactory.getLogger().debug("compute physical table failed", e);
        }
        return allConsanguinity;
    }

    private static void addPhysicalAndTableData(String tableDataName,
                                                TableData tableData,
                                                String templateId,
                                                ICustomBuilder builder,
                                                String tableDataObjectId,
                                                DBTableData dbTableData,
                                                Set<FRSqlParsedReuseTable> tables,
                                                List<Consanguinity> allConsanguinity) {
        // Computed once per dataset, and empty when the connection is not a
        // NameDatabaseConnection.
        String connectionId = getConnectionId(dbTableData);
        for (FRSqlParsedReuseTable table : tables) {
            String sourceTableName = getSourceTableName(table);
            // Dot-joined id: template a.cpt with connection conn1 gives a.cpt.conn1. followed by
            // the full name. An unnamed connection leaves the middle empty, giving a.cpt..
            // followed by the full name.
            String sourceTableId = templateId + "." + connectionId + "." + table.getFullName();

            // Each parsed table adds two entries: a dataset entry whose parent is this table, and
            // the table entry itself. A dataset reading three tables therefore yields six entries,
            // with the dataset repeated once per parent.
            List<Consanguinity> childData = buildByChildTableDataOfTplTableData(
                    sourceTableId,
                    "fr_db_table",
                    tableData,
                    tableDataName,
                    tableDataObjectId,
                    builder, Lists.newArrayList(tableDataName)
            );
            allConsanguinity.addAll(childData);
            //构造连接
            Consanguinity consanguinity = builder.buildNewConsanguinity("", sourceTableName,
                    sourceTableId, "", "fr_db_table");

            // The table extend stores the columns both under this dataset's name and as the
            // table's own column info.
            consanguinity.setExtend(ExtendFactory.encode(DBTableExtend.KEY, CustomBuilderHelper.buildTableExtend(table, tableDataName)));

            allConsanguinity.add(consanguinity);
        }
    }

    /**
     * 通过一个 TableData，来构建 TableDataExtend
     *
     * @param tableData 数据集
     * @param tableDataType 数据集类型
     * @return 构造好的 TableDataExtend
     */
    private static TableDataExtend buildTableDataExtend(TableData tableData, int tableDataType) {
        TableDataExtend tableDataExtend = new TableDataExtend(tableDataType);
        try {
            List<ColumnBean> columns = new ArrayList<>();
            // setColumnInfo runs only after every column is read. A failure partway through
            // therefore leaves no column info at all, and the extend keeps only its type code.
            EmbeddedTableData embeddedTableData = DatasetUtils.testPreviewTableData(tableData);
            DataModel dataModel = embeddedTableData.createDataModel(Calculator.createCalculator());
            int value = dataModel.getColumnCount();
            for (int i = 0; i < value; i++) {
                columns.add(new ColumnBean(
                        dataModel.getColumnName(i),
                        DatasetUtils.getColumnType(dataModel, i, embeddedTableData)));
            }
            tableDataExtend.setColumnInfo(columns);
        } catch (Throwable e) {
            AppReuseLogger.getLogger().error("dataset get column list failed:{}", tableData.getName());
        }
        return tableDataExtend;
    }

    private static DBTableExtend buildTableExtend(FRSqlParsedReuseTable table, String tableDataName) {
        DBTableExtend tableExtend = new DBTableExtend(table.getDatabaseName(), table.getSchemaName());
        List<ColumnBean> columnBeanList = new ArrayList<>();
        try {
            columnBeanList = table.getColumnInfo().stream().map(column -> {
                int columnType = column.getColumnType();
                // Two-step mapping: transferJdbc interprets the JDBC type for this table's
                // database type, then transferReuse maps that result to the stored type code.
                Integer transfer = TypeTransfer.transferJdbc(table.getDatabaseType().dbKey(), columnType);
                Integer reuseType = TypeTransfer.transferReuse(transfer);
                return new ColumnBean(column.getName(), reuseType);
            }).collect(Collectors.toList());
        } catch (Exception e) {
            AppReuseLogger.getLogger().error("get column list failed:{}", table.getFullName());
        }
        tableExtend.addDatasetColumns(tableDataName, columnBeanList);
        tableExtend.setColumnInfo(columnBeanList);
        return tableExtend;
    }

    private static String getConnectionId(DBTableData dbTableData) {
        String connectionId = "";
        Connection connection = dbTableData.getDatabase();
        if (connection instanceof NameDatabaseConnection) {
            NameDatabaseConnection nameDatabaseConnection = (NameDatabaseConnection) connection;
            connectionId = nameDatabaseConnection.getName();
        }
        return connectionId;
    }

    @NotNull
    private static String getSourceTableName(FRSqlParsedReuseTable table) {
        return table.getTableName();
    }

    private static URLParser.UrlInfo getUrlInfo(String driver, String url) throws Exception {
        // H2 drivers are parsed by EmbedDatabaseType.H2, and all other drivers go through
        // URLParser. Any exception reaches the caller and ends in its debug log.
        if (EmbedDatabaseType.H2.match(driver)) {
            return EmbedDatabaseType.H2.createUrlInfo(url);
        }
        return URLParser.createUrlInfo(
                new URLParser.UrlCreateParam(driver, url));
    }

}
