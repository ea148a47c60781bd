/*
 * Base for string generators. generate forwards to doGenerate, and subclasses seed their own
 * Random from the stored seed combined with a per-value dataSeed. The class exposes shared
 * word-library singletons and two static helpers. generateFromLibrary picks a length within
 * [minLength, maxLength] and hands it to fixLen, which calls the supplied index-to-string function
 * once per position.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl;

import com.lorbenex.app.reuse.core.obfuscator.core.library.DefaultLetterWordLibrary;
import com.lorbenex.app.reuse.core.obfuscator.core.library.DefaultWordLibrary;
import com.lorbenex.app.reuse.core.obfuscator.core.library.NumbericWordLibrary;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.Generator;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.GeneratorRule;

import java.util.Random;
import java.util.function.Function;

public abstract class AbstractStrGenerator implements Generator<String> {

    protected long seed;

    protected final NumbericWordLibrary numbericWordLibrary = NumbericWordLibrary.INSTANCE;

    protected final DefaultLetterWordLibrary letterWordLibrary = DefaultLetterWordLibrary.INSTANCE;

    /**
     * Not final, unlike the other two libraries, because OriginzationNameGenerator.updateLibrary
     * replaces it.
     */
    protected DefaultWordLibrary wordLibrary = DefaultWordLibrary.INSTANCE;

    /**
     * Each index passed to a library function is 0 to 9999, whatever that library's own size.
     */
    private static final int wordSize = 10000;

    public AbstractStrGenerator(long seed) {
        this.seed = seed;
    }

    @Override
    public String generate(GeneratorRule rule, long dataSeed) {
        return doGenerate(dataSeed, rule);
    }

    public abstract String doGenerate(long dataSeed, GeneratorRule rule);


    /**
     * Example: minLength 5 and maxLength 10 give nextInt(6) + 5, a length of 5 to 10 inclusive. A
     * maxLength below minLength makes nextInt throw IllegalArgumentException.
     */
    public static String generateFromLibrary(Random random, int minLength, int maxLength, Function<Integer, String> generator) {
        // read from library
        int len = random.nextInt(maxLength - minLength + 1) + minLength;
        return fixLen(random, len, generator);
    }

    /**
     * len counts calls to the function, not characters, because each call may append more than one
     * character.
     */
    public static String fixLen(Random random, int len, Function<Integer, String> generator) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            String apply = generator.apply(random.nextInt(wordSize));
            sb.append(apply);
        }
        return sb.toString();
    }

}
