/*
 * ID card rule that reports ID_CARD and, when the inherited left or right count is zero, returns
 * defaults of 3 and 4. accept dispatches through visitor.visit(this).
 */
package com.lorbenex.app.reuse.core.obfuscator.facade.bean;

import com.lorbenex.app.reuse.core.obfuscator.core.common.RuleConstant;
import com.lorbenex.app.reuse.core.obfuscator.facade.visitor.RuleBeanVisitor;

public class IDCardRuleBean extends AbstractObfuscateRuleBean {

    public final static int defaultLeft = 3;
    public final static int defaultRight = 4;

    @Override
    public int getType() {
        return RuleConstant.RuleTypeIndex.ID_CARD;
    }

    @Override
    public <T> T accept(RuleBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public int getLeft() {
        return super.getLeft() == 0 ? defaultLeft : super.getLeft();
    }

    /**
     * Only an exact zero triggers the default. A stored 0 returns 4, while a stored 5 or a
     * negative value is returned unchanged.
     */
    @Override
    public int getRight() {
        return super.getRight() == 0 ? defaultRight : super.getRight();
    }

}
