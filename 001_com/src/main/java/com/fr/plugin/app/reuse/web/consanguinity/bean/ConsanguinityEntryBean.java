/*
 * Holds a boxed Boolean that tells whether lineage is supported, as a web bean; it stays null
 * until set.
 */
package com.fr.plugin.app.reuse.web.consanguinity.bean;

import com.fr.decision.webservice.bean.BaseBean;

/**
 * 是否支持血缘功能bean
 */
public class ConsanguinityEntryBean extends BaseBean {

    private static final long serialVersionUID = -8894935765215573241L;

    private Boolean support;

    public Boolean getSupport() {
        return support;
    }

    public void setSupport(Boolean support) {
        this.support = support;
    }
}
