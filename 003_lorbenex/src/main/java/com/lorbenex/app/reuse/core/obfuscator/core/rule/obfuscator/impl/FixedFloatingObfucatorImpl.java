/*
 * Scales a number by the fixed factor 1 + rate; for example, rate 0.1 turns 200 into 220.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.impl;

import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.NumbericObfuscatorRule;
import com.lorbenex.app.reuse.core.obfuscator.utils.ObfuscatorNumberUtils;

/**
 * @description
 * 数字脱敏模式，是一种简单的混淆，按固定比例进行放缩，小数保留两位
 *
 */
public class FixedFloatingObfucatorImpl implements NumbericObfuscatorRule {

    private final float rate;

    public FixedFloatingObfucatorImpl(float rate) {
        this.rate = rate;
    }


    @Override
    public long obfuscate(long value) {
        // The product is computed in float and then cast to long, which truncates toward zero: 15
        // with rate 0.1 gives about 16.5, then 16.
        return (long)(value * (1 + rate));
    }

    @Override
    public double obfuscate(double value) {
        // Doubles are rounded to two decimal places by the utility after scaling.
        return ObfuscatorNumberUtils.round2DecimalPlaces(value * (1 + rate));
    }


}
