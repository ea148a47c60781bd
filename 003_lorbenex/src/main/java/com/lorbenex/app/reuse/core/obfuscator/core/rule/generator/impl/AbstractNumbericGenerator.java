/*
 * Base for numeric generators. It keeps the generator's own seed and forwards generate to
 * doGenerate with the arguments reordered to (dataSeed, rule), so subclasses only implement
 * doGenerate.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl;

import com.lorbenex.app.reuse.core.obfuscator.core.library.WordLibrary;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.Generator;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.GeneratorRule;

import java.util.List;

/**
 * abstract numberic generator
 **/
public abstract class AbstractNumbericGenerator implements Generator<Number> {

    /**
     * Subclasses add this to each dataSeed to seed their Random.
     */
    protected long seed;

    private static List<WordLibrary> wordLibraries;

    public AbstractNumbericGenerator(long seed) {
        this.seed = seed;
    }

    @Override
    public Number generate(GeneratorRule rule, long dataSeed) {
        return doGenerate(dataSeed, rule);
    }

    public abstract Number doGenerate(long dataSeed, GeneratorRule rule);
}
