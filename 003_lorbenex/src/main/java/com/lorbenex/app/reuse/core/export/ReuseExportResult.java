package com.lorbenex.app.reuse.core.export;

import com.lorbenex.app.reuse.bean.ErrorItem;
import com.lorbenex.app.reuse.bean.ReuseExportResultBean;
import com.lorbenex.app.reuse.bean.ReuseExportResultSummaryBean;
import com.lorbenex.app.reuse.bean.TipInfo;
import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReuseExportResult {
    /**
     * 导出结果 默认失败 即使未处理异常，导出结果也是失败
     */
    private boolean success = false;

    /**
     * 导出文件 导出失败可能为null
     */
    private ReusePackFile reusePack;

    /**
     * 导出内容结果
     */
    private List<ReuseExportResultBean> exportResults = new ArrayList<>();

    /**
     * 导出提示
     */
    private Set<TipInfo> tipInfos = new HashSet<>();

    public ReuseExportResult() {

    }

    /**
     * Is success boolean.
     *
     * @return the boolean
     */
    public boolean isSuccess() {
        return success;
    }

    /**
     * Sets success.
     *
     * @param success the success
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Gets reuse pack.
     *
     * @return the reuse pack
     */
    public ReusePackFile getReusePack() {
        return reusePack;
    }

    /**
     * Sets reuse pack.
     *
     * @param reusePack the reuse pack
     */
    public void setReusePack(ReusePackFile reusePack) {
        this.reusePack = reusePack;
    }

    /**
     * Gets export results.
     *
     * @return the export results
     */
    public List<ReuseExportResultBean> getExportResults() {
        return exportResults;
    }

    /**
     * Sets export results.
     *
     * @param exportResults the export results
     */
    public void setExportResults(List<ReuseExportResultBean> exportResults) {
        // The list is stored as given, so a null list would break addExportResult and toBean.
        this.exportResults = exportResults;
    }

    public void addExportResult(ReuseExportResultBean exportResult) {
        this.exportResults.add(exportResult);
    }

    public void addTipInfo(TipInfo tipInfo) {
        this.tipInfos.add(tipInfo);
    }

    /**
     * To bean reuse export result bean.
     *
     * @return the reuse export result bean
     */
    public ReuseExportResultSummaryBean toBean() {
        ReuseExportResultSummaryBean reuseExportResultBean = new ReuseExportResultSummaryBean();
        reuseExportResultBean.setSuccess(success);
        // A failed export can leave reusePack null, in which case the bean gets a null pack.
        reuseExportResultBean.setReusePack(reusePack == null ? null : reusePack.toBean());
        reuseExportResultBean.setExportResults(exportResults);
        reuseExportResultBean.setTipInfos(tipInfos);
        // Each failed item adds an error item, so the bean can have errors even when success is
        // true.
        if (!exportResults.isEmpty()) {
            getExportResults().forEach(exportResult -> {
                if (!exportResult.isSuccess()) {
                    reuseExportResultBean.addErrorItem(new ErrorItem(exportResult.getId(), ReuseRuntimeException.ErrorType.ERROR_MESSAGE, exportResult.getErrorMsg(), ""));
                }
            });
        }
        return reuseExportResultBean;
    }
}
