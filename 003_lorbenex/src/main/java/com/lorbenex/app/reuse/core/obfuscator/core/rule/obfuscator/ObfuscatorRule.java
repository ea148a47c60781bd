/*
 * Contract for a text masking rule: apply splits a string into a StrPart, modes reports which
 * character kinds the rule targets, and accept routes to the visitor overload for this interface.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator;

import com.lorbenex.app.reuse.core.obfuscator.core.common.StrPart;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.Rule;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.RuleVisitor;

import java.util.Set;

/**
 * @description
 *
 * 脱敏规则，用于脱敏
 */
public interface ObfuscatorRule extends Rule {

    StrPart apply(String str);


    Set<Mode> modes();


    enum Mode {
        //数值
        NUMBERIC,
        //字母
        LETTER,
        //汉字
        CHINESE

    }

    default <T> T accept(RuleVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
