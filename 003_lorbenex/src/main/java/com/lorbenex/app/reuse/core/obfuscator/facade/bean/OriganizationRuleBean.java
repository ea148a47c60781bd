/*
 * Organization-name generate rule: it takes the min and max text from the generate-rule base and
 * adds a suffix, reports the organization rule type and dispatches to the visitor's overload for
 * this class.
 */
package com.lorbenex.app.reuse.core.obfuscator.facade.bean;

import com.lorbenex.app.reuse.core.obfuscator.core.common.RuleConstant;
import com.lorbenex.app.reuse.core.obfuscator.facade.visitor.RuleBeanVisitor;

/**
 * Generate rule for organization names ending with a suffix; the subclasses fix the suffix.
 */
public class OriganizationRuleBean extends AbstractGenerateRuleBean {

    private static final long serialVersionUID = -7021553928135806241L;

    private String suffix;

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public int getType() {
        return RuleConstant.RuleTypeIndex.ORGANIZATION;
    }

    @Override
    public <T> T accept(RuleBeanVisitor<T> visitor) {
        // The static type here is OriganizationRuleBean, so any subclass that does not override
        // accept reaches this same visit overload.
        return visitor.visit(this);
    }
}
