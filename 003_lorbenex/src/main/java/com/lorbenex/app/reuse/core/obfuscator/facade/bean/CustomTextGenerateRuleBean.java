/*
 * Holds the settings of the custom-text generate rule as a serializable bean: an int range plus
 * fixed start and end texts. getType reports the custom-text rule type index, and accept passes
 * the bean to the matching visit overload of a RuleBeanVisitor, so each visitor decides what to
 * produce from these settings.
 */
package com.lorbenex.app.reuse.core.obfuscator.facade.bean;

import com.lorbenex.app.reuse.core.obfuscator.core.common.RuleConstant;
import com.lorbenex.app.reuse.core.obfuscator.facade.RuleBean;
import com.lorbenex.app.reuse.core.obfuscator.facade.visitor.RuleBeanVisitor;

/**
 * Generate rule for custom text: a fixed start, min to max library words, a fixed end.
 */
public class CustomTextGenerateRuleBean implements RuleBean {

    private static final long serialVersionUID = 2950137642380245617L;

    /**
     * An int, not typed text as in AbstractGenerateRuleBean, because this bean implements RuleBean
     * directly rather than extending that base.
     */
    private int min;

    private int max;

    private String startWith;

    private String endWith;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public String getStartWith() {
        return startWith;
    }

    public void setStartWith(String startWith) {
        this.startWith = startWith;
    }

    public String getEndWith() {
        return endWith;
    }

    public void setEndWith(String endWith) {
        this.endWith = endWith;
    }

    @Override
    public int getType() {
        return RuleConstant.RuleTypeIndex.CUSTOM_TEXT;
    }

    @Override
    public <T> T accept(RuleBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
