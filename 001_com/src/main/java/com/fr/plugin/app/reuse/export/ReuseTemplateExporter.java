/*
 * Packages a reusable template and its linked entities into an export file in the background, then
 * reports the outcome to a JavaScript bridge. export checks the target and its entity type,
 * creates the destination file and starts ReuseExportWorker. That worker's background step starts
 * a second SwingWorker, which builds the export bean, calls ReuseServiceBridge and copies the
 * returned pack into the file. The props map is shared and written to during the export, and the
 * export id is kept in ReuseExportFrontContext so that getExportId and endExport see the same
 * value. When the export finishes, a success or failure JSON goes to the JSExecutor and the export
 * metrics are cleared.
 */
package com.fr.plugin.app.reuse.export;

import com.lorbenex.app.reuse.bean.AppExportBean;
import com.lorbenex.app.reuse.bean.BizEntityBean;
import com.lorbenex.app.reuse.bean.BizExportBean;
import com.lorbenex.app.reuse.bean.ReuseCoverBean;
import com.lorbenex.app.reuse.bean.ReuseExportOptions;
import com.lorbenex.app.reuse.bean.ReuseExportResultSummaryBean;
import com.lorbenex.app.reuse.bean.ReusePackFileBean;
import com.lorbenex.app.reuse.core.base.ExportOptionsKey;
import com.lorbenex.app.reuse.core.data.mask.bean.ReuseDataMaskRulesGroupBean;
import com.lorbenex.app.reuse.core.entity.type.BaseEntityType;
import com.lorbenex.app.reuse.core.export.ReusePackFile;
import com.lorbenex.app.reuse.core.extension.impl.ExtensionManager;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.core.resource.ReuseInfo;
import com.lorbenex.app.reuse.core.resource.ReuseTemplateConstants;
import com.lorbenex.app.reuse.metric.ExportMetricBean;
import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.common.util.Collections;
import com.fr.decision.base.util.UUIDUtil;
import com.fr.design.bridge.exec.JSExecutor;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.JTemplate;
import com.fr.file.FILE;
import com.fr.file.FileNodeFILE;
import com.fr.file.RenameExportFILE;
import com.fr.file.filetree.FileNode;
import com.fr.general.IOUtils;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.json.revise.EmbedJson;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.app.reuse.export.bean.TemplateExportResultBean;
import com.fr.plugin.app.reuse.export.cache.ExportMetricCache;
import com.fr.stable.StringUtils;
import com.fr.third.guava.collect.Maps;
import com.fr.third.guava.collect.Sets;
import com.talmeria.plugin.app.reuse.core.service.bridge.ReuseServiceBridge;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import javax.swing.SwingWorker;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the inputs of one export; each call to export starts a new worker and overwrites the
 * worker field.
 */
public class ReuseTemplateExporter {


    /**
     * Export properties from the caller, read for exportId, maskRule, export type and pack name;
     * the worker also puts generatePath into it, so the map must accept put.
     */
    private final Map<String, String> props;
    /**
     * Raw app description that becomes an AppExportBean twice: once in export for the checks, and
     * again inside the background worker.
     */
    private final Map<String, Object> apps;

    /**
     * Cover content passed unchanged to ReuseCoverBean.setContent.
     */
    private final String coverBytes;
    private final JSExecutor jsExecutor;
    /**
     * Holds the last started worker; nothing else here reads it.
     */
    private SwingWorker<Object, Object> worker;

    public ReuseTemplateExporter(Map<String, String> props,
                                 Map<String, Object> apps,
                                 String coverBytes,
                                 JSExecutor jsExecutor) {

        this.props = props;
        this.apps = apps;
        this.coverBytes = coverBytes;
        this.jsExecutor = jsExecutor;
    }

    /**
     * Checks run on the calling thread and throw before any file is created. The export itself
     * runs on worker threads, so this method returns before the file is written.
     */
    public void export(String exportFile) throws Exception {

        BizExportBean bean = new AppExportBean(this.apps);
        BizEntityBean target = bean.getTarget();
        if (target == null) {
            throw new RuntimeException("target template is null");
        }
        String path = target.getId();
        // The entity type is found by matching the end of the target id against the registered
        // types; its type code later goes into the pack info.
        BaseEntityType<?> baseEntityType = ExtensionManager.ENTITY_TYPES.matchSuffix(path);
        if (baseEntityType == null) {
            throw new RuntimeException("target template is unsupport type");
        }
        // The path is wrapped by RenameExportFILE, and recoverFileName restores the display name
        // used in the log line below.
        FILE targetFile = RenameExportFILE.create(new FileNodeFILE(new FileNode(exportFile, false)));
        //将文件创建
        try {
            // A failure to create the file is only logged; the export continues and wrapResult
            // later writes through asOutputStream.
            targetFile.mkfile();
        } catch (Exception exp) {
            FineLoggerFactory.getLogger().error("Error In Make New File", exp);
        }

        FineLoggerFactory.getLogger().info("\"" + RenameExportFILE.recoverFileName(targetFile.getName()) + "\"" + Toolkit.i18nText("Fine-Design_Report_Prepare_Export") + "!");
        // The completion callback is empty, so done only reports to the JSExecutor.
        worker = new ReuseExportWorker(baseEntityType, targetFile, () -> {
        });
        worker.execute();
    }

    private FILE getSource(JTemplate jTemplate) {
        return jTemplate.getEditingFILE();
    }

    /**
     * Gives the base name of the file being edited in the template, using
     * ReuseFileUtils.getBaseName.
     */
    private String getTargetFileName(JTemplate jTemplate) {
        FILE source = getSource(jTemplate);
        String fileName = source.getName();

        return ReuseFileUtils.getBaseName(fileName);
    }

    /**
     * 脱敏规则组
     *
     * @return ReuseDataMaskRulesGroupBean
     */
    private ReuseDataMaskRulesGroupBean createReuseDataMaskRulesGroup() {
        // Returns null when no rule is configured, so the export then carries no mask group.
        // A rule that cannot be decoded fails the export.
        String maskRuleConfig = props.get("maskRule");
        try {
            if (StringUtils.isNotEmpty(maskRuleConfig)) {
                return EmbedJson.decodeValue(maskRuleConfig, ReuseDataMaskRulesGroupBean.class);
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "error in createReuseDataMaskRulesGroup, mask rule is {}", maskRuleConfig);
            throw new RuntimeException(e);
        }
        return null;
    }

    /**
     * Ends the service-side export session for the cached id, skipped when the id is blank. It
     * then destroys the front context so the next export starts with no cached id; errors are only
     * logged.
     */
    private void endExport() {
        try {
            String exportId = ReuseExportFrontContext.getInstance().getExportId();
            if (StringUtils.isNotBlank(exportId)) {
                ReuseServiceBridge.getInstance().endExport(exportId);
            }
            ReuseExportFrontContext.getInstance().destroy();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    /**
     * Writes only a successful summary: the pack is copied into the target, then the temporary
     * pack is removed and the session ended even if the copy throws. A failed summary is returned
     * untouched, and endExport is not called for it here.
     */
    @NotNull
    private ReuseExportResultSummaryBean wrapResult(FILE target, ReuseExportResultSummaryBean export) throws Exception {
        if (export.isSuccess()) {
            ReusePackFileBean reusePack = export.getReusePack();
            ReusePackFile pack = reusePack.convert();
            InputStream in = null;
            // The output stream closes through try-with-resources, but the input stream is
            // assigned inside the block, so it is closed in finally.
            try (OutputStream out = target.asOutputStream()) {

                in = pack.asIn();
                IOUtils.copyBinaryTo(in, out);

            } finally {
                if (in != null) {
                    ResourceIOUtils.close(in);
                }
                pack.rm();
                endExport();
            }
        }
        return export;
    }

    private void injectMaskRules(BizExportBean bizExportBean) {
        bizExportBean.setMaskGroup(createReuseDataMaskRulesGroup());
    }

    /**
     * Copies every prop into the pack info except exportId and maskRule, which travel in the extra
     * attributes and the mask group instead. generatePath is included because the worker puts it
     * into props before this call. The entity type code is recorded last.
     */
    private void injectInfo(BaseEntityType<?> baseEntityType,
                            BizExportBean bizExportBean) {
        ReuseInfo reuseInfo = ReuseInfo.create();
        reuseInfo.updateProperties(Maps.filterEntries(props, entry -> !Sets.newHashSet("exportId", "maskRule").contains(entry.getKey())));
        reuseInfo.updateProperty(ReuseInfo.PropertyKeyV2.ENTITY_TYPE.getNameInXML(), String.valueOf(baseEntityType.type()));

        bizExportBean.setInfo(reuseInfo.toBean());
    }

    /**
     * MAIN_CONTENT is the target id; EXPORT_TYPE comes from props under the option's own key and
     * defaults to "1" when absent.
     */
    private void injectOptions(BizExportBean bizExportBean) {
        ReuseExportOptions reuseExportOptions = new ReuseExportOptions();
        reuseExportOptions.putOption(ExportOptionsKey.DefaultExportOptions.MAIN_CONTENT,
                bizExportBean.getTarget().getId());
        // 导出类型，单独导出还是链条导出
        reuseExportOptions.putOption(ExportOptionsKey.DefaultExportOptions.EXPORT_TYPE,
                props.getOrDefault(ExportOptionsKey.DefaultExportOptions.EXPORT_TYPE.getKey(), "1"));
        bizExportBean.setOptions(reuseExportOptions);
    }

    /**
     * The id goes into the bean's extra attributes under "exportId", not into the info.
     */
    private void injectExportId(BizExportBean bizExportBean) {
        String exportId = getExportId();
        bizExportBean.getExtraAttributes().put("exportId", exportId);
    }

    private void injectCover(BizExportBean bizExportBean) {
        ReuseCoverBean reuseCoverBean = new ReuseCoverBean();
        reuseCoverBean.setContent(coverBytes);
        bizExportBean.setCover(reuseCoverBean);
    }

    /**
     * Prefers the exportId prop, then the id cached in ReuseExportFrontContext, and only generates
     * a UUID when both are empty. For example, with no prop and an empty cache a new id is made
     * and cached, which endExport later reads to close the session.
     */
    @NotNull
    private String getExportId() {
        String exportId = props.get("exportId");
        if (StringUtils.isEmpty(exportId)) {
            String cacheID = ReuseExportFrontContext.getInstance().getExportId();
            exportId = StringUtils.isNotEmpty(cacheID) ? cacheID : UUIDUtil.generate();
        }
        //再设置一遍exportId，保证本地缓存中一定存有exportId
        ReuseExportFrontContext.getInstance().setExportId(exportId);
        return exportId;
    }

    /**
     * Outer worker whose background step only launches the inner worker and returns null. The real
     * export and its reporting run in the inner worker, which sets progress on this outer worker.
     */
    private class ReuseExportWorker extends SwingWorker<Object, Object> {

        private final BaseEntityType<?> baseEntityType;
        private final FILE target;
        private final Runnable completeRunnable;

        public ReuseExportWorker(BaseEntityType<?> baseEntityType, FILE target, Runnable completeRunnable) {
            this.baseEntityType = baseEntityType;
            this.target = target;
            this.completeRunnable = completeRunnable;
        }

        @Override
        protected Object doInBackground() throws Exception {
            // Inner worker that does the export; its result never carries an exception, because
            // every Throwable in doInBackground becomes a failed summary.
            SwingWorker<ReuseExportResultSummaryBean, ReuseExportResultSummaryBean> worker = new SwingWorker<ReuseExportResultSummaryBean, ReuseExportResultSummaryBean>() {
                @Override
                protected ReuseExportResultSummaryBean doInBackground() throws Exception {
                    try {
                        Thread.sleep(100);
                        BizExportBean bizExportBean = new AppExportBean(apps);
                        if (bizExportBean.getTarget() == null) {
                            throw new RuntimeException("target template is null");
                        }
                        //按bizEntities的数量传递generatePath
                        String exportType = 1 < bizExportBean.beanToBizEntities().size() ? "2" : "1";
                        props.put("generatePath", exportType);
                        // injectExportId caches the id in ReuseExportFrontContext, and endExport
                        // reads it after the pack is written.
                        injectExportId(bizExportBean);
                        injectOptions(bizExportBean);
                        injectInfo(baseEntityType, bizExportBean);
                        injectCover(bizExportBean);
                        injectMaskRules(bizExportBean);
                        progress(10);
                        // Metrics collected in ExportMetricCache are encoded as JSON under
                        // "metricInfo"; finalExport resets this cache afterwards.
                        ExportMetricBean exportMetricBean = ExportMetricCache.getInstance().calculate();
                        Map<Object, Object> extraAttributes = bizExportBean.getExtraAttributes();
                        extraAttributes.put("metricInfo", EmbedJson.encode(exportMetricBean));
                        // Progress is set to 10 after the bean is built, 80 after the service
                        // returns, and 100 only on failure.
                        ReuseExportResultSummaryBean export = ReuseServiceBridge.getInstance().export(bizExportBean);
                        progress(80);
                        return wrapResult(target, export);
                    } catch (Throwable ex) {
                        AppReuseLogger.getLogger().error(ex.getMessage(), ex);
                        progress(100);
                        return new ReuseExportResultSummaryBean(ex);
                    }

                }

                // If get() throws, for example after cancellation, the exception is wrapped as a
                // failed summary so both branches below still run.
                @Override
                protected void done() {
                    try {
                        ReuseExportResultSummaryBean value;
                        try {
                            value = get();
                        } catch (Exception e1) {
                            AppReuseLogger.getLogger().error(e1.getMessage(), e1);
                            value = new ReuseExportResultSummaryBean(e1);
                        }
                        completeRunnable.run();
                        // Success is reported only when the summary succeeded and has no per-item
                        // export results; anything else takes the failure branch with the error
                        // items. The app name is the NAME prop plus ".mfvs".
                        if (value.isSuccess() && Collections.isEmpty(value.getExportResults())) {
                            jsExecutor.executor(EmbedJson.encode(
                                    TemplateExportResultBean.success()
                                            .appName(props.get(ReuseTemplateConstants.TemplatePackInfos.NAME).concat(".mfvs"))
                                            .exportId(value.getExportId())
                                            .canceled(value.isCanceled())
                                            .tipInfos(value.getTipInfos())
                                            .templates(value.getTemplates())));
                        } else {
                            jsExecutor.executor(EmbedJson.encode(
                                    TemplateExportResultBean.fail(value.getErrorItems())
                                            .templates(value.getTemplates())
                                            .canceled(value.isCanceled())
                                            .tipInfos(value.getTipInfos())
                                            .exportId(value.getExportId())));
                        }
                    } catch (Exception ignored) {
                    } finally {
                        // Runs whether reporting succeeded or threw; exceptions from reporting are
                        // swallowed above.
                        finalExport();
                    }
                }
            };
            worker.execute();
            return null;
        }

        /**
         * If the target exists, opens and immediately closes an output stream on it, ignoring
         * errors. Then it clears the metric cache and the designer's export metrics, so the next
         * export starts with none collected.
         */
        private void finalExport() {
            try {
                if (target.exists()) {
                    OutputStream outputStream = target.asOutputStream();
                    outputStream.close();
                }
            } catch (Exception ignored) {
            }
            //删除缓存中的指标条目信息
            ExportMetricCache.getInstance().resetCache();
            ReuseDesignerContext.doClearExportMetrics();
        }

        /**
         * SwingWorker.setProgress accepts only 0 to 100 and throws IllegalArgumentException
         * otherwise.
         */
        private void progress(int value) {
            setProgress(value);
        }

        /**
         * Waits for the outer result, which is always null; Exceptions are ignored, while Errors
         * are rethrown.
         */
        @Override
        public void done() {
            try {
                get();
            } catch (Exception ignored) {
            } catch (Throwable throwable) {
                throw throwable;
            }
        }

    }
}
