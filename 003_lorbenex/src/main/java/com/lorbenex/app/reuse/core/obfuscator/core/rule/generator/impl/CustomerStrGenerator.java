/*
 * Wraps a random middle string between the optional startWith and endWith texts.
 * generateFromLibrary builds the middle, using the rule's min and max as the number of picks from
 * the default word library. The Random is seeded by the generator seed plus dataSeed.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl;

import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.GeneratorRule;

import java.util.Random;

public class CustomerStrGenerator extends AbstractStrGenerator {

    private String startWith;
    private String endWith;

    public CustomerStrGenerator(long seed) {
        super(seed);
    }

    public String getStartWith() {
        return startWith;
    }

    /**
     * Returns this, so it chains with setEndWith after the constructor.
     */
    public CustomerStrGenerator setStartWith(String startWith) {
        this.startWith = startWith;
        return this;
    }

    public String getEndWith() {
        return endWith;
    }

    public CustomerStrGenerator setEndWith(String endWith) {
        this.endWith = endWith;
        return this;
    }

    @Override
    public String doGenerate(long dataSeed, GeneratorRule rule) {
        Random random = new Random(seed + dataSeed);

        // The rule's min and max are used with no defaults, so a rule left at 0 and 0 yields an
        // empty middle.
        String middle = generateFromLibrary(random, rule.getMin(), rule.getMax(), wordLibrary::read);
        // If startWith or endWith was never set, it is treated as empty.
        return (startWith == null ? "" : startWith) + middle + (endWith == null ? "" : endWith);
    }

}
