/*
 * Chinese name generate rule that adds only its CHINESE_NAME type index. accept calls
 * visitor.visit(this), so the visit overload is picked by this class's static type.
 */
package com.lorbenex.app.reuse.core.obfuscator.facade.bean;

import com.lorbenex.app.reuse.core.obfuscator.core.common.RuleConstant;
import com.lorbenex.app.reuse.core.obfuscator.facade.visitor.RuleBeanVisitor;

public class ChineseNameRuleBean extends AbstractGenerateRuleBean {

    @Override
    public int getType() {
        return RuleConstant.RuleTypeIndex.CHINESE_NAME;
    }

    @Override
    public <T> T accept(RuleBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

}
