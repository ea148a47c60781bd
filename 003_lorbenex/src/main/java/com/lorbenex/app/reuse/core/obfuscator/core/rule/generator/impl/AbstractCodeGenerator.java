/*
 * Generates codes made of a prefix supplied by a subclass, two upper-case letters and six digits,
 * drawn from a Random seeded for each value.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl;

import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.GeneratorRule;

import java.util.Random;

/**
 * 代码生成器: a fixed prefix followed by two upper-case letters and six digits.
 */
public abstract class AbstractCodeGenerator extends AbstractStrGenerator {

    private static final int LETTER_LEN = 2;

    private static final int NUMBER_LEN = 6;

    public AbstractCodeGenerator(long seed) {
        super(seed);
    }

    /**
     * @return 代码前缀
     */
    public abstract String getPrefix();

    @Override
    public String doGenerate(long dataSeed, GeneratorRule rule) {
        // Seeding with the sum of the data seed and the generator seed makes the same pair always
        // give the same code.
        Random random = new Random(dataSeed + seed);
        // Letters are drawn before digits from the same Random, so swapping these two calls
        // changes every generated code.
        String letters = fixLen(random, LETTER_LEN, letterWordLibrary::readUpper);
        String numbers = fixLen(random, NUMBER_LEN, numbericWordLibrary::read);
        return getPrefix() + letters + numbers;
    }
}
