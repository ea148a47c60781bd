/*
 * Holds a numeric range plus either a fixed generator or a provider that builds one from a long;
 * it is the GeneratorRule that numeric generators read. The int getters truncate min and max
 * through intValue, while the double getters keep the fraction. RandomNumberGenerator uses the
 * double pair only when floatResult is set. Each constructor fills just one of generator and
 * provider and leaves the other null.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.generator;

import java.util.function.Function;

public class GeneratorNumbericRuleImp<T extends Number> implements GeneratorRule<T> {

    private T min;
    private T max;
    private Generator<T> generator;
    private Function<Long, Generator<T>> provider;

    /**
     * Starts false; setNeedPrepare returns this, so it can be chained straight after construction.
     */
    private boolean needPrepare = false;
    private boolean floatResult;

    public GeneratorNumbericRuleImp(T min, T max, Generator<T> generator) {
        this.min = min;
        this.max = max;
        this.generator = generator;
    }

    public GeneratorNumbericRuleImp(T min, T max, Function<Long, Generator<T>> provider) {
        this.min = min;
        this.max = max;
        this.provider = provider;
    }

    @Override
    public Generator<T> getGenerator() {
        return generator;
    }

    @Override
    public void setGenerator(Generator<T> generator) {
        this.generator = generator;
    }

    @Override
    public int getMin() {
        // Truncates toward zero, so a min of 2.7 reads as 2 here but stays 2.7 through
        // getDoubleMin.
        return min.intValue();
    }

    public double getDoubleMin() {
        return min.doubleValue();
    }

    public double getDoubleMax() {
        return max.doubleValue();
    }

    @Override
    public int getMax() {
        return max.intValue();
    }

    @Override
    public Function<Long, Generator<T>> provider() {
        return provider;
    }

    public void setMin(T min) {
        this.min = min;
    }

    public void setMax(T max) {
        this.max = max;
    }

    public boolean isNeedPrepare() {
        return needPrepare;
    }

    public boolean isFloatResult() {
        return floatResult;
    }

    public void setFloatResult(boolean floatResult) {
        this.floatResult = floatResult;
    }

    public GeneratorNumbericRuleImp<T> setNeedPrepare(boolean needPrepare) {
        this.needPrepare = needPrepare;
        return this;
    }
}
