/*
 * When the pack's data layer is an example database, copies the file appdata.mv.db out of that
 * data layer into the workspace under reportlets. Before the final write, the bytes are imported
 * to a local path and a test connection is opened, and a failing test stops the write. Whatever
 * the test result, the local copy is then deleted and the data source factory is reset.
 * writeDuckFile is public and DataStorageImporter calls it as well, so it repeats the
 * example-database check that accept makes.
 */
package com.talmeria.plugin.app.reuse.extension.lifecycle.importer;

import com.lorbenex.app.reuse.bean.ReuseImportResultBean;
import com.lorbenex.app.reuse.core.base.DataLayer;
import com.lorbenex.app.reuse.core.base.ImportOptionsKey;
import com.lorbenex.app.reuse.core.base.ReusePack;
import com.lorbenex.app.reuse.core.data.ReuseDataSourceFactory;
import com.lorbenex.app.reuse.core.extension.lifecycle.BizImporterLifeCycle;
import com.lorbenex.app.reuse.core.imported.BizImportContext;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.general.IOUtils;
import com.fr.io.repository.base.fs.FileSystemRepository;
import com.fr.stable.StableUtils;
import com.fr.workspace.WorkContext;
import com.talmeria.plugin.app.reuse.example.utils.ExampleDBConnectionHelper;
import com.talmeria.plugin.app.reuse.example.utils.ExampleDBFileUtils;
import com.talmeria.plugin.app.reuse.extension.data.utils.DataStorageUtils;

import java.io.InputStream;

/**
 *
 * appShare 导入duckDB
 */
public class DBFileImporter implements BizImporterLifeCycle {

    /**
     * DataStorageImporter.after also uses this shared instance.
     */
    public static final DBFileImporter INSTANCE = new DBFileImporter();

    @Override
    public String extensionKey() {
        return "db file import";
    }

    @Override
    public void before(BizImportContext context) {
    }

    @Override
    public boolean accept(BizImportContext context) {
        return DataStorageUtils.isExampleDB(context.getReusePack().getDataLayer());
    }

    @Override
    public void after(BizImportContext context) {
        writeDuckFile(context);
    }

    /**
     * 将duck引擎的文件复制到本地
     * @param context 导入上下文
     */
    public void writeDuckFile(BizImportContext context) {
        ReusePack reusePack = context.getReusePack();
        DataLayer dataLayer = reusePack.getDataLayer();
        // This guard matters for callers that reach the method without going through accept. A
        // data layer that is not an example database returns quietly and adds no result entry.
        if (!DataStorageUtils.isExampleDB(dataLayer)) {
            return;
        }
        try {
            String originPath = "appdata.mv.db";
            InputStream in = dataLayer.getDirectory().read(originPath);
            byte[] data = IOUtils.inputStream2Bytes(in);

            // The local test import is keyed by the pack name, not by the apply directory chosen
            // below.
            localImportAndTestConnect(reusePack.readInfo().getName(), data);

            String applyDir = reusePack.readInfo().getName();
            if (context.getImportOptions() != null) {
                applyDir = context.getImportOptions().optOption(ImportOptionsKey.DefaultImportOptionsKey.APPLY_DIR, applyDir);
            }
            // A directory that already starts with reportlets is meant to end up with a single
            // reportlets prefix.
            applyDir = ReuseFileUtils.pathJoin("reportlets", ReuseFileUtils.removeReportletsPrefix(applyDir));
            String targetPath = StableUtils.pathJoin(applyDir, "appdata.mv.db");
            // A .. segment anywhere in the joined path throws before the write and is reported
            // through the catch below.
            checkNoParentSegment(targetPath);
            WorkContext.getWorkResource().write(targetPath, data);

        } catch (Exception e) {
            AppReuseLogger.getLogger().error(e.getMessage(), e);
            // A read error, a failed test connection and a rejected path all end here as one
            // failed result, keyed by this importer's extension key.
            context.getResult().addReuseImportResult(new ReuseImportResultBean(
                    false, this.extensionKey(), this.extensionKey(), "exampleDB file apply failed."));
        }
    }

    private static void checkNoParentSegment(String path) {
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                throw new IllegalArgumentException("invalid apply dir: " + path);
            }
        }
    }

    /**
     * The method logs and rethrows a failed test, so writeDuckFile's catch records the failure and
     * skips the workspace write.
     */
    private void localImportAndTestConnect(String appName, byte[] data) throws Exception {
        String dbPath = ExampleDBFileUtils.importDBFileToLocal(appName, data);
        try {
            //测试连接可用性
            ExampleDBConnectionHelper.local(dbPath).testConnection();
        } catch (Exception e) {
            AppReuseLogger.getLogger().error(e, "exampleDB test connection failed, path:{}", dbPath);
            // Rethrowing the same exception keeps its original type and message for the caller's
            // log and result.
            throw e;
        } finally {
            // The cleanup runs after success as well as failure, so the local test copy is not
            // meant to outlive the check.
            try {
                //删除本地测试，避免失败连接的影响
                FileSystemRepository.getSingleton().delete(dbPath);
            } catch (Exception ignore) {
                // A failed delete is logged only at debug level, so it cannot replace the test
                // outcome or the rethrown exception.
                AppReuseLogger.getLogger().debug(ignore.getMessage(), ignore);
            }
            //reset设计器的连接数据源，避免失败连接的影响
            ReuseDataSourceFactory.reset();
        }
    }
}
