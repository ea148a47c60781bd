/*
 * Material name rule that changes only the MATERIAL_NAME type index and the fixed SUFFIX returned
 * by getSuffix; all other behaviour comes from OriganizationRuleBean.
 */
package com.lorbenex.app.reuse.core.obfuscator.facade.bean;

import com.lorbenex.app.reuse.core.obfuscator.core.common.RuleConstant;

public class MaterialNameRuleBean extends OriganizationRuleBean {
    private static final String SUFFIX = "原料";
    @Override
    public String getSuffix() {
        return SUFFIX;
    }

    @Override
    public int getType() {
        return RuleConstant.RuleTypeIndex.MATERIAL_NAME;
    }
}
