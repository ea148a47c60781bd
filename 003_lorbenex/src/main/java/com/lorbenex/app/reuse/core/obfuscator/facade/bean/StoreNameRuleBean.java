/*
 * Store name rule that takes everything from OriganizationRuleBean except its STORE_NAME type
 * index and the constant SUFFIX returned by getSuffix.
 */
package com.lorbenex.app.reuse.core.obfuscator.facade.bean;

import com.lorbenex.app.reuse.core.obfuscator.core.common.RuleConstant;

public class StoreNameRuleBean extends OriganizationRuleBean {
    private static final String SUFFIX = "门店";

    @Override
    public String getSuffix() {
        return SUFFIX;
    }

    @Override
    public int getType() {
        return RuleConstant.RuleTypeIndex.STORE_NAME;
    }

}
