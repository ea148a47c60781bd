/*
 * Fixed floating rule of type FIXED_FOLATING with a rate field read and written through plain
 * accessors. accept passes this bean to visitor.visit.
 */
package com.lorbenex.app.reuse.core.obfuscator.facade.bean;

import com.lorbenex.app.reuse.core.obfuscator.core.common.RuleConstant;
import com.lorbenex.app.reuse.core.obfuscator.facade.visitor.RuleBeanVisitor;

public class FixedFloatingNumbericRuleBean extends AbstractObfuscateRuleBean {

    /**
     * It starts at 0.2f. setRate stores any float, including negatives or NaN, because no range
     * check is made here.
     */
    private float rate = 0.2f;

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    @Override
    public int getType() {
        return RuleConstant.RuleTypeIndex.FIXED_FOLATING;
    }

    @Override
    public <T> T accept(RuleBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
