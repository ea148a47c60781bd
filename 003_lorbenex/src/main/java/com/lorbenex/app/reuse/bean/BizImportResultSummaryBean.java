/*
 * Carries the outcome of an import: a success flag with an error message, a main content string,
 * per-item import results, package info, an app map and a set of tips. It is a plain holder whose
 * setters replace each field outright. Only tipInfos starts non-null. success starts false, and
 * the other references stay null until set.
 */
package com.lorbenex.app.reuse.bean;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BizImportResultSummaryBean extends BaseReuseBean {
    private static final long serialVersionUID = 6097860886792998287L;
    private boolean success;
    private String errorMsg;
    private String mainContent;
    private List<ReuseImportResultBean> importResults;
    private ReuseInfoBean infoBean;
    private Map<String, Object> apps;
    /**
     * A HashSet, so tips equal under TipInfo's equals are kept once.
     */
    private Set<TipInfo> tipInfos = new HashSet<>();

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getMainContent() {
        return mainContent;
    }

    public void setMainContent(String mainContent) {
        this.mainContent = mainContent;
    }

    public List<ReuseImportResultBean> getImportResults() {
        return importResults;
    }

    public void setImportResults(List<ReuseImportResultBean> importResults) {
        this.importResults = importResults;
    }

    public ReuseInfoBean getInfoBean() {
        return infoBean;
    }

    public void setInfoBean(ReuseInfoBean infoBean) {
        this.infoBean = infoBean;
    }

    public Map<String, Object> getApps() {
        return apps;
    }

    public void setApps(Map<String, Object> apps) {
        this.apps = apps;
    }

    public Set<TipInfo> getTipInfos() {
        return tipInfos;
    }

    public void setTipInfos(Set<TipInfo> tipInfos) {
        this.tipInfos = tipInfos;
    }
}
