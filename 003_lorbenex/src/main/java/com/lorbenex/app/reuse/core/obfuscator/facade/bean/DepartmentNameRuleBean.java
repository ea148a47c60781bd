/*
 * Department name rule on top of OriganizationRuleBean. It supplies only the DEPARTMENT_NAME type
 * index and a fixed SUFFIX through getSuffix.
 */
package com.lorbenex.app.reuse.core.obfuscator.facade.bean;

import com.lorbenex.app.reuse.core.obfuscator.core.common.RuleConstant;

public class DepartmentNameRuleBean extends OriganizationRuleBean {


    private static final String SUFFIX = "部门";
    @Override
    public String getSuffix() {
        return SUFFIX;
    }

    @Override
    public int getType() {
        return RuleConstant.RuleTypeIndex.DEPARTMENT_NAME;
    }
}
