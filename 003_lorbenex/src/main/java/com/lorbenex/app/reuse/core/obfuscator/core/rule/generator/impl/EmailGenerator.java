package com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl;

import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.GeneratorRule;

import java.util.Random;

/**
 * Uses lowercase letters for every part: a name of 5–10, a domain of 5–10 and a suffix of 2–3.
 */
public class EmailGenerator extends AbstractStrGenerator {

    public EmailGenerator(long seed) {
        super(seed);
    }

    @Override
    public String doGenerate(long dataSeed, GeneratorRule rule) {
        Random random = new Random(seed + dataSeed);

        String username = generateFromLibrary(random, 5, 10, letterWordLibrary::readLower);
        String domain = generateFromLibrary(random, 5, 10, letterWordLibrary::readLower);
        String tld = generateFromLibrary(random, 2, 3, letterWordLibrary::readLower);

        return username + "@" + domain + "." + tld;
    }

}
