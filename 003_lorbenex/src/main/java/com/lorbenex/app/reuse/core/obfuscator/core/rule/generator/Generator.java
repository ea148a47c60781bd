package com.lorbenex.app.reuse.core.obfuscator.core.rule.generator;

/**
 * Implementations derive each value from the data seed, so the same seed and rule give the same
 * output.
 */
public interface Generator<T> {

    /**
     * 生成替代后的值
     *
     * @param dataSeed 数据种子
     * @param rule     规则
     * @return 替代后的值
     */
    T generate(GeneratorRule<T> rule, long dataSeed);
}
