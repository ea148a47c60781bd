/*
 * Carries the state of one export run. That covers the request bean and the options, mask rules,
 * info and cover derived from it, plus the entity and analysis maps set later. It also holds the
 * pack being built, the progress bar, the metrics recorder, and the check and export results. The
 * constructor resolves the bean's optional parts to defaults, so later steps use them without null
 * checks; the two maps are the exception and stay null until set. Stage and cancel status live in
 * ReuseStateHubValue objects keyed by this class, the export id and a suffix.
 */
package com.lorbenex.app.reuse.core.export;

import com.lorbenex.app.reuse.bean.AppExportBean;
import com.lorbenex.app.reuse.bean.BaseExportBean;
import com.lorbenex.app.reuse.bean.BizLayerBean;
import com.lorbenex.app.reuse.bean.ReuseCoverBean;
import com.lorbenex.app.reuse.bean.ReuseExportOptions;
import com.lorbenex.app.reuse.bean.ReuseInfoBean;
import com.lorbenex.app.reuse.core.base.ReusePack;
import com.lorbenex.app.reuse.core.biz.analyze.BizExportAnalysis;
import com.lorbenex.app.reuse.core.check.ReuseCheckResult;
import com.lorbenex.app.reuse.core.data.mask.ReuseDataMaskRulesGroup;
import com.lorbenex.app.reuse.core.data.mask.bean.ReuseDataMaskRulesGroupBean;
import com.lorbenex.app.reuse.core.entity.BizEntity;
import com.lorbenex.app.reuse.core.progressbar.ProcessBarFactory;
import com.lorbenex.app.reuse.core.progressbar.ProgressBar;
import com.lorbenex.app.reuse.core.resource.ReuseCover;
import com.lorbenex.app.reuse.core.resource.ReuseInfo;
import com.lorbenex.app.reuse.metric.ExportMetricRecorder;
import com.fr.general.GeneralUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class ReuseExportContext {
    private String exportId;
    private BaseExportBean exportBean;
    /**
     * Null until setBizEntityMap runs; ReuseExportCancelException.create reads its keys.
     */
    private Map<String, BizEntity> bizEntityMap;
    /**
     * Null until setAnalysisMap runs.
     */
    private Map<String, BizExportAnalysis> analysisMap;
    private final ReuseExportOptions exportOptions;
    private final ReuseDataMaskRulesGroup maskGroup;
    /**
     * Never null: either the bean's own map, or a new empty map when the bean has none.
     */
    private final Map<Object, Object> extraAttributes;
    /**
     * Filled only for AppExportBean requests, with a copy of its props; otherwise it stays empty.
     */
    private final Map<String, Object> apps;

    private final ReuseInfo info;
    private final ReuseCover cover;
    private final ReusePack reusePack;



    /**
     * Starts as an empty bean so callers can fill it without a null check.
     */
    private BizLayerBean bizLayerBean = new BizLayerBean();

    /**
     * Read by isCanceled; its key is fixed by the constructor's export id.
     */
    private final ReuseExportStatusValue status;

    /**
     * Written by stageChange; its key is fixed by the constructor's export id.
     */
    private final ReuseExportStageValue stage;

    /**
     * 导出结果 默认失败 即使未处理异常，导出结果也是失败
     */
    private ReuseExportResult result = new ReuseExportResult();

    /**
     * 检查结果
     */
    private ReuseCheckResult checkResult = new ReuseCheckResult();


    /**
     * Never null after construction unless replaced through setProgressBar.
     */
    private ProgressBar progressBar;

    private final ExportMetricRecorder metricRecorder;

    /**
     * exportBean must not be null, because its options and attributes are read at once.
     */
    public ReuseExportContext(String exportId, BaseExportBean exportBean) {
        this.exportId = exportId;
        this.exportBean = exportBean;
        // Each context starts its own pack.
        this.reusePack = ReusePack.create();
        this.exportOptions = exportBean.getOptions();
        // Without a mask group, the empty group bean is used. Conversion gets the export id and
        // the bean's username attribute as text, or "default" when that attribute is absent.
        this.maskGroup = Optional.ofNullable(exportBean.getMaskGroup())
                .orElse(ReuseDataMaskRulesGroupBean.EmptyReuseDataMaskRulesGroupBean.INSTANCE)
                .convert(exportId, GeneralUtils.objectToString(Optional.ofNullable(exportBean.getAttr("username")).orElse("default")));
        this.extraAttributes = Optional.ofNullable(exportBean.getExtraAttributes()).orElse(new HashMap<>());
        // A missing info or cover bean falls back to a new default bean before convert runs, so
        // both fields are always set.
        this.info = Optional.ofNullable(exportBean.getInfo()).orElse(new ReuseInfoBean()).convert();
        this.cover = Optional.ofNullable(exportBean.getCover()).orElse(new ReuseCoverBean()).convert();
        this.apps = new HashMap<>();

        this.progressBar = Optional.ofNullable(exportBean.getProgressBar()).orElse(ProcessBarFactory.empty());

        // Only app exports contribute props; a plain BaseExportBean leaves apps empty.
        if (exportBean instanceof AppExportBean) {
            apps.putAll(((AppExportBean) exportBean).getProps());
        }

        // Both values are created from the constructor's id, so a later setExportId does not move
        // them.
        this.status = ReuseExportStatusValue.create(exportId);
        this.stage = ReuseExportStageValue.create(exportId);

        this.metricRecorder = new ExportMetricRecorder();
    }

    /**
     * Stores only the stage's index, so DATA_MASK writes 2 and EXPORT_FINISH writes 4.
     */
    public void stageChange(ReuseExportStageValue.ReuseExportStage exportStage) {
        this.stage.set(exportStage.getIndex());
    }

    /**
     * Reads the status value; the cancel itself is set through ReuseExportStatusValue.cancel.
     */
    public boolean isCanceled() {
        return this.status.isCanceled();
    }

    /**
     * Replaces the stored bean only. Options, mask group, info, cover, apps and progress bar keep
     * the values derived from the bean given to the constructor.
     */
    public void setExportBean(BaseExportBean exportBean) {
        this.exportBean = exportBean;
    }

    /**
     * Changes the reported id only; status and stage stay keyed by the original id.
     */
    public void setExportId(String exportId) {
        this.exportId = exportId;
    }

    public BaseExportBean getExportBean() {
        return exportBean;
    }

    public String getExportId() {
        return exportId;
    }

    public Map<String, BizEntity> getBizEntityMap() {
        return bizEntityMap;
    }

    public Map<String, BizExportAnalysis> getAnalysisMap() {
        return analysisMap;
    }

    public void setBizEntityMap(Map<String, BizEntity> bizEntityMap) {
        this.bizEntityMap = bizEntityMap;
    }

    public void setAnalysisMap(Map<String, BizExportAnalysis> analysisMap) {
        this.analysisMap = analysisMap;
    }

    public ReuseExportOptions getExportOptions() {
        return exportOptions;
    }

    public ReuseDataMaskRulesGroup getMaskGroup() {
        return maskGroup;
    }

    /**
     * This may be the request bean's own map, so changes here show through the bean.
     */
    public Map<Object, Object> getExtraAttributes() {
        return extraAttributes;
    }

    /**
     * Returns the live map, so callers' changes are kept.
     */
    public Map<String, Object> getApps() {
        return apps;
    }

    public ReuseInfo getInfo() {
        return info;
    }

    public ReuseCover getCover() {
        return cover;
    }

    public BizLayerBean getBizLayerBean() {
        return bizLayerBean;
    }

    public void setBizLayerBean(BizLayerBean bizLayerBean) {
        this.bizLayerBean = bizLayerBean;
    }

    public ReusePack getReusePack() {
        return reusePack;
    }

    /**
     * Replacing the result drops anything added to the previous one, and the new object decides
     * the success flag.
     */
    public void setResult(ReuseExportResult result) {
        this.result = result;
    }

    public ReuseExportResult getResult() {
        return result;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public ExportMetricRecorder getMetricRecorder() {
        return metricRecorder;
    }

    public ReuseCheckResult getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(ReuseCheckResult checkResult) {
        this.checkResult = checkResult;
    }
}
