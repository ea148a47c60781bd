/*
 * Records, for one exported template, its path in the workspace and the path it was written to in
 * the pack. It is stored as an entity detail under TYPE on export and read back on import to
 * locate the packed file and its target.
 */
package com.lorbenex.app.reuse.fr.bean;

import com.lorbenex.app.reuse.bean.BaseReuseBean;
import com.lorbenex.app.reuse.core.biz.BizDetailType;
import com.fr.third.fasterxml.jackson.core.type.TypeReference;

public class ReportletMappingBean extends BaseReuseBean {

    private static final long serialVersionUID = -6035904179239115843L;

    public static final BizDetailType<ReportletMappingBean> TYPE =
            new BizDetailType<>(ReportletMappingBean.class.getSimpleName(), new TypeReference<ReportletMappingBean>() {
            });

    private String originPath;

    /**
     * Built by the exporter as the uuid's parent path joined with a file name; the importer reads
     * the packed file by the last name segment only.
     */
    private String exportPath;

    public ReportletMappingBean() {
    }

    public ReportletMappingBean(String originPath, String exportPath) {
        this.originPath = originPath;
        this.exportPath = exportPath;
    }

    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    public void setExportPath(String exportPath) {
        this.exportPath = exportPath;
    }

    public String getOriginPath() {
        return originPath;
    }

    public String getExportPath() {
        return exportPath;
    }
}
