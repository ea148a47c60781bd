/*
 * Cities generate rule that adds only the CITIES_NAME type index. accept passes this bean to
 * visitor.visit, so the overload is resolved against CitiesRuleBean at compile time.
 */
package com.lorbenex.app.reuse.core.obfuscator.facade.bean;

import com.lorbenex.app.reuse.core.obfuscator.core.common.RuleConstant;
import com.lorbenex.app.reuse.core.obfuscator.facade.visitor.RuleBeanVisitor;

public class CitiesRuleBean extends AbstractGenerateRuleBean {

    @Override
    public int getType() {
        return RuleConstant.RuleTypeIndex.CITIES_NAME;
    }

    @Override
    public <T> T accept(RuleBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
