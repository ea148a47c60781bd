/*
 * Collects the outcome of one import: a success flag, the main text to show, a list of per-item
 * results, extra attributes, the reuse pack data and app presence states. It turns them into a
 * summary bean for callers.
 */
package com.lorbenex.app.reuse.core.imported;

import com.lorbenex.app.reuse.bean.BizImportResultSummaryBean;
import com.lorbenex.app.reuse.bean.ReuseImportResultBean;
import com.lorbenex.app.reuse.bean.ReuseInfoBean;
import com.lorbenex.app.reuse.core.resource.ReuseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BizImportResult {
    /**
     * 结果
     */
    private boolean success;
    /**
     * 主要展示的内容
     */
    private String mainContent;
    /**
     * 导入结果列表
     */
    private final List<ReuseImportResultBean> importResults = new ArrayList<>();
    /**
     * 额外的业务参数
     */
    private final Map<Object, Object> extraAttributes = new HashMap<>();
    /**
     * 重用包的数据
     */
    private ReuseInfo reuseInfo;


    /**
     * 应用存在状态
     */
    private final Map<String, Object> apps = new HashMap<>();

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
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

    /**
     * Appends in call order, and duplicates are not filtered.
     */
    public void addReuseImportResult(ReuseImportResultBean importResultBean) {
        importResults.add(importResultBean);
    }

    public Map<Object, Object> getExtraAttributes() {
        return extraAttributes;
    }

    public ReuseInfo getReuseInfo() {
        return reuseInfo;
    }

    public void setReuseInfo(ReuseInfo reuseInfo) {
        this.reuseInfo = reuseInfo;
    }

    /**
     * The map is final and created empty, so callers fill it through this getter, as with the
     * extra attributes.
     */
    public Map<String, Object> getApps() {
        return apps;
    }

    /**
     * Builds the summary bean by handing over the current flag, text, list and maps; success stays
     * false unless setSuccess(true) was called.
     */
    public BizImportResultSummaryBean toBean() {
        BizImportResultSummaryBean importResultSummaryBean = new BizImportResultSummaryBean();
        importResultSummaryBean.setSuccess(success);
        importResultSummaryBean.setImportResults(importResults);
        importResultSummaryBean.setMainContent(mainContent);
        importResultSummaryBean.setExtraAttributes(extraAttributes);
        // A missing reuse info yields an empty ReuseInfoBean instead of null, so the summary
        // always carries an info bean.
        importResultSummaryBean.setInfoBean(reuseInfo != null ? reuseInfo.toBean() : new ReuseInfoBean());
        importResultSummaryBean.setApps(apps);
        return importResultSummaryBean;
    }
}
