/*
 * Bank card rule that reports the BANK_CARD type and uses defaults of 6 and 4 when the inherited
 * left and right counts are zero.
 */
package com.lorbenex.app.reuse.core.obfuscator.facade.bean;

import com.lorbenex.app.reuse.core.obfuscator.core.common.RuleConstant;
import com.lorbenex.app.reuse.core.obfuscator.facade.visitor.RuleBeanVisitor;

public class BankcardRuleBean extends AbstractObfuscateRuleBean {

    public final static int defaultLeft = 6;
    public final static int defaultRight = 4;

    @Override
    public int getType() {
        return RuleConstant.RuleTypeIndex.BANK_CARD;
    }

    @Override
    public <T> T accept(RuleBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public int getLeft() {
        // A zero from the parent counts as unset. A stored 0 returns 6 and a stored 2 returns 2,
        // so this getter can never return a left count of zero.
        return super.getLeft() == 0 ? defaultLeft : super.getLeft();
    }

    @Override
    public int getRight() {
        return super.getRight() == 0 ? defaultRight : super.getRight();
    }

}
