package com.lorbenex.app.reuse.core.obfuscator.core.rule;

import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.GeneratorRule;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.NumbericObfuscatorRule;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.ObfuscatorRule;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.scene.SceneRule;

/**
 * 规则的访问器
 **/
public interface RuleVisitor<T> {

    /**
     * 字符串脱敏
     * @param rule 字符串脱敏规则
     * @return: T
     */
    T visit(ObfuscatorRule rule);

    /**
     * 数字脱敏
     * @param rule 数字脱敏规则
     * @return: T
     */
    T visit(NumbericObfuscatorRule rule);

    /**
     * 生成规则
     * @param rule 生成规则
     * @return: T
     */
    T visit(GeneratorRule<T> rule);

    /**
     * 场景匹配规则
     *
     * @param rule 场景匹配规则
     * @return: T
     */
    T visit(SceneRule rule);
}
