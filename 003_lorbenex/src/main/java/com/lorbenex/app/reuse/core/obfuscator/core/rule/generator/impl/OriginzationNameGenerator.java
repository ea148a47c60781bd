/*
 * Builds organization names in one of two modes, chosen by which word library is current. With the
 * default library, it draws a word count within the rule bounds, falling back to 5..12 where a
 * bound is 0. It appends that many words and then a suffix: the configured one if not blank,
 * otherwise a random entry from the suffix file. After updateLibrary installs the library that
 * DefaultWordLibrary.match returns, each value is a single word from it with no suffix.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl;

import com.lorbenex.app.reuse.core.obfuscator.core.library.CommonFileWordLibrary;
import com.lorbenex.app.reuse.core.obfuscator.core.library.DefaultWordLibrary;
import com.lorbenex.app.reuse.core.obfuscator.core.library.WordLibrary;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.GeneratorRule;
import com.fr.stable.StringUtils;

import java.util.Random;

public class OriginzationNameGenerator extends AbstractStrGenerator {

    private static final int DEFAULT_MIN = 5;
    private static final int DEFAULT_MAX = 12;

    protected String suffix;

    protected static final WordLibrary suffixLibrary = new CommonFileWordLibrary("word/common_originzation.txt");

    public OriginzationNameGenerator(long seed) {
        super(seed);
    }

    /**
     * The suffix is used only in the default-library mode; blank or null means a random suffix is
     * drawn.
     */
    public OriginzationNameGenerator setSuffix(String suffix) {
        this.suffix = suffix;
        return this;
    }

    public OriginzationNameGenerator updateLibrary(String suffix) {
        this.wordLibrary = DefaultWordLibrary.match(suffix);
        return this;
    }

    @Override
    public String doGenerate(long dataSeed, GeneratorRule rule) {
        Random random = new Random(dataSeed + seed);
        StringBuilder sb;
        // Reference comparison: only the exact INSTANCE singleton selects the composed mode, so if
        // match returns INSTANCE the output does not change.
        if (wordLibrary == DefaultWordLibrary.INSTANCE) {
            int min = rule.getMin() == 0 ? DEFAULT_MIN : rule.getMin();
            int max = rule.getMax() == 0 ? DEFAULT_MAX : rule.getMax();
            // With bounds 0 and 0 this is nextInt(8) + 5, giving 5 to 12 words.
            int length = random.nextInt(max - min + 1) + min;
            sb = new StringBuilder(length);
            for (int i = 0; i < length; i++) {
                sb.append(wordLibrary.read(random.nextInt(wordLibrary.size())));
            }
            String suffix = StringUtils.isNotBlank(this.suffix) ? this.suffix :
                    suffixLibrary.read(random.nextInt(suffixLibrary.size()));
            sb.append(suffix);
        } else {
            sb = new StringBuilder();
            sb.append(wordLibrary.read(random.nextInt(wordLibrary.size())));
        }

        return sb.toString();
    }
}
