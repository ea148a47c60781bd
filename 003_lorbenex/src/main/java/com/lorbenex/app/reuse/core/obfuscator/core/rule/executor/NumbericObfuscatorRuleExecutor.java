package com.lorbenex.app.reuse.core.obfuscator.core.rule.executor;

import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.NumbericObfuscatorRule;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * 数字脱敏执行器
 **/
public class NumbericObfuscatorRuleExecutor implements RuleExecutor {

    private final NumbericObfuscatorRule rule;

    public NumbericObfuscatorRuleExecutor(NumbericObfuscatorRule rule) {
        this.rule = rule;
    }

    @Override
    public List<Object> invoke(Object input) {
        List<Object> result = new ArrayList<>();
        // 数字规则执行
        if (input instanceof Number) {
            result.add(obfuscatorNumber((Number) input, rule));
        } else if (input instanceof Iterable) {
            // Non-numeric elements are dropped from the result.
            for (Object cell : (Iterable<?>) input) {
                if (cell instanceof Number) {
                    result.add(obfuscatorNumber((Number) cell, rule));
                }
            }
        } else {
            // Any other input, including null or a String, is returned unchanged as the only
            // element.
            result.add(input);
        }
        return result;
    }

    public Number obfuscatorNumber(Number input, NumbericObfuscatorRule rule) {
        if (input instanceof Integer) {
            return rule.obfuscate((Integer) input);
        } else if (input instanceof Long) {
            return rule.obfuscate((Long) input);
        } else if (input instanceof Float) {
            return rule.obfuscate((Float) input);
        } else if (input instanceof Double) {
            return rule.obfuscate((Double) input);
        } else if (input instanceof BigInteger) {
            BigInteger value = (BigInteger) input;
            // BigInteger is narrowed to its low 64 bits by longValue, so values beyond the long
            // range lose their high bits.
            return rule.obfuscate(value.longValue());
        } else if (input instanceof BigDecimal) {
            BigDecimal value = (BigDecimal) input;
            // BigDecimal goes through doubleValue, so any precision beyond a double is lost.
            return rule.obfuscate(value.doubleValue());
        } else {
            // Other Number types, such as Short or Byte, are returned unmasked.
            return input;
        }
    }
}
