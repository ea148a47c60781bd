/*
 * Installs an app package into the current workspace from its raw bytes while a progress bar is
 * shown. showApply wraps an outer SwingWorker in the bar, and that worker's background step only
 * starts an inner SwingWorker and returns. The inner worker uploads the bytes as a temporary
 * attachment and asks the reuse service to apply it, with a target folder and the chosen
 * connection replacements, reporting progress through the outer worker. Its done step runs on the
 * Swing event thread: it turns the result into a success, warning or failure message, closes the
 * bar, releases the package and opens the installed template.
 */
package com.fr.plugin.app.reuse.preview;

import com.lorbenex.app.reuse.bean.BizImportResultSummaryBean;
import com.lorbenex.app.reuse.bean.ReuseImportOptions;
import com.lorbenex.app.reuse.bean.ReuseImportResultBean;
import com.lorbenex.app.reuse.core.base.ImportOptionsKey;
import com.lorbenex.app.reuse.core.base.ReusePackHolder;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.core.resource.ReuseInfo;
import com.lorbenex.resource.center.item.ReuseResourceItem;
import com.lorbenex.resource.center.version.EnvVersion;
import com.fr.cache.Attachment;
import com.fr.cache.type.AttachmentScope;
import com.fr.design.actions.file.LocateAction;
import com.fr.design.dialog.FineJOptionPane;
import com.fr.design.file.TemplateTreePane;
import com.fr.design.gui.iprogressbar.FRProgressBar;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.DesignerContext;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.app.reuse.export.ReuseDesignerContext;
import com.fr.plugin.app.reuse.web.center.utils.ReuseResourceRequestHelper;
import com.fr.plugin.wysiwyg.version.FVSVersionManager;
import com.fr.stable.StringUtils;
import com.fr.web.AttachmentHelper;
import com.talmeria.plugin.app.reuse.core.rpc.impl.AppImportBean;
import com.talmeria.plugin.app.reuse.core.service.bridge.DecisionServiceBridger;
import com.talmeria.plugin.app.reuse.core.service.bridge.ReuseServiceBridge;
import com.talmeria.plugin.app.reuse.data.ReplaceDBType;
import com.talmeria.plugin.app.reuse.extension.base.AppShareImportOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

public class AppTemplateImporter {
    /**
     * Set by showApply; the completion callback closes it.
     */
    private FRProgressBar progressbar;
    private byte[] bytes;
    /**
     * Existing connection name chosen for each database type, passed on as the connection
     * replacement import option.
     */
    private Map<ReplaceDBType, String> connectionMap;

    public AppTemplateImporter(byte[] bytes, Map<ReplaceDBType, String> connectionMap) {
        this.bytes = bytes;
        this.connectionMap = connectionMap;
    }

    public void showApply() {
        // The lambda reads progressbar only when it runs, by which time the field holds this bar.
        // The bar has a range of 0 to 100 and is parented to the dialog stored in
        // ReuseDesignerContext.
        progressbar = new FRProgressBar((new AppImportWorker(() -> progressbar.close())), ReuseDesignerContext.getCurrentDialog(), Toolkit.i18nText("Fine-Plugin_Reuse_Installing"), "", 0, 100);
        progressbar.start();
    }

    private class AppImportWorker extends SwingWorker<Object, Object> {
        private ReusePackHolder reusePackHolder;
        private final Runnable completeRunnable;

        public AppImportWorker(Runnable completeRunnable) {
            this.completeRunnable = completeRunnable;
        }

        @Override
        protected Object doInBackground() throws Exception {
            // The import itself runs in this inner worker, so the outer doInBackground returns
            // null at once. The done method below handles the result, not the outer worker.
            SwingWorker<BizImportResultSummaryBean, BizImportResultSummaryBean> worker = new SwingWorker<BizImportResultSummaryBean, BizImportResultSummaryBean>() {

                @Override
                protected BizImportResultSummaryBean doInBackground() throws Exception {
                    Attachment attachment = null;
                    try {
                        Thread.sleep(100);
                        // Kept in the outer field so that done and afterApply can read the package
                        // info after the background step; done cleans it.
                        reusePackHolder = ReusePackHolder.create(bytes);
                        ReuseInfo reuseInfo = reusePackHolder.getPack().readInfo();
                        // The bytes are uploaded as a holder-scoped attachment, and its id is all
                        // the import bean carries. The finally block removes the attachment once
                        // apply returns or throws.
                        attachment = DecisionServiceBridger.getInstance().addAttachment(reuseInfo.getEntityType(), reuseInfo.getName(), bytes, AttachmentScope.HOLDER);
                        AppImportBean importBean = new AppImportBean();
                        importBean.setAttachmentId(attachment.getID());
                        // Reuses import options already on the bean if present, otherwise starts a
                        // new set, then adds the app's folder under reportlets, as the server's apply
                        // does, and the connection replacement map.
                        ReuseImportOptions importOptions = Optional.ofNullable(importBean.getImportOptions()).orElseGet(ReuseImportOptions::new);
                        importOptions.putOption(ImportOptionsKey.DefaultImportOptionsKey.APPLY_DIR, ReuseResourceRequestHelper.getFinalReuseDir("", reuseInfo.getName()));
                        importOptions.put(AppShareImportOptions.CONNECT_REPLACE.getKey(), getConnectionMap());
                        importBean.setImportOptions(importOptions);
                        // Progress moves to 10 before apply and to 80 after it; done raises it to
                        // 100 on the normal path.
                        progress(10);
                        BizImportResultSummaryBean resultBean = ReuseServiceBridge.getInstance().apply(importBean);
                        progress(80);
                        if (!resultBean.isSuccess()) {
                            return resultBean;
                        }
                        return resultBean;
                    } catch (InterruptedException e) {
                        FineLoggerFactory.getLogger().error(e.getMessage(), e);
                    } finally {
                        Optional.ofNullable(attachment).ifPresent(e -> AttachmentHelper.removeAttachment(e.getID()));
                    }
                    // Reached only after an interruption. The null result then makes afterApply
                    // throw in done, so the failure message is shown.
                    progress(100);
                    return null;
                }

                @Override
                protected void done() {
                    int messageType;
                    String message;
                    // Stays empty unless a result was parsed, so on failure openTemplate only logs
                    // and returns.
                    String path = "";
                    try {
                        BizImportResultSummaryBean value = get();
                        JSONObject jsonObject = afterApply(value);
                        progress(100);
                        // templatePath and existApplyWarning come from the JSON built by
                        // getApplyTplResult. With a warning, the template is still opened.
                        path = jsonObject.getString("templatePath");
                        if (jsonObject.getBoolean("existApplyWarning")) {
                            messageType = JOptionPane.WARNING_MESSAGE;
                            message = "Fine-Plugin_Reuse_Install_Warning_Tips";
                        } else {
                            messageType = JOptionPane.INFORMATION_MESSAGE;
                            message = "Fine-Plugin_Reuse_Install_Success_Tips";
                        }
                    } catch (Exception e) {
                        AppReuseLogger.getLogger().error(e.getMessage(), e);
                        messageType = JOptionPane.ERROR_MESSAGE;
                        message = "Fine-Plugin_Reuse_Install_Fail_Tips";
                    } finally {
                        // Cleaning happens only after afterApply, which reads the package info
                        // through reusePackHolder.
                        Optional.ofNullable(reusePackHolder).ifPresent(ReusePackHolder::clean);
                    }
                    // The bar closes before the message is shown, and the template opens only
                    // after the message call returns.
                    completeRunnable.run();
                    FineJOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), Toolkit.i18nText(message), Toolkit.i18nText("Fine-Design_Basic_Alert"), messageType);
                    openTemplate(path);
                }
            };
            worker.execute();
            return null;
        }

        private void progress(int value) {
            // Calls setProgress on the outer worker, so the bar that tracks that worker also sees
            // progress reported from the inner one.
            setProgress(value);
        }

        /**
         * Builds the apply result from overall success, whether any single import item failed, and
         * whether EnvVersion.compare of the package env version against the default version
         * returns -1 or 0. A null result list counts as no failures.
         */
        private JSONObject afterApply(BizImportResultSummaryBean resultBean) throws Exception {
            boolean success = resultBean.isSuccess();
            ReuseInfo reuseInfo = reusePackHolder.getPack().readInfo();
            String envVersion = reuseInfo.get(ReuseResourceItem.PropertyKey.ENV_VERSION.getNameInXML());
            List<ReuseImportResultBean> importResults = Optional.ofNullable(resultBean.getImportResults()).orElse(new ArrayList<>());
            Optional<ReuseImportResultBean> anyFailedResult = importResults.stream().filter(e -> !e.isSuccess()).findAny();
            String defaultVersion = FVSVersionManager.getInstance().getDefaultVersion();
            int versionCheckSuccess = EnvVersion.compare(envVersion, defaultVersion);
            return ReuseResourceRequestHelper.getApplyTplResult(success, anyFailedResult.isPresent(), versionCheckSuccess <= 0, resultBean.getMainContent());
        }

        /**
         * Refreshes the template tree so the newly installed file is listed, selects it there,
         * then opens it or brings it to the front.
         */
        private void openTemplate(String templatePath) {
            if (StringUtils.isEmpty(templatePath)) {
                AppReuseLogger.getLogger().warn("template is null, can not open template.");
                return;
            }
            TemplateTreePane.getInstance().refreshDockingView();
            LocateAction.gotoEditingTemplateLeaf(templatePath);
            DesignerContext.getDesignerFrame().openOrActiveTemplate(templatePath);
        }
    }

    public FRProgressBar getProgressbar() {
        return progressbar;
    }

    public void setProgressbar(FRProgressBar progressbar) {
        this.progressbar = progressbar;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public Map<ReplaceDBType, String> getConnectionMap() {
        return connectionMap;
    }

    public void setConnectionMap(Map<ReplaceDBType, String> connectionMap) {
        this.connectionMap = connectionMap;
    }
}
