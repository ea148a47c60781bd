/*
 * Holds the settings shared by an export: options, data-mask rule group, package info and cover,
 * plus a progress bar that lives only in memory. With Jackson, any of the first four that is null
 * is left out of the JSON, and the progress bar is never written or read.
 */
package com.lorbenex.app.reuse.bean;

import com.lorbenex.app.reuse.core.data.mask.bean.ReuseDataMaskRulesGroupBean;
import com.lorbenex.app.reuse.core.progressbar.ProgressBar;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnore;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

/**
 * 导出总的
 */
public class BaseExportBean extends BaseReuseBean {
    private static final long serialVersionUID = 8832791167810509516L;
    /**
     * A null options value is omitted from serialized output rather than written as null.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private ReuseExportOptions options;
    /**
     * 数据脱敏规则
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private ReuseDataMaskRulesGroupBean maskGroup;
    /**
     * 导出包信息
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private ReuseInfoBean info;
    /**
     * 导出包封面信息
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private ReuseCoverBean cover;
    /**
     * 进度条
     */
    @JsonIgnore
    private ProgressBar progressBar;

    public ReuseDataMaskRulesGroupBean getMaskGroup() {
        return maskGroup;
    }

    public void setMaskGroup(ReuseDataMaskRulesGroupBean maskGroup) {
        this.maskGroup = maskGroup;
    }

    public ReuseInfoBean getInfo() {
        return info;
    }

    public void setInfo(ReuseInfoBean info) {
        this.info = info;
    }

    public ReuseCoverBean getCover() {
        return cover;
    }

    public void setCover(ReuseCoverBean cover) {
        this.cover = cover;
    }

    public ReuseExportOptions getOptions() {
        return options;
    }

    public void setOptions(ReuseExportOptions options) {
        this.options = options;
    }

    /**
     * The field is JsonIgnore, so a progress bar set here does not survive a Jackson round trip
     * and reads back as null.
     */
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }
}
