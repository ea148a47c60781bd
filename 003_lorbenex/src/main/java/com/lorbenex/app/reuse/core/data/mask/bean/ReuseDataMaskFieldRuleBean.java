package com.lorbenex.app.reuse.core.data.mask.bean;

import com.lorbenex.app.reuse.bean.BaseReuseBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.RuleBean;

public class ReuseDataMaskFieldRuleBean extends BaseReuseBean {

    private static final long serialVersionUID = 3709338126146092310L;

    private String fieldName;

    /**
     * ReuseDataMaskRulesGroupBean.convert reads only this rule, keyed by the table bean's map key
     * rather than fieldName; a null rule leaves the field without an executor.
     */
    private RuleBean obfuscationRuleBean;


    public ReuseDataMaskFieldRuleBean() {
    }

    public ReuseDataMaskFieldRuleBean(String fieldName, RuleBean obfuscationRuleBean) {
        this.fieldName = fieldName;
        this.obfuscationRuleBean = obfuscationRuleBean;
    }

    public String getFieldName() {
        return this.fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public RuleBean getObfuscationRuleBean() {
        return this.obfuscationRuleBean;
    }

    public void setObfuscationRuleBean(RuleBean obfuscationRuleBean) {
        this.obfuscationRuleBean = obfuscationRuleBean;
    }
}
