/*
 * Builds a phone-number-like string: a prefix from MobileWordLibrary followed by exactly R_LEN
 * numeric picks. Both come from one Random seeded by dataSeed plus seed, so equal seeds give equal
 * numbers.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl;

import com.lorbenex.app.reuse.core.obfuscator.core.library.MobileWordLibrary;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.GeneratorRule;

import java.util.Random;

/**
 * mobile generator
 */
public class MobileGenerator extends AbstractStrGenerator {

    /**
     * 手机号后缀固定8位
     */
    private static final int R_LEN = 8;

    /**
     * 前缀词库
     */
    private final MobileWordLibrary prefixLibrary = MobileWordLibrary.INSTANCE;

    public MobileGenerator(long seed) {
        super(seed);
    }

    @Override
    public String doGenerate(long dataSeed, GeneratorRule rule) {
        Random random = new Random(dataSeed + seed);

        // The prefix is drawn first; reordering the two draws would change every digit produced
        // for the same seeds.
        String prefix = prefixLibrary.read(random.nextInt(prefixLibrary.size()));

        String phoneNum = fixLen(random, R_LEN, numbericWordLibrary::read);

        return prefix + phoneNum;
    }

}
