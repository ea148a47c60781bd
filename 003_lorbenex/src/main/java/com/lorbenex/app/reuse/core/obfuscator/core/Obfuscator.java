/*
 * Holds a seed and, optionally, an export id and user name, and turns a rule into an executor;
 * with the one-argument constructor the id and name stay null.
 */
package com.lorbenex.app.reuse.core.obfuscator.core;

import com.lorbenex.app.reuse.core.obfuscator.core.rule.Rule;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.executor.RuleExecutor;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.executor.RuleExecutorVisitor;

public class Obfuscator {

    private long seed;

    private String exportId;

    private String userName;

    public Obfuscator(long seed) {
        this.seed = seed;
    }

    public Obfuscator(long seed, String exportId, String userName) {
        this.seed = seed;
        this.exportId = exportId;
        this.userName = userName;
    }

    /**
     * A fresh visitor gets all three values on each call, so executors share no visitor state.
     */
    public RuleExecutor executor(Rule rule) {
        RuleExecutorVisitor executorVisitor = new RuleExecutorVisitor(seed, exportId, userName);
        return executorVisitor.process(rule);
    }
}
