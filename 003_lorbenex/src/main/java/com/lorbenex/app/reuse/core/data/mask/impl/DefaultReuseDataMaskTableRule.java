/*
 * Maps a table's field names to field mask rules, building each rule lazily from the executor map
 * given at construction and caching it for later lookups.
 */
package com.lorbenex.app.reuse.core.data.mask.impl;

import com.lorbenex.app.reuse.core.data.mask.ReuseDataMaskFieldRule;
import com.lorbenex.app.reuse.core.data.mask.ReuseDataMaskTableRule;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.executor.RuleExecutor;

import java.util.HashMap;
import java.util.Map;

public class DefaultReuseDataMaskTableRule implements ReuseDataMaskTableRule {
    private final Map<String, RuleExecutor> ruleExecutorMap;

    private final Map<String, ReuseDataMaskFieldRule> fieldRules = new HashMap<>();


    public DefaultReuseDataMaskTableRule(Map<String, RuleExecutor> fieldExecutorMap) {
        this.ruleExecutorMap = fieldExecutorMap;
    }

    @Override
    public ReuseDataMaskFieldRule get(String fieldName) {
        // The first get for a field fixes its rule: a field without an executor caches the shared
        // empty rule, and later calls return the same DefaultReuseDataMaskFieldRule, so its
        // prepared state carries across rows.
        return fieldRules.computeIfAbsent(fieldName, field -> {
            RuleExecutor ruleExecutor = ruleExecutorMap.get(field);
            if (ruleExecutor == null) {
                return ReuseDataMaskFieldRule.EmptyReuseDataMaskFieldRule.INSTANCE;
            }
            return new DefaultReuseDataMaskFieldRule(ruleExecutor);
        });
    }

    @Override
    public void set(String fieldName, ReuseDataMaskFieldRule rule) {
        // A rule set here replaces, or takes the place of, the one get would otherwise build for
        // that field.
        fieldRules.put(fieldName, rule);
    }
}
