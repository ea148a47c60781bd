/*
 * Groups one template's name and path with its per-widget detail rows, using the same
 * chained-setter style as the detail bean.
 */
package com.fr.plugin.transform.report.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * 报表转换报告对象
 */
public class TransformReportDTO {

    // 模板名称
    private String templateName;
    // 模板路径
    private String templatePath;
    // 报表组件明细列表
    private List<TransformDetailDTO> details = new ArrayList<>();

    public String getTemplateName() {
        return templateName;
    }

    public TransformReportDTO setTemplateName(String templateName) {
        this.templateName = templateName;
        return this;
    }

    public String getTemplatePath() {
        return templatePath;
    }

    public TransformReportDTO setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
        return this;
    }

    public List<TransformDetailDTO> getDetails() {
        return details;
    }

    /**
     * Replaces the list reference instead of copying it, so passing null makes getDetails return
     * null rather than the initial empty list.
     */
    public TransformReportDTO setDetails(List<TransformDetailDTO> details) {
        this.details = details;
        return this;
    }
}
