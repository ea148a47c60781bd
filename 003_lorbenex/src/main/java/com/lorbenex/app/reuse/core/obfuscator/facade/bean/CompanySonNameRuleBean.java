/*
 * Company son name rule built on OriganizationRuleBean. It overrides only getSuffix, which returns
 * a fixed SUFFIX constant, and getType, which returns COMPANY_SON_NAME.
 */
package com.lorbenex.app.reuse.core.obfuscator.facade.bean;

import com.lorbenex.app.reuse.core.obfuscator.core.common.RuleConstant;

public class CompanySonNameRuleBean extends OriganizationRuleBean {
    private static final String SUFFIX = "子公司";
    @Override
    public String getSuffix() {
        return SUFFIX;
    }

    @Override
    public int getType() {
        return RuleConstant.RuleTypeIndex.COMPANY_SON_NAME;
    }
}
