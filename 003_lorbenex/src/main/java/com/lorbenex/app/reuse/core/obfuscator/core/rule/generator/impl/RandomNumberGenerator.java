package com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.impl;

import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.GeneratorNumbericRuleImp;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.GeneratorRule;
import com.lorbenex.app.reuse.core.obfuscator.utils.ObfuscatorNumberUtils;

import java.util.Random;

public class RandomNumberGenerator extends AbstractNumbericGenerator {

    public RandomNumberGenerator(long seed) {
        super(seed);
    }

    @Override
    public Number doGenerate(long dataSeed, GeneratorRule rule) {
        // Read before the type check so that the integer path works for any GeneratorRule.
        int min = rule.getMin();
        int max = rule.getMax();

        Random random = new Random(dataSeed + seed);

        if (rule instanceof GeneratorNumbericRuleImp) {
            GeneratorNumbericRuleImp<?> numbericRule = (GeneratorNumbericRuleImp<?>) rule;
            boolean floatResult = numbericRule.isFloatResult();
            double doubleMax = numbericRule.getDoubleMax();
            double doubleMin = numbericRule.getDoubleMin();
            if (floatResult) {
                double result = doubleMin + (doubleMax - doubleMin) * random.nextDouble();
                return ObfuscatorNumberUtils.round2DecimalPlaces(result);
            }
        }
        // Example: min 1 and max 6 give 1 + nextInt(6), so 1 through 6. A max below min makes
        // nextInt throw.
        return min + random.nextInt(max - min + 1);
    }
}
