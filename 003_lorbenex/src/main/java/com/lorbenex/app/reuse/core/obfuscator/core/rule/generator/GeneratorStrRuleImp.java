/*
 * Holds the length bounds and the generator source that string generators read from a
 * GeneratorRule. Each constructor fills either a fixed generator or a provider keyed by a long,
 * never both. The single-argument constructors leave min and max at 0. ChineseNameGenerator and
 * OriginzationNameGenerator replace a 0 with their own defaults, but CustomerStrGenerator passes
 * it straight into generateFromLibrary.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.generator;

import java.util.function.Function;

public class GeneratorStrRuleImp implements GeneratorRule<String> {

    /**
     * Stored and returned only through its own accessors.
     */
    private int expectType;
    private int min;
    private int max;
    private Generator<String> generator;
    private Function<Long, Generator<String>> provider;

    public GeneratorStrRuleImp(int min, int max, Generator<String> generator) {
        this.min = min;
        this.max = max;
        this.generator = generator;
    }

    public GeneratorStrRuleImp(int min, int max, Function<Long, Generator<String>> provider) {
        this.min = min;
        this.max = max;
        this.provider = provider;
    }

    /**
     * Bounds stay 0 here, so a generator that uses them without defaults gets a length range of
     * exactly 0.
     */
    public GeneratorStrRuleImp(Function<Long, Generator<String>> provider) {
        this.provider = provider;
    }

    public GeneratorStrRuleImp(Generator<String> generator) {
        this.generator = generator;
    }

    @Override
    public Generator<String> getGenerator() {
        return generator;
    }

    @Override
    public void setGenerator(Generator<String> generator) {
        this.generator = generator;
    }

    public int getExpectType() {
        return expectType;
    }

    public void setExpectType(int expectType) {
        this.expectType = expectType;
    }

    @Override
    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    @Override
    public int getMax() {
        return max;
    }

    @Override
    public Function<Long, Generator<String>> provider() {
        return provider;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
