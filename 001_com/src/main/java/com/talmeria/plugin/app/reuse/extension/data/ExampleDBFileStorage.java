/*
 * Writes the tables an export uses into a temporary embedded H2 database, then packs that database
 * file into the export's data directory. init creates the file path under a fresh UUID folder and
 * opens a data source to it. writeTableThrowException copies each distinct table through
 * ToExampleTransfer, and writeTable also records depend and table info in the data layer bean.
 * finish closes the pool, copies the file out as appdata.mv.db, deletes the temp folder and clears
 * the list of written tables. init must run before any write and finish after the last one.
 */
package com.talmeria.plugin.app.reuse.extension.data;

import com.lorbenex.app.reuse.bean.DataLayerBean;
import com.lorbenex.app.reuse.bean.ReuseExportResultBean;
import com.lorbenex.app.reuse.core.base.directory.Directory;
import com.lorbenex.app.reuse.core.data.ReuseDataSourceFactory;
import com.lorbenex.app.reuse.core.data.mask.ReuseDataMaskRulesGroup;
import com.lorbenex.app.reuse.core.data.storage.AbstractDBTableDataStorage;
import com.lorbenex.app.reuse.core.data.table.DBReuseTable;
import com.lorbenex.app.reuse.core.data.utils.EmbedDatabaseType;
import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;
import com.lorbenex.app.reuse.core.export.ReuseExportContext;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.cbb.dialect.datasource.DataSource;
import com.fr.cbb.dialect.datasource.pool.DataSourceAdapter;
import com.fr.cbb.dialect.datasource.prop.ConnectionProperties;
import com.fr.decision.base.util.UUIDUtil;
import com.fr.stable.StableUtils;
import com.fr.third.org.apache.commons.io.FileUtils;
import com.fr.third.org.apache.commons.lang3.exception.ExceptionUtils;
import com.talmeria.plugin.app.reuse.Constants;
import com.talmeria.plugin.app.reuse.data.transfer.TransferDB;
import com.talmeria.plugin.app.reuse.data.transfer.impl.ToExampleTransfer;
import com.talmeria.plugin.app.reuse.example.ExampleDB;
import com.talmeria.plugin.app.reuse.example.ExampleUtils;
import com.talmeria.plugin.app.reuse.example.utils.ExampleDBConnectionHelper;
import com.talmeria.plugin.app.reuse.extension.data.utils.DataStorageUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 示例库的文件存储
 * <p>
 * 示例库通过自动写库的方式,将其写到embed_h2中
 *
 */
public class ExampleDBFileStorage extends AbstractDBTableDataStorage {
    /**
     * Single shared instance: its fields hold the state of the current export between init and
     * finish, so DataLayerExportExtension runs one export on it at a time.
     */
    public static final ExampleDBFileStorage INSTANCE = new ExampleDBFileStorage();

    /**
     * Tables already handed to doWrite in this export; finish clears it so the next export starts
     * empty.
     */
    private final List<DBReuseTable> addedTable = new ArrayList<>();

    /**
     * Full path of the temporary H2 file, set by init and used by finish.
     */
    private String appDataPath;

    /**
     * Connection properties of the temporary database; finish uses their identity to find the pool
     * to close.
     */
    private ConnectionProperties properties;
    private DataSource dataSource;

    /**
     * Export data directory from init; finish writes the database file into it.
     */
    private Directory dataDirectory;


    /**
     * 保存示例库表
     */
    @Override
    public void writeTable(ReuseExportContext context, DBReuseTable table, Directory dataDirectory, DataLayerBean dataLayerBean) {
        // The base write runs first; failures in the bookkeeping below are only logged, so a
        // failed depend or table info write does not stop the export.
        super.writeTable(context, table, dataDirectory, dataLayerBean);
        try {
            DataStorageUtils.writeDependBean(context, dataLayerBean);
            addTableInfos(table, dataLayerBean);
        } catch (Exception e) {
            AppReuseLogger.getLogger().error(e, "write exampleDB depend bean failed.", e.getMessage());
        }
    }

    @Override
    protected Set<DBReuseTable> getAllReuseTable(ReuseExportContext context) {
        Set<DBReuseTable> allTables = super.getAllReuseTable(context);
        // Keeps one table per full name: when two tables share a full name, whichever the set
        // yields first is kept and the other is dropped.
        Set<String> fullNames = new HashSet<>();
        Set<DBReuseTable> result = new HashSet<>();
        for (DBReuseTable table : allTables) {
            if(!fullNames.contains(table.getFullName())){
                result.add(table);
                fullNames.add(table.getFullName());
            }
        }
        return result;
    }

    @Override
    protected void writeTableThrowException(ReuseExportContext context, DBReuseTable table, Directory dataDirectory, DataLayerBean dataLayerBean) throws Exception {
        // The check and add happen under a class lock, so a table equal to one already listed
        // never reaches doWrite again in this export; the transfer itself runs outside the lock.
        synchronized (ExampleDBFileStorage.class) {
            if (addedTable.contains(table)) {
                return;
            }
            addedTable.add(table);
        }

        doWrite(context, table, dataDirectory);
    }

    private void doWrite(ReuseExportContext context, DBReuseTable table, Directory dataDirectory) throws Exception {
        try {
            // A null mask group is replaced by the empty group before the table is copied into the
            // temporary H2 data source.
            ToExampleTransfer.make(table, context.getMaskGroup() == null ? ReuseDataMaskRulesGroup.EmptyReuseDataMaskRulesGroup.INSTANCE : context.getMaskGroup())
                    .transferTo(new TransferDB(EmbedDatabaseType.H2, dataSource));
        } catch (ReuseRuntimeException e) {
            // Reuse errors propagate to the caller unchanged.
            throw e;
        } catch (Throwable e) {
            // Any other failure is not thrown. It is added as a failed export result, its stack
            // trace is saved as <fullName>/create_data_error.txt in the data directory, and it is
            // logged; the method then returns normally.
            String errorMsg = String.format("%s write data failed failed due to %s", table, e.getMessage());
            context.getResult().addExportResult(new ReuseExportResultBean(false, table.getId(), table.getName(), errorMsg));
            dataDirectory.write(ReuseFileUtils.pathJoin(table.getFullName(), "create_data_error.txt"), ExceptionUtils.getStackTrace(e).getBytes(StandardCharsets.UTF_8));
            AppReuseLogger.getLogger().warn(errorMsg, e);
        }
    }

    private void addTableInfos(DBReuseTable table, DataLayerBean dataLayerBean) {
        DataLayerBean.TableInfoBean tableInfoBean = new DataLayerBean.TableInfoBean(wrapperId(table));
        tableInfoBean.setDatabaseName(table.getDatabaseName());
        tableInfoBean.setSchemaName(table.getSchemaName());
        tableInfoBean.setTableName(table.getTableName());
        dataLayerBean.addTableInfo(tableInfoBean);
        AppReuseLogger.getLogger().info(String.format("%s write success", table));
    }


    /**
     * The id joins the database type's URL key and the table's full name with
     * Constants.CONCAT_SIGN.
     */
    private String wrapperId(DBReuseTable table) {
        return table.getDatabaseType().getUrlKey() + Constants.CONCAT_SIGN + table.getFullName();
    }

    public void init(Directory dataDirectory) throws Exception {
        String tempRootPath = FileUtils.getTempDirectoryPath();
        String tempAppName = UUIDUtil.generate();
        String tempAppPath = StableUtils.pathJoin(tempRootPath, tempAppName);


        this.dataDirectory = dataDirectory;
        // E.g. a temp root of /tmp gives /tmp/<uuid>/appdata.mv.db, so each init uses its own
        // folder.
        appDataPath = StableUtils.pathJoin(tempAppPath, "appdata.mv.db");

        // Creates only the UUID folder; the database file itself is not created here.
        FileUtils.forceMkdirParent(new File(appDataPath));

        ExampleDB exampleDB = ExampleUtils.local(appDataPath);

        properties = ExampleDBConnectionHelper.getConnProps(exampleDB);

        // Data source opened over the example database's connection properties; doWrite transfers
        // every table into it.
        dataSource = ReuseDataSourceFactory.getRdbDataSource(properties);
    }

    public void finish() throws Exception {
        // The steps run in this order: the pool is closed before the file is read, the file is
        // copied before its folder is deleted, and addedTable is emptied last.
        DataStorageUtils.chainRunWithEx(
                this::closeConnPool,
                this::writeExampleDBFile,
                this::deleteTempDBFile,
                addedTable::clear
        );
    }

    private void deleteTempDBFile() throws IOException {
        // Deletes the whole UUID folder made by init, not just the database file.
        FileUtils.deleteDirectory(new File(appDataPath).getParentFile());
    }

    private void writeExampleDBFile() throws Exception {
        File file = new File(appDataPath);
        // If the file is absent, nothing is written into the data directory.
        if (file.exists()) {
            dataDirectory.write("appdata.mv.db", FileUtils.readFileToByteArray(file));
        }
    }

    /**
     * 关闭临时库的连接池
     */
    private void closeConnPool() throws Exception {
        Map<String, DataSourceAdapter> connectionMap = ReuseDataSourceFactory.getConnectionMap();
        DataSourceAdapter dataSourceAdapter = connectionMap.get(properties.getIdentity());
        // No pool registered under this identity means there is nothing to close.
        if (dataSourceAdapter == null) {
            return;
        }
        dataSourceAdapter.close();
    }
}
