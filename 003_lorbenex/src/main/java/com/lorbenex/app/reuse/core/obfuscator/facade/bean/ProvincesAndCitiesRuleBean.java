/*
 * Generate rule for combined province and city values that carries only the PROVINCES_CITIES_NAME
 * type index. accept calls visitor.visit(this), so the overload matching this class is used.
 */
package com.lorbenex.app.reuse.core.obfuscator.facade.bean;

import com.lorbenex.app.reuse.core.obfuscator.core.common.RuleConstant;
import com.lorbenex.app.reuse.core.obfuscator.facade.visitor.RuleBeanVisitor;

public class ProvincesAndCitiesRuleBean extends AbstractGenerateRuleBean {

    @Override
    public int getType() {
        return RuleConstant.RuleTypeIndex.PROVINCES_CITIES_NAME;
    }

    @Override
    public <T> T accept(RuleBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
