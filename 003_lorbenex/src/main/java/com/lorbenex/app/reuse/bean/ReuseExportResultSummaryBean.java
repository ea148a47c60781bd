/*
 * Summary returned after an export. It holds the export id, success and cancel flags, error items,
 * per-item results, the produced package file, template names, missing necessary information keyed
 * by name, and tips. It can be built empty and filled through setters and fluent calls, or built
 * from an exception, which leaves success false. The fluent exportId, errorList and context calls
 * return this; context copies the cancel state from an export context.
 */
package com.lorbenex.app.reuse.bean;

import com.lorbenex.app.reuse.core.exception.AggregationException;
import com.lorbenex.app.reuse.core.exception.LackNeccesaryInfoException;
import com.lorbenex.app.reuse.core.exception.ReuseExportCancelException;
import com.lorbenex.app.reuse.core.export.ReuseExportContext;
import com.lorbenex.app.reuse.utils.ReuseExceptionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReuseExportResultSummaryBean extends BaseReuseBean {
    private static final long serialVersionUID = 5954716484509948035L;
    private String exportId;
    private boolean canceled;
    private boolean success;
    /**
     * Starts empty so addErrorItem works on a new bean; errorList and setErrorItems replace it.
     */
    private List<ErrorItem> errorItems = new ArrayList<>();
    /**
     * Null until setExportResults is called, unlike the collections around it.
     */
    private List<ReuseExportResultBean> exportResults;
    private ReusePackFileBean reusePack;
    private Set<String> templates = new HashSet<>();
    /**
     * Has no setter; it is filled through getNecessaryInfo(), as the exception constructor does.
     */
    private Map<String, Object> necessaryInfo = new HashMap<>();
    private Set<TipInfo> tipInfos = new HashSet<>();

    public ReuseExportResultSummaryBean() {
    }

    /**
     * Classifies the failure in order. An aggregation supplies all its error items. A
     * missing-information exception stores its key and info with no error item. Any other
     * exception becomes one error item, and a ReuseExportCancelException also sets canceled.
     * Because of this order, canceled is set only when the exception matches neither earlier type.
     */
    public ReuseExportResultSummaryBean(Throwable exception) {
        this.success = false;
        if (exception instanceof AggregationException) {
            setErrorItems(ReuseExceptionHelper.getAllErrorItem((AggregationException) exception));
        } else if (exception instanceof LackNeccesaryInfoException) {
            LackNeccesaryInfoException e = (LackNeccesaryInfoException) exception;
            getNecessaryInfo().put(e.key(), e.info());
        } else {
            if (exception instanceof ReuseExportCancelException) {
                this.canceled = true;
            }
            addErrorItem(ReuseExceptionHelper.convertSingleExcetion(exception));
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<ReuseExportResultBean> getExportResults() {
        return exportResults;
    }

    public void setExportResults(List<ReuseExportResultBean> exportResults) {
        this.exportResults = exportResults;
    }

    public ReusePackFileBean getReusePack() {
        return reusePack;
    }

    public void setReusePack(ReusePackFileBean reusePack) {
        this.reusePack = reusePack;
    }

    public String getExportId() {
        return exportId;
    }

    public void setExportId(String exportId) {
        this.exportId = exportId;
    }

    public ReuseExportResultSummaryBean exportId(String exportId) {
        this.exportId = exportId;
        return this;
    }

    public List<ErrorItem> getErrorItems() {
        return errorItems;
    }

    public void setErrorItems(List<ErrorItem> errorItems) {
        this.errorItems = errorItems;
    }

    /**
     * Replaces the list like setErrorItems, but returns this for chaining.
     */
    public ReuseExportResultSummaryBean errorList(List<ErrorItem> errorItems) {
        this.errorItems = errorItems;
        return this;
    }

    public void addErrorItem(ErrorItem item) {
        this.errorItems.add(item);
    }

    public Set<String> getTemplates() {
        return templates;
    }

    public void setTemplates(Set<String> templates) {
        this.templates = templates;
    }

    /**
     * Overwrites canceled with the context's flag, including any true set by the exception
     * constructor. For example, a bean built from a cancel exception and then given a context
     * whose isCanceled() is false reads as not canceled.
     */
    public ReuseExportResultSummaryBean context(ReuseExportContext context) {
        this.canceled = context.isCanceled();
        return this;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public Set<TipInfo> getTipInfos() {
        return tipInfos;
    }

    public void setTipInfos(Set<TipInfo> tipInfos) {
        this.tipInfos = tipInfos;
    }

    public Map<String, Object> getNecessaryInfo() {
        return necessaryInfo;
    }
}
