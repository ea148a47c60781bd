/*
 * Short text rule of type SHORT_TEXT whose left and right counts default to 1 each when the
 * inherited value is zero. accept passes this bean to visitor.visit.
 */
package com.lorbenex.app.reuse.core.obfuscator.facade.bean;

import com.lorbenex.app.reuse.core.obfuscator.core.common.RuleConstant;
import com.lorbenex.app.reuse.core.obfuscator.facade.visitor.RuleBeanVisitor;

public class ShortTextObfuscateRuleBean extends AbstractObfuscateRuleBean {

    public final static int defaultLeft = 1;
    public final static int defaultRight = 1;

    @Override
    public int getType() {
        return RuleConstant.RuleTypeIndex.SHORT_TEXT;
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
     * This getter never returns 0. A stored 0 becomes 1, and any other value, negatives included,
     * is returned unchanged.
     */
    @Override
    public int getRight() {
        return super.getRight() == 0 ? defaultRight : super.getRight();
    }

}
