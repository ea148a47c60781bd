/*
 * Project name rule that differs from OriganizationRuleBean only in its PROJECT_NAME type and the
 * fixed SUFFIX that getSuffix returns.
 */
package com.lorbenex.app.reuse.core.obfuscator.facade.bean;

import com.lorbenex.app.reuse.core.obfuscator.core.common.RuleConstant;

public class ProjectNameRuleBean extends OriganizationRuleBean {

    private static final String SUFFIX = "项目";
    @Override
    public String getSuffix() {
        return SUFFIX;
    }

    @Override
    public int getType() {
        return RuleConstant.RuleTypeIndex.PROJECT_NAME;
    }
}
