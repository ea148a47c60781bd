/*
 * Copies one source reuse table into a target database. transferTo opens an enhanced executor for
 * the target, creates the target table from the source's definition, then extracts masked rows and
 * inserts them. Subclasses supply the TableEqualFunc that decides whether the table already
 * exists. Table creation runs under a lock on this class, so concurrent transfers of any subclass
 * create tables one at a time. Exceptions other than ReuseRuntimeException and
 * AppShareRuntimeException leave transferTo as an AppShareRuntimeException with
 * AppErrorCode.TRANSFER_DATA and the source's full name.
 */
package com.talmeria.plugin.app.reuse.data.transfer.impl;

import com.lorbenex.app.reuse.core.data.extract.strategy.CosineExtractStrategy;
import com.lorbenex.app.reuse.core.data.mask.ReuseDataMaskRulesGroup;
import com.lorbenex.app.reuse.core.data.table.DBReuseTable;
import com.lorbenex.app.reuse.core.data.value.ReuseColumnValue;
import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.cbb.dialect.datasource.DataSource;
import com.fr.cbb.dialect.entity.Column;
import com.fr.cbb.dialect.entity.DdlTable;
import com.fr.cbb.dialect.entity.DialectFetchAllTableParameter;
import com.fr.cbb.dialect.entity.Table;
import com.fr.cbb.dialect.executor.Executor;
import com.fr.cbb.dialect.unexpected.FineDialectExecuteException;
import com.fr.stable.collections.CollectionUtils;
import com.talmeria.plugin.app.reuse.data.DdlOrderedTable;
import com.talmeria.plugin.app.reuse.data.transfer.DBDataTransfer;
import com.talmeria.plugin.app.reuse.data.transfer.TransferDB;
import com.talmeria.plugin.app.reuse.data.utils.DBUtilKitHelper;
import com.talmeria.plugin.app.reuse.exception.AppErrorCode;
import com.talmeria.plugin.app.reuse.exception.AppShareRuntimeException;
import com.talmeria.plugin.app.reuse.exception.TableCreateFailedException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public abstract class BaseDataTransfer implements DBDataTransfer {

    private final DBReuseTable sourceTable;
    private final ReuseDataMaskRulesGroup maskRulesGroup;
    /**
     * Compares a table found in the target with the one about to be created. A match stops the
     * transfer as an existing table.
     */
    private final TableEqualFunc equalFunc;
    
    public BaseDataTransfer(
            DBReuseTable sourceTable,
            ReuseDataMaskRulesGroup maskRulesGroup,
            TableEqualFunc equalFunc
    ) {
        this.sourceTable = sourceTable;
        this.maskRulesGroup = maskRulesGroup;
        this.equalFunc = equalFunc;
    }

    @Override
    public void transferTo(TransferDB targetDB) throws Exception {
        DataSource dataSource = targetDB.getDataSource();

        // try-with-resources closes the executor after both success and failure.
        try (Executor executor = DBUtilKitHelper
                .getEnhanceExecutor(targetDB.getDatabaseType(), dataSource)
        ) {
            long start = System.currentTimeMillis();
            AppReuseLogger.getLogger().info("{} transfer data start.", sourceTable.getFullName());
            DdlTable targetTable = createTableIfNotExist(dataSource, executor);
            saveData(executor, targetTable, maskRulesGroup);
            AppReuseLogger.getLogger().info(
                    "{} transfer data end. cost {} ms",
                    sourceTable.getFullName(),
                    System.currentTimeMillis() - start
            );
        } catch (ReuseRuntimeException e) {
            throw e;
        } catch (AppShareRuntimeException e) {
            throw e;
        } catch (Exception e) {
            String message = String.format(
                    "%s transfer data failed, reason is %s",
                    sourceTable.getFullName(),
                    e.getMessage()
            );
            throw new AppShareRuntimeException(message, e, AppErrorCode.TRANSFER_DATA);
        }
    }

    private DdlTable convert(DataSource dataSource, DBReuseTable sourceTable) throws Exception {
        DdlTable ddlTable = DdlOrderedTable.create(sourceTable);
        ddlTable.setCatalog(getCatalog(dataSource));
        return ddlTable;
    }

    @NotNull
    private DdlTable createTableIfNotExist(DataSource dataSource, Executor executor) throws Exception {
        try {
            // The lock covers the existence check and the creation together, so two transfers
            // cannot both pass the check for the same table.
            synchronized (BaseDataTransfer.class) {
                DdlTable ddlTable = DdlOrderedTable.create(sourceTable);
                // The catalog is read from a separate connection that is closed at once.
                ddlTable.setCatalog(getCatalog(dataSource));
                checkTableExist(executor, ddlTable);
                executor.createTable(ddlTable);
                return ddlTable;
            }
        } catch (Exception e) {
            // Any failure in this block, including the TABLE_EXIST error from checkTableExist,
            // surfaces as a TableCreateFailedException naming the source table.
            throw new TableCreateFailedException(sourceTable.getFullName());
        }
    }

    private String getCatalog(DataSource dataSource) {
        String catalog = "";
        // If the connection cannot be obtained, the error is logged and the initial empty catalog
        // is returned. A null from getCatalog is returned as is.
        try (Connection connection = dataSource.getConnection()) {
            catalog = connection.getCatalog();
        } catch (SQLException e) {
            AppReuseLogger.getLogger().error("get catalog failed.");
        }
        return catalog;
    }

    private void checkTableExist(Executor executor, Table tableInfo) {
        try {
            // Lists the target schema's tables; a match from equalFunc throws TABLE_EXIST. If
            // listing fails, the failure is only logged as a warning and creation goes ahead.
            List<Table> allTables = executor.getAllTables(new DialectFetchAllTableParameter(tableInfo.getSchema()));
            if (!allTables.isEmpty() && allTables.stream().anyMatch(e -> equalFunc.isEqual(e, tableInfo))) {
                String message = String.format("table: %s.%s is already exist.", tableInfo.getSchema(), tableInfo.getName());
                throw new AppShareRuntimeException(message, AppErrorCode.TABLE_EXIST);
            }
        } catch (FineDialectExecuteException e) {
            AppReuseLogger.getLogger().warn("select tables failed at {}.{}.", tableInfo.getSchema(), tableInfo.getName());
        }
    }

    private void saveData(Executor executor, DdlTable ddlTable, ReuseDataMaskRulesGroup maskRulesGroup) {
        try {
            // The mask rules are matched by the source table's id, and each extracted row is a
            // list of column values.
            List<List<ReuseColumnValue>> data = sourceTable.extract(CosineExtractStrategy.create(), maskRulesGroup.match(sourceTable.getId()));
            List<Column> columnInfos = sourceTable.getColumnInfo();
            // With no rows or no column info nothing is inserted, and the table created earlier
            // stays empty.
            if (CollectionUtils.isEmpty(data) || CollectionUtils.isEmpty(columnInfos)) {
                return;
            }

            // The batch path must run start, queue rows, execute, finish and commit in this order.
            // Without batch support, each save goes out on its own and no commit is issued here.
            if (executor.supportBatchUpdate()) {
                executor.startBatchUpdate();
                saveData(executor, ddlTable, columnInfos, data);
                executor.executeBatchUpdate();
                executor.finishBatchUpdate();
                executor.commit();
            } else {
                saveData(executor, ddlTable, columnInfos, data);
            }
        } catch (Exception e) {
            // TableTransferFailedException is a ReuseRuntimeException, so transferTo rethrows it
            // without wrapping.
            throw new TableTransferFailedException(sourceTable.getFullName());
        }
    }

    private void saveData(
            Executor executor,
            DdlTable ddlTable,
            List<Column> columnInfos,
            List<List<ReuseColumnValue>> data
    ) throws Exception {
        for (List<ReuseColumnValue> rowData : data) {
            // Values are unwrapped in row order and must line up by position with columnInfos.
            List<Object> values = rowData.stream().map(ReuseColumnValue::unWrap).collect(Collectors.toList());
            executor.save(ddlTable, columnInfos, values);
        }
    }

    /**
     * Supplied by each subclass to define when two tables count as the same table.
     */
    public interface TableEqualFunc {
        boolean isEqual(Table table1, Table table2);
    }
}
