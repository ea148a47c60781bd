/*
 * Product name rule on OriganizationRuleBean that overrides only getSuffix, which returns a
 * constant SUFFIX, and getType, which returns PRODUCT_NAME.
 */
package com.lorbenex.app.reuse.core.obfuscator.facade.bean;

import com.lorbenex.app.reuse.core.obfuscator.core.common.RuleConstant;

public class ProductNameRuleBean extends OriganizationRuleBean {

    private static final String SUFFIX = "产品";
    @Override
    public String getSuffix() {
        return SUFFIX;
    }

    @Override
    public int getType() {
        return RuleConstant.RuleTypeIndex.PRODUCT_NAME;
    }
}
