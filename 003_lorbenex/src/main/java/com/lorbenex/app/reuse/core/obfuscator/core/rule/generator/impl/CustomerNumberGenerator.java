/*
 * Produces a value in [min, max) from the rule's int bounds, using a Random seeded by the
 * generator seed plus dataSeed. The value is rounded half-up to decimalPlace digits. When
 * decimalPlace is 0, the rounded double is narrowed to an Integer; otherwise the Double is
 * returned.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl;

import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.Generator;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.GeneratorRule;
import com.fr.common.annotations.Beta;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

/**
 * 自定义数值生成器
 **/
@Beta
public class CustomerNumberGenerator implements Generator<Number> {

    private final long seed;

    /**
     * 小数位数
     */
    private int decimalPlace;

    public CustomerNumberGenerator(long seed) {
        this.seed = seed;
    }

    public int getDecimalPlace() {
        return decimalPlace;
    }

    /**
     * Returns this for chaining. Left at its default of 0, the generator returns Integer values.
     */
    public CustomerNumberGenerator setDecimalPlace(int decimalPlace) {
        this.decimalPlace = decimalPlace;
        return this;
    }

    @Override
    public Number generate(GeneratorRule<Number> rule, long dataSeed) {
        Number number = generateDouble(rule, dataSeed);
        return decimalPlace == 0 ? Integer.valueOf(number.intValue()) : number;
    }


    public Number generateDouble(GeneratorRule rule, long dataSeed) {
        Random random = new Random(seed + dataSeed);
        // Example: min 10, max 20 and nextDouble 0.456 give 14.56. decimalPlace 1 rounds this to
        // 14.6; decimalPlace 0 rounds to 15.
        double randomValue = rule.getMin() + (rule.getMax() - rule.getMin()) * random.nextDouble();
        // new BigDecimal(double) keeps the exact binary value, so HALF_UP applies to that value,
        // not to its printed decimal form.
        BigDecimal bd = new BigDecimal(randomValue).setScale(decimalPlace, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }
}
