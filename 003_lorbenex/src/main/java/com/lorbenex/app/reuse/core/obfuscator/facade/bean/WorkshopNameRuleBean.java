/*
 * Workshop name rule that overrides only getSuffix, which returns a fixed SUFFIX, and getType,
 * which returns WORK_SHOP_NAME; everything else is inherited from OriganizationRuleBean.
 */
package com.lorbenex.app.reuse.core.obfuscator.facade.bean;

import com.lorbenex.app.reuse.core.obfuscator.core.common.RuleConstant;

public class WorkshopNameRuleBean extends OriganizationRuleBean {

    private static final String SUFFIX = "车间";
    @Override
    public String getSuffix() {
        return SUFFIX;
    }

    @Override
    public int getType() {
        return RuleConstant.RuleTypeIndex.WORK_SHOP_NAME;
    }
}
