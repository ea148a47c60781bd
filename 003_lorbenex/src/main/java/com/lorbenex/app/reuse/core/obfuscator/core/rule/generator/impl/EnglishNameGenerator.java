/*
 * Builds a capitalized name: one readUpper pick followed by nameLen - 1 readLower picks. All picks
 * come from the shared letter library and one Random seeded by seed plus dataSeed.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl;

import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.GeneratorRule;

import java.util.Random;

public class EnglishNameGenerator extends AbstractStrGenerator {

    public EnglishNameGenerator(long seed) {
        super(seed);
    }

    @Override
    public String doGenerate(long dataSeed, GeneratorRule rule) {
        Random random = new Random(seed + dataSeed);
        // nextInt(5) returns 0 to 4, so nameLen is 3 to 7 picks.
        int nameLen = 3 + random.nextInt(5);
        StringBuilder builder = new StringBuilder();
        builder.append(letterWordLibrary.readUpper(random.nextInt(letterWordLibrary.size())));
        for (int i = 0; i < nameLen - 1; i++) {
            builder.append(letterWordLibrary.readLower(random.nextInt(letterWordLibrary.size())));
        }
        return builder.toString();
    }
}
