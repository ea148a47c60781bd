/*
 * Builds the executor that matches each rule kind. The seed goes to string and generator
 * executors, and the export id and user name go only to scene executors.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.executor;

import com.lorbenex.app.reuse.core.obfuscator.core.rule.Rule;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.RuleVisitor;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.generator.GeneratorRule;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.NumbericObfuscatorRule;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.ObfuscatorRule;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.scene.SceneRule;

/**
 * 规则执行访问器
 **/
public class RuleExecutorVisitor implements RuleVisitor<RuleExecutor> {
    private long seed;
    /**
     * These stay null when the seed-only constructor is used, and scene executors then receive
     * nulls.
     */
    private String exportId;
    private String userName;

    public RuleExecutorVisitor(long seed) {
        this.seed = seed;
    }

    public RuleExecutorVisitor(long seed, String exportId, String userName) {
        this.seed = seed;
        this.exportId = exportId;
        this.userName = userName;
    }

    @Override
    public RuleExecutor visit(ObfuscatorRule rule) {
        return new ObfuscatorRuleExecutor(rule, seed);
    }

    @Override
    public RuleExecutor visit(NumbericObfuscatorRule rule) {
        // Numeric masking takes no seed.
        return new NumbericObfuscatorRuleExecutor(rule);
    }
    @Override
    public RuleExecutor visit(SceneRule rule) {
        return new SceneRuleExecutor(rule, exportId, userName);
    }

    @Override
    public RuleExecutor visit(GeneratorRule rule) {
        // A raw GeneratorRule is accepted here, so the executor's type argument goes unchecked.
        return new GeneratorRuleExecutor(rule, seed);
    }

    public RuleExecutor process(Rule rule) {
        // Kinds are checked in this order. A rule of no known kind, or a null rule, yields null,
        // so the result can be null.
        if (rule instanceof ObfuscatorRule) {
            return visit((ObfuscatorRule) rule);
        } else if (rule instanceof NumbericObfuscatorRule) {
            return visit((NumbericObfuscatorRule) rule);
        } else if (rule instanceof GeneratorRule) {
            return visit((GeneratorRule) rule);
        } else if (rule instanceof SceneRule) {
            return visit((SceneRule) rule);
        }
        return null;
    }
}
