/*
 * A data layer that also carries an export id and a data-mask rule group in memory. Both extra
 * fields are JsonIgnore, so Jackson output holds only what DataLayerBean writes.
 */
package com.lorbenex.app.reuse.bean;

import com.lorbenex.app.reuse.core.data.mask.bean.ReuseDataMaskRulesGroupBean;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnore;

public class MaskRuleDataLayerBean extends DataLayerBean {
    @JsonIgnore
    private String exportId;
    @JsonIgnore
    private ReuseDataMaskRulesGroupBean maskRulesGroupBean;

    public MaskRuleDataLayerBean() {}

    /**
     * Leaves exportId null until setExportId is called.
     */
    public MaskRuleDataLayerBean(ReuseDataMaskRulesGroupBean maskRulesGroupBean) {
        this.maskRulesGroupBean = maskRulesGroupBean;
    }

    public MaskRuleDataLayerBean(String exportId, ReuseDataMaskRulesGroupBean maskRulesGroupBean) {
        this.exportId = exportId;
        this.maskRulesGroupBean = maskRulesGroupBean;
    }

    public String getExportId() {
        return exportId;
    }

    public void setExportId(String exportId) {
        this.exportId = exportId;
    }

    public ReuseDataMaskRulesGroupBean getMaskRulesGroupBean() {
        return maskRulesGroupBean;
    }

    public void setMaskRulesGroupBean(ReuseDataMaskRulesGroupBean maskRulesGroupBean) {
        this.maskRulesGroupBean = maskRulesGroupBean;
    }
}
