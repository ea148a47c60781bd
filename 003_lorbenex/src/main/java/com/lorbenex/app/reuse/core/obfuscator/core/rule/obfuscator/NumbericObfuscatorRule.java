package com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator;

import com.lorbenex.app.reuse.core.obfuscator.core.rule.Rule;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.RuleVisitor;

/**
 * @description
 * 数值类的混淆：选择性实现obfuscate，即如果只需要处理double，只实现double的obfuscate
 * 不实现的接口会采用默认的，返回值为传递的内容
 *
 */
public interface NumbericObfuscatorRule extends Rule {

    /**
     * Identity by default, so a rule that only handles doubles leaves long values unchanged.
     */
    default long obfuscate(long value) {
        return value;
    }

    default double obfuscate(double value) {
        return value;
    }

    /**
     * Dispatches to the visitor overload for numeric rules.
     */
    default <T> T accept(RuleVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
