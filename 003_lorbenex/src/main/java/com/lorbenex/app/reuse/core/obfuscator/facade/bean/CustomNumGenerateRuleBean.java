/*
 * Custom number generate rule with the CUSTOM_NUM type and a decimalPlace setting read and written
 * through plain accessors. accept passes this bean to visitor.visit.
 */
package com.lorbenex.app.reuse.core.obfuscator.facade.bean;

import com.lorbenex.app.reuse.core.obfuscator.core.common.RuleConstant;
import com.lorbenex.app.reuse.core.obfuscator.facade.visitor.RuleBeanVisitor;

public class CustomNumGenerateRuleBean extends AbstractGenerateRuleBean {
    /**
     * Not checked here. It stays 0 until setDecimalPlace is called, and negative values are stored
     * as given.
     */
    private int decimalPlace;

    public int getDecimalPlace() {
        return decimalPlace;
    }

    public void setDecimalPlace(int decimalPlace) {
        this.decimalPlace = decimalPlace;
    }

    @Override
    public int getType() {
        return RuleConstant.RuleTypeIndex.CUSTOM_NUM;
    }

    @Override
    public <T> T accept(RuleBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
