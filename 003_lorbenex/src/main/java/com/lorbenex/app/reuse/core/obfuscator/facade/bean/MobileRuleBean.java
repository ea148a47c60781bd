/*
 * Mobile generate rule that carries only its MOBILE type index. accept calls visitor.visit(this),
 * so the overload is chosen by this class's static type at compile time.
 */
package com.lorbenex.app.reuse.core.obfuscator.facade.bean;

import com.lorbenex.app.reuse.core.obfuscator.core.common.RuleConstant;
import com.lorbenex.app.reuse.core.obfuscator.facade.visitor.RuleBeanVisitor;

public class MobileRuleBean extends AbstractGenerateRuleBean {

    @Override
    public int getType() {
        return RuleConstant.RuleTypeIndex.MOBILE;
    }

    @Override
    public <T> T accept(RuleBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
