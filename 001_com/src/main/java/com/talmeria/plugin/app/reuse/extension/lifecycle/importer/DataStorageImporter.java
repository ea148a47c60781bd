/*
 * When the import options contain a connection-replacement map, copies the tables of the pack's
 * example database into the JDBC connections chosen for each database type. after first writes the
 * example database file. It then checks app-preview support, opens an executor on the example
 * database resolved from the pack name and lists its non-system tables. For each non-empty
 * replacement target it picks the matching tables and transfers them one by one. A table claimed
 * by one target is removed from the shared list, so a later target cannot copy it again. Errors
 * are turned into a failed import result instead of being thrown.
 */
package com.talmeria.plugin.app.reuse.extension.lifecycle.importer;

import com.lorbenex.app.reuse.bean.DataLayerBean;
import com.lorbenex.app.reuse.bean.ReuseImportOptions;
import com.lorbenex.app.reuse.bean.ReuseImportResultBean;
import com.lorbenex.app.reuse.core.data.ReuseDataSourceFactory;
import com.lorbenex.app.reuse.core.data.mask.ReuseDataMaskRulesGroup;
import com.lorbenex.app.reuse.core.data.table.DBReuseTable;
import com.lorbenex.app.reuse.core.data.utils.DatabaseType;
import com.lorbenex.app.reuse.core.extension.lifecycle.BizImporterLifeCycle;
import com.lorbenex.app.reuse.core.imported.BizImportContext;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.cbb.dialect.datasource.DataSource;
import com.fr.cbb.dialect.datasource.prop.ConnectionProperties;
import com.fr.cbb.dialect.entity.DialectFetchAllTableParameter;
import com.fr.cbb.dialect.entity.Table;
import com.fr.cbb.dialect.executor.Executor;
import com.fr.cbb.dialect.executor.TableType;
import com.fr.cbb.dialect.unexpected.FineDialectExecuteException;
import com.fr.data.impl.Connection;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.file.ConnectionConfig;
import com.fr.stable.StringUtils;
import com.talmeria.plugin.app.reuse.data.ReplaceDBType;
import com.talmeria.plugin.app.reuse.data.transfer.TransferDB;
import com.talmeria.plugin.app.reuse.data.transfer.impl.FromExampleTransfer;
import com.talmeria.plugin.app.reuse.data.utils.DBUtilKitHelper;
import com.talmeria.plugin.app.reuse.example.ExampleConstants;
import com.talmeria.plugin.app.reuse.example.ExampleDB;
import com.talmeria.plugin.app.reuse.example.ExampleUtils;
import com.talmeria.plugin.app.reuse.example.utils.ExampleDBConnectionHelper;
import com.talmeria.plugin.app.reuse.exception.AppErrorCode;
import com.talmeria.plugin.app.reuse.exception.AppShareRuntimeException;
import com.talmeria.plugin.app.reuse.extension.base.AppShareImportOptions;
import com.talmeria.plugin.app.reuse.utils.CompatibleHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * appShare数据存储导入
 */
public class DataStorageImporter implements BizImporterLifeCycle {
    /**
     * Accepted when the import carries a connection replacement; after writes the database file
     * before copying any data.
     */
    public static final DataStorageImporter INSTANCE = new DataStorageImporter();
    /**
     * This id marks results for any failure other than an AppShareRuntimeException, which carries
     * its own code.
     */
    private static final String ERROR_ID = "data storage";

    @Override
    public void before(BizImportContext context) {
    }

    @Override
    public boolean accept(BizImportContext context) {
        ReuseImportOptions importOptions = context.getImportOptions();
        // Only the presence of the key is checked. An empty map is still accepted, and after then
        // returns early, once the database file has been written.
        return importOptions != null && importOptions.containsKey(AppShareImportOptions.CONNECT_REPLACE.getKey());
    }

    @Override
    public void after(BizImportContext context) {
        // The file is written even when the replacement map turns out to be empty.
        DBFileImporter.INSTANCE.writeDuckFile(context);
        // Null options are treated as an empty set, which gives an empty map and an early return.
        ReuseImportOptions importOptions = Optional.ofNullable(context.getImportOptions()). orElse(new ReuseImportOptions());
        HashMap<ReplaceDBType, String> data = importOptions.optOption(AppShareImportOptions.CONNECT_REPLACE.getKey(), new HashMap<>());
        if (data.isEmpty()) {
            return;
        }
        AppReuseLogger.getLogger().info("DateStorage copy data start.");
        try {
            // The compatibility check runs before any connection is opened, so an unsupported pack
            // fails with NOT_SUPPORT_APP_PREVIEW and touches no target database.
            checkCompatible(context);
            ExampleDB envDB = ExampleUtils.env(context.getReusePack().readInfo().getName());
            transferData(context, data, envDB);
        } catch (AppShareRuntimeException e) {
            e.writeErrorLog();
            context.getResult().addReuseImportResult(new ReuseImportResultBean(
                    false, e.errorCode(), e.errorCode(), e.getMessage()));
        } catch (Throwable e) {
            AppReuseLogger.getLogger().error(e, "data storage failed due to:{}", e.getMessage());
            context.getResult().addReuseImportResult(new ReuseImportResultBean(
                    false, ERROR_ID, ERROR_ID, e.getMessage()));
        }
        AppReuseLogger.getLogger().info("DateStorage copy data end.");
    }
    
    private void checkCompatible(BizImportContext context) {
        if (!CompatibleHelper.supportAppPreview(context.getReusePack())) {
            throw new AppShareRuntimeException("not support app preview.", AppErrorCode.NOT_SUPPORT_APP_PREVIEW);
        }
    }

    private void transferData(BizImportContext context,
                              HashMap<ReplaceDBType, String> replaceOptions,
                              ExampleDB exampleDB) throws Exception {
        // try-with-resources closes the executor after every target has been handled, and also
        // when a transfer throws part way through.
        try (Executor executor = ExampleDBConnectionHelper.getDataSource(exampleDB).getExecutor()) {
            ConnectionProperties sourceProperties = ExampleDBConnectionHelper.getConnProps(exampleDB);
            List<Table> allTables = selectDBTables(executor);
            // With no tables, no target connection is looked up.
            if (allTables.isEmpty()) {
                AppReuseLogger.getLogger().info("tables is not exist in exampleDB.");
                return;
            }

            for (Map.Entry<ReplaceDBType, String> entry : replaceOptions.entrySet()) {
                String targetName = entry.getValue();
                // An empty target name means this database type is not being replaced, so the
                // entry is skipped.
                if (StringUtils.isEmpty(targetName)) {
                    continue;
                }
                Connection connection = ConnectionConfig.getInstance().getConnectionWithoutCheck(targetName);
                // A null connection, or one that is not JDBC, fails the instanceof test and is
                // skipped with no result entry.
                if (connection instanceof JDBCDatabaseConnection) {
                    // filterTables removes the tables it returns from allTables. HashMap order is
                    // unspecified, so when tables fit several types, which target gets them is not
                    // fixed.
                    List<Table> tables = filterTables(context, ReplaceDBType.parseObject(entry.getKey()), allTables);
                    TransferDB transferTable = getTransferTable(entry, (JDBCDatabaseConnection) connection);
                    doTransfer(tables, sourceProperties, transferTable);
                }
            }
        }
    }

    @NotNull
    private TransferDB getTransferTable(Map.Entry<ReplaceDBType, String> entry, JDBCDatabaseConnection connection) {
        // The target's properties are completed using the database type of the selected
        // replacement key, and a data source is then built from them.
        ConnectionProperties properties = ReuseDataSourceFactory.convert(connection);
        //重新填充属性间连接
        DBUtilKitHelper.enhanceConnectionProperties(properties, ReplaceDBType.parseObject(entry.getKey()).getDatabaseType());
        DataSource dataSource = ReuseDataSourceFactory.getRdbDataSource(properties);
        // The transfer's database type comes from the connection URL, not from the replacement
        // key.
        return new TransferDB(DatabaseType.findDatabaseType(connection.getURL()), dataSource);
    }

    /**
     * Tables are collected from each distinct schema whose lower-cased name is not in the
     * system-schema filter list.
     */
    private List<Table> selectDBTables(Executor executor) throws FineDialectExecuteException {
        List<Table> allTables = new ArrayList<>();
        executor.getSchemas().stream()
                .distinct()
                .filter(schema -> !ExampleConstants.FILTER_SYSTEM_SCHEMAS.contains(schema.toLowerCase()))
                .forEach(schema -> {
                    try {
                        allTables.addAll(executor.getAllTables(new DialectFetchAllTableParameter(schema)));
                    } catch (FineDialectExecuteException e) {
                        String message = String.format("get tables failed from %s", schema);
                        // The lambda cannot throw a checked exception, so the failure is wrapped.
                        // Listing stops at the first schema that fails.
                        throw new AppShareRuntimeException(message, e, AppErrorCode.IMPORT_SELECT_DUCK_DB_TABLE);
                    }
                });
        return allTables;
    }

    private void doTransfer(List<Table> sourceTables,
                            ConnectionProperties sourceProperties,
                            TransferDB transferTable) throws Exception {
        // Tables are copied one after another with the empty mask rules group. An exception stops
        // the remaining tables and every later target.
        for (Table sourceTable : sourceTables) {
            DBReuseTable sourceReuseTable = new DBReuseTable(sourceProperties,
                    sourceTable.getCatalog(), sourceTable.getSchema(), sourceTable.getName(), ExampleConstants.DB_TYPE);
            FromExampleTransfer.make(sourceReuseTable, ReuseDataMaskRulesGroup.EmptyReuseDataMaskRulesGroup.INSTANCE).transferTo(transferTable);
        }
    }

    private List<Table> filterTables(BizImportContext context, ReplaceDBType dbType, List<Table> allTables) {
        // If the data layer has no info bean, this target gets no tables and allTables is left
        // unchanged.
        DataLayerBean bean = (DataLayerBean) context.getReusePack().getDataLayer().getInfo();
        if (bean == null) {
            return new ArrayList<>();
        }
        // Only the table infos whose parsed database type equals the type of this replacement
        // entry are kept.
        List<DataLayerBean.TableInfoBean> tableInfoBeans = bean.getTableInfos().stream()
                .filter(infoBean -> CompatibleHelper.parseType(infoBean) == dbType.getDatabaseType())
                .collect(Collectors.toList());
        List<Table> tables = allTables.stream().filter(table -> tableExist(tableInfoBeans, table)).collect(Collectors.toList());
        // Claimed tables are removed from the caller's shared list, so a later entry cannot
        // transfer them a second time.
        allTables.removeAll(tables);
        return tables;
    }

    private boolean tableExist(List<DataLayerBean.TableInfoBean> tableInfoBeans, Table table) {
        // A table matches when its name equals the info's name, ignoring case, and either the
        // schemas also match or the info has an empty schema name and the table is a plain TABLE.
        // For example, an info named Orders with an empty schema matches a table orders in any
        // schema, but not a view.
        return tableInfoBeans.stream().anyMatch(tableInfoBean -> tableInfoBean.getTableName().equalsIgnoreCase(table.getName())
                && (tableInfoBean.getSchemaName().equalsIgnoreCase(table.getSchema()) ||
                "".equalsIgnoreCase(tableInfoBean.getSchemaName()) && table.getType() == TableType.TABLE));
    }

    @Override
    public String extensionKey() {
        // The option key doubles as the extension key, so it is the same key that accept looks
        // for.
        return AppShareImportOptions.CONNECT_REPLACE.getKey();
    }
}
