/*
 * Copies one embedded file (appdata.props unless a subclass overrides getDBFileName) out of a
 * reuse pack's data layer into the workspace after an import. accept checks that the file is
 * present in the data layer. after reads the file and picks the target directory from the
 * APPLY_DIR import option, falling back to the pack name. It then places that directory under
 * reportlets, rejects a path with a .. segment and writes the bytes. A failure is logged and
 * recorded as one failed import result instead of being thrown.
 */
package com.talmeria.plugin.app.reuse.extension.lifecycle.importer;

import com.lorbenex.app.reuse.bean.ReuseImportResultBean;
import com.lorbenex.app.reuse.core.base.DataLayer;
import com.lorbenex.app.reuse.core.base.ImportOptionsKey;
import com.lorbenex.app.reuse.core.base.ReusePack;
import com.lorbenex.app.reuse.core.extension.lifecycle.BizImporterLifeCycle;
import com.lorbenex.app.reuse.core.imported.BizImportContext;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.general.IOUtils;
import com.fr.stable.StableUtils;
import com.fr.workspace.WorkContext;

import java.io.InputStream;

public class AppFileImporter implements BizImporterLifeCycle {
    /**
     * The class holds no fields, so one shared instance can serve every import.
     */
    public static final AppFileImporter INSTANCE = new AppFileImporter();

    @Override
    public void before(BizImportContext context) {
    }

    @Override
    public void after(BizImportContext context) {
        ReusePack reusePack = context.getReusePack();
        DataLayer dataLayer = reusePack.getDataLayer();

        try {

            InputStream in = dataLayer.getDirectory().read(getDBFileName());
            byte[] data = IOUtils.inputStream2Bytes(in);
            String applyDir = reusePack.readInfo().getName();
            if (context.getImportOptions() != null) {
                applyDir = context.getImportOptions().optOption(ImportOptionsKey.DefaultImportOptionsKey.APPLY_DIR, applyDir);
            }
            // The prefix is stripped before reportlets is joined back, so an apply dir that
            // already starts with reportlets should not gain a second one.
            applyDir = ReuseFileUtils.pathJoin("reportlets", ReuseFileUtils.removeReportletsPrefix(applyDir));
            String targetPath = StableUtils.pathJoin(applyDir, getDBFileName());
            // The check runs on the fully joined path before the write. A .. that comes from
            // either the option or the pack name goes to the catch block, and nothing is written.
            checkNoParentSegment(targetPath);
            WorkContext.getWorkResource().write(targetPath, data);

        } catch (Exception e) {
            AppReuseLogger.getLogger().error(e.getMessage(), e);
            context.getResult().addReuseImportResult(new ReuseImportResultBean(
                    false, this.extensionKey(), this.extensionKey(), "embedded file apply failed."));
        }
    }


    /**
     * Both accept and after call this method, so an override changes the file that is checked and
     * the file that is copied together.
     */
    protected String getDBFileName() {
        return "appdata.props";
    }

    private static void checkNoParentSegment(String path) {
        // The path is split on both slash and backslash. For "reportlets/../x/appdata.props" one
        // segment is exactly "..", so the method throws. A name such as "a..b" is a single segment
        // and passes.
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                throw new IllegalArgumentException("invalid apply dir: " + path);
            }
        }
    }

    @Override
    public boolean accept(BizImportContext context) {
        try {
            DataLayer dataLayer = context.getReusePack().getDataLayer();
            // accept joins the file name onto the data layer path. after reads the bare name from
            // the data layer directory.
            return dataLayer.exist(ReuseFileUtils.pathJoin(dataLayer.getPath(), getDBFileName()));
        } catch (Exception e) {
            AppReuseLogger.getLogger().error(e, e.getMessage());
            // Returning false on error skips this importer instead of failing the whole import.
            return false;
        }
    }

    @Override
    public String extensionKey() {
        return "embedded file import";
    }
}
