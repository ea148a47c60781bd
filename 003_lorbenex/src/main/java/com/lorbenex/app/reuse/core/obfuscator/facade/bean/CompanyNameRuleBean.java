/*
 * Company name rule that takes everything from OriganizationRuleBean except its COMPANY_NAME type
 * index and the fixed SUFFIX that getSuffix returns.
 */
package com.lorbenex.app.reuse.core.obfuscator.facade.bean;

import com.lorbenex.app.reuse.core.obfuscator.core.common.RuleConstant;

public class CompanyNameRuleBean extends OriganizationRuleBean {

    private static final String SUFFIX = "公司";
    @Override
    public String getSuffix() {
        return SUFFIX;
    }

    @Override
    public int getType() {
        return RuleConstant.RuleTypeIndex.COMPANY_NAME;
    }
}
