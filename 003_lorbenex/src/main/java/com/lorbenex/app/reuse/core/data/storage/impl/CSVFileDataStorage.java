/*
 * Writes each database table into a folder named by its full name. The folder holds data.csv, with
 * a header row of column names, and create.sql, with the table's create statement. The two writes
 * are tried independently. A failing write records a failed export result, writes a stack-trace
 * error file in its place and logs a warning. The table is registered in the data layer bean when
 * at least one of the two files was written.
 */
package com.lorbenex.app.reuse.core.data.storage.impl;

import com.lorbenex.app.reuse.bean.DataLayerBean;
import com.lorbenex.app.reuse.bean.ReuseExportResultBean;
import com.lorbenex.app.reuse.core.base.directory.Directory;
import com.lorbenex.app.reuse.core.data.ReuseTableMeta;
import com.lorbenex.app.reuse.core.data.bean.ReuseColumnBean;
import com.lorbenex.app.reuse.core.data.extract.ExtractStrategy;
import com.lorbenex.app.reuse.core.data.storage.AbstractDBTableDataStorage;
import com.lorbenex.app.reuse.core.data.table.DBReuseTable;
import com.lorbenex.app.reuse.core.data.value.ReuseColumnValue;
import com.lorbenex.app.reuse.core.export.ReuseExportContext;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.utils.ReuseCsvUtils;
import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.third.org.apache.commons.lang3.exception.ExceptionUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

public class CSVFileDataStorage extends AbstractDBTableDataStorage {

    /**
     * Holds no fields, so one shared instance serves every export.
     */
    public static final CSVFileDataStorage INSTANCE = new CSVFileDataStorage();

    @Override
    protected void writeTableThrowException(ReuseExportContext context, DBReuseTable table, Directory dataDirectory, DataLayerBean dataLayerBean) throws Exception {
        boolean anySuccess = false;
        String fullName = table.getFullName();

        //1.0 写数据
        try {
            // At most 6000 rows are extracted through the current extract factory, and values go
            // through the mask rule matched by table id, which falls back to the empty table rule.
            List<List<ReuseColumnValue>> data = table.extract(ExtractStrategy.ExtractFactoryHolder.get().create(6000), context.getMaskGroup().match(table.getId()));
            ReuseTableMeta meta = table.getMeta();
            List<ReuseColumnBean> columnList = meta.getColumnList();
            List<String> headers = columnList.stream().map(ReuseColumnBean::getName).collect(Collectors.toList());
            dataDirectory.write(ReuseFileUtils.pathJoin(fullName, "data.csv"), ReuseCsvUtils.bytes(headers, data));
            anySuccess = true;
        } catch (Exception e) {
            String errorMsg = String.format("%s write data failed failed due to %s", table, e.getMessage());
            context.getResult().addExportResult(new ReuseExportResultBean(false, table.getId(), table.getName(), errorMsg));

            // If writing this error file itself fails, the exception escapes to writeTable, which
            // skips the SQL step and table registration.
            dataDirectory.write(ReuseFileUtils.pathJoin(fullName, "create_data_error.txt"), ExceptionUtils.getStackTrace(e).getBytes(StandardCharsets.UTF_8));

            AppReuseLogger.getLogger().warn(errorMsg, e);
        }

        //2.0 写SQL
        try {
            dataDirectory.write(ReuseFileUtils.pathJoin(fullName, "create.sql"), table.getCreateSql().getBytes(StandardCharsets.UTF_8));
            anySuccess = true;
        } catch (Exception e) {
            String errorMsg = String.format("%s create sql failed failed due to %s", table, e.getMessage());
            context.getResult().addExportResult(new ReuseExportResultBean(false, table.getId(), table.getName(), errorMsg));

            dataDirectory.write(ReuseFileUtils.pathJoin(fullName, "create_sql_error.txt"), ExceptionUtils.getStackTrace(e).getBytes(StandardCharsets.UTF_8));

            AppReuseLogger.getLogger().warn(errorMsg, e);
        }


        // A table is registered even with only one file written, e.g. when data extraction failed
        // but create.sql succeeded.
        if (anySuccess) {
            DataLayerBean.TableInfoBean tableInfoBean = new DataLayerBean.TableInfoBean(fullName);
            tableInfoBean.setDatabaseName(table.getDatabaseName());
            tableInfoBean.setSchemaName(table.getSchemaName());
            tableInfoBean.setTableName(table.getTableName());
            dataLayerBean.addTableInfo(tableInfoBean);
            AppReuseLogger.getLogger().info(String.format("%s write success", table));

        }

    }


}
