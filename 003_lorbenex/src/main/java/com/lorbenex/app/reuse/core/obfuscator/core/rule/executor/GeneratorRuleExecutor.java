/*
 * Turns each String or Number input into a generated value, with a seed derived from the input so
 * that equal inputs get the same seed. When the rule has no generator, one is built from the
 * rule's provider with the executor seed and stored back on the rule, where later calls reuse it.
 * For numeric generator rules, prepare reports whether data bounds are needed, and completePrepare
 * copies the slice minimum and maximum onto the rule.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.executor;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.Generator;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.GeneratorNumbericRuleImp;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.GeneratorRule;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * 生成规则执行器
 **/
public class GeneratorRuleExecutor<T> implements RuleExecutor {

    private final GeneratorRule<T> rule;

    /**
     * Passed to the rule's provider only when the rule has no generator yet.
     */
    private final long seed;

    public GeneratorRuleExecutor(GeneratorRule<T> rule, long seed) {
        this.rule = rule;
        this.seed = seed;
    }

    @Override
    public List<Object> invoke(Object input) {
        Generator<T> generator = rule.getGenerator();
        if (generator == null) {
            Function<Long, Generator<T>> provider = rule.provider();
            if (provider == null) {
                // Without a provider nothing can be generated, so the result is an empty list
                // rather than the input.
                return new ArrayList<>();
            }
            Generator<T> apply = provider.apply(seed);
            if (apply == null) {
                return new ArrayList<>();
            }
            // Storing the generator on the rule lets the next call skip the provider.
            rule.setGenerator(apply);
            generator = apply;
        }
        return execGenerator(generator, rule, input);
    }

    @Override
    public boolean prepare() {
        if (this.rule instanceof GeneratorNumbericRuleImp) {
            GeneratorNumbericRuleImp<?> rule = (GeneratorNumbericRuleImp<?>) this.rule;
            return rule.isNeedPrepare();
        }
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void completePrepare(DataSliceInfo dataSliceInfo) {
        try {
            if (this.rule instanceof GeneratorNumbericRuleImp) {
                GeneratorNumbericRuleImp<Number> rule =
                        (GeneratorNumbericRuleImp<Number>) (this.rule);
                rule.setMin(dataSliceInfo.getMin());
                rule.setMax(dataSliceInfo.getMax());
            }
        } catch (Exception e) {
            // Failures are logged and not rethrown.
            AppReuseLogger.getLogger().error(e, "GeneratorRuleExecutor completePrepare error");
        }
    }

    private List<Object> execGenerator(Generator<T> generator, GeneratorRule<T> rule, Object input) {
        List<Object> result = new ArrayList<>();
        if (input instanceof String) {
            result.add(execStringGenerator(generator, rule, (String) input));
        } else if (input instanceof Number) {
            result.add(execNumGenerator(generator, rule, (Number) input));
        } else if (input instanceof Iterable) {
            // Elements that are neither String nor Number are dropped, so the result can be
            // shorter than the input.
            for (Object cell : (Iterable<?>) input) {
                if (cell instanceof String) {
                    result.add(execStringGenerator(generator, rule, (String) cell));
                } else if (cell instanceof Number) {
                    result.add(execNumGenerator(generator, rule, (Number) cell));
                }
            }
        } else {
            // Any other input, including null, is passed through as the only element.
            result.add(input);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private Object execStringGenerator(Generator<T> generator, GeneratorRule<T> rule, String input) {
        // Example: "ab" has length 2 and hashCode 3105, giving seed 3107. Int overflow simply
        // wraps.
        int dataSeed = input.length() + input.hashCode();
        return generator.generate(rule, dataSeed);
    }

    private Object execNumGenerator(Generator<T> generator, GeneratorRule<T> rule, Number input) {
        // An Integer's hash is its own value, so 42 gives seed 42.
        int dataSeed = input.hashCode();
        // Only a numeric generator rule carries the integer/floating result setting; any other
        // rule type generates directly from the seed.
        if (!(rule instanceof GeneratorNumbericRuleImp)) {
            return generator.generate(rule, dataSeed);
        }
        GeneratorNumbericRuleImp<Number> generatorNumbericRuleImp = (GeneratorNumbericRuleImp<Number>) rule;
        // Only Integer, Long and BigInteger inputs ask for an integer result, so a Double 2.5 or a
        // BigDecimal sets floatResult to true. The flag is set on the shared rule just before each
        // generate call.
        generatorNumbericRuleImp.setFloatResult(!(input instanceof Integer) && !(input instanceof Long) && !(input instanceof BigInteger));
        return generator.generate(rule, dataSeed);
    }

}
