/*
 * English name generate rule that adds only the ENGLISH_NAME type index. accept calls
 * visitor.visit(this), so the visitor overload is picked by the static type EnglishNameRuleBean.
 */
package com.lorbenex.app.reuse.core.obfuscator.facade.bean;

import com.lorbenex.app.reuse.core.obfuscator.core.common.RuleConstant;
import com.lorbenex.app.reuse.core.obfuscator.facade.visitor.RuleBeanVisitor;

public class EnglishNameRuleBean extends AbstractGenerateRuleBean {

    @Override
    public int getType() {
        return RuleConstant.RuleTypeIndex.ENGLISH_NAME;
    }

    @Override
    public <T> T accept(RuleBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

}
