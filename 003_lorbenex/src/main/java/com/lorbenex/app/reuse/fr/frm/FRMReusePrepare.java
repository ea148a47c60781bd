/*
 * Registers form (frm) support with the reuse extension points after checking that the form class
 * can be loaded. Registration stops at the first failing step and only logs a warning, so any
 * steps already done stay registered.
 */
package com.lorbenex.app.reuse.fr.frm;

import com.lorbenex.app.reuse.core.extension.impl.ExtensionManager;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.fr.frm.biz.FRMInnerExporter;
import com.lorbenex.app.reuse.fr.frm.biz.FRMInnerImporter;
import com.lorbenex.app.reuse.fr.frm.biz.analyze.FrmExportAnalyzer;
import com.lorbenex.app.reuse.fr.frm.biz.analyze.FrmImportAnalyzer;
import com.lorbenex.app.reuse.fr.frm.entity.FRMEntityType;
import com.fr.form.main.Form;

public class FRMReusePrepare {

    public static void prepare() {
        try {
            checkFRMExist();
            FRMEntityType.INSTANCE.register();
            ExtensionManager.EXPORTER.register(new FRMInnerExporter());
            ExtensionManager.EXPORT_ANALYZER.register(new FrmExportAnalyzer());
            ExtensionManager.IMPORTER.register(new FRMInnerImporter());
            ExtensionManager.IMPORT_ANALYZER.register(new FrmImportAnalyzer());
        } catch (Exception | LinkageError e) {
            AppReuseLogger.getLogger().warn("frm register failed", e);
        }
    }

    /**
     * Touches the form class so a missing form module fails early
     */
    private static void checkFRMExist() {
        Class<Form> formClass = Form.class;
    }
}
