package com.lorbenex.app.reuse.core.obfuscator.core.rule.generator;

import com.lorbenex.app.reuse.core.obfuscator.core.rule.Rule;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.RuleVisitor;

import java.util.function.Function;

/**
 * 生成规则
 **/
public interface GeneratorRule<T> extends Rule {

    /**
     * 获取生成器
     *
     * @return generator
     */
    Generator<T> getGenerator();

    /**
     * 设置生成器
     *
     * @param generator generator
     */
    void setGenerator(Generator<T> generator);

    /**
     * 最小长度
     *
     * @return min
     */
    int getMin();

    /**
     * 最大长度
     *
     * @return max
     */
    int getMax();

    /**
     * 提供自定义生成器
     *
     * @return provider
     */
    Function<Long, Generator<T>> provider();

    /**
     * Double dispatch, so the visitor picks the handling for this rule type.
     */
    default T accept(RuleVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
