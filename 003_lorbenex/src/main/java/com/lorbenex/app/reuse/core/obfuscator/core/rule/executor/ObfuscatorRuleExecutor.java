/*
 * Masks strings. The rule splits each string into a kept prefix, a middle part to confuse and a
 * kept suffix, and only the middle part is rewritten by a character mapping. The mapping is picked
 * from the rule's modes. The mappings are seeded with the executor seed, built on first use and
 * kept in this executor, and each mixed mapping is added to them once it is built.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.executor;

import com.lorbenex.app.reuse.core.obfuscator.core.common.StrPart;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.MappingDecisioner;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.ObfuscatorRule;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.WordMapping;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.impl.EmptyMapping;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.impl.MixedWordMapping;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.impl.SimpleLetterMapping;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.impl.SimpleNumbericMapping;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.impl.SimpleWordMapping;
import com.fr.stable.StringUtils;
import com.fr.third.guava.collect.Lists;
import com.fr.third.guava.collect.Sets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * 字符脱敏执行器
 **/
public class ObfuscatorRuleExecutor implements RuleExecutor {

    private final ObfuscatorRule rule;

    private final long seed;

    /**
     * Null until the first selectMapping call, and it grows whenever a mixed mapping is built.
     */
    private Collection<WordMapping> mappings;

    public ObfuscatorRuleExecutor(ObfuscatorRule rule, long seed) {
        this.rule = rule;
        this.seed = seed;
    }

    @Override
    public List<Object> invoke(Object input) {
        List<Object> result = new ArrayList<>();
        // 字符串规则执行
        if (input instanceof String) {
            result.add(obfuscator((String) input, rule));
        } else if (input instanceof Iterable) {
            for (Object cell : (Iterable<?>) input) {
                if (cell instanceof String) {
                    result.add(obfuscator((String) cell, rule));
                }
            }
        } else {
            result.add(input);
        }
        return result;
    }

    public String obfuscator(String input, ObfuscatorRule rule) {
        if (StringUtils.isEmpty(input)) {
            // Empty input is returned as is, before the rule is applied.
            return input;
        }
        StrPart strPart = rule.apply(input);
        String confuse = strPart.getConfuse();
        Set<ObfuscatorRule.Mode> modes = rule.modes();
        String result = selectMapping(modes).map(confuse);
        // Example: if the rule splits "13812345678" into "138", "1234" and "5678", only "1234" is
        // mapped and the other two parts are joined back around it.
        return strPart.getFrom() + result + strPart.getEnd();
    }

    private WordMapping selectMapping(Set<ObfuscatorRule.Mode> modes) {
        if (mappings == null) {
            mappings = new ArrayList<>(Lists.newArrayList(new SimpleWordMapping(seed), new SimpleNumbericMapping(seed), new SimpleLetterMapping(seed)));
        }
        // The first mapping whose accepted modes contain every requested mode wins. An empty mode
        // set is contained in any set, so in that case the word mapping comes back.
        for (WordMapping mapping : mappings) {
            if (accept(mapping, modes)) {
                return mapping;
            }
        }
        // 随机一个是不够的, 还是得组合起来
        List<WordMapping> mixed = new ArrayList<>();
        // For each mode the first mapping that covers it is taken, so a mapping covering several
        // requested modes can be added more than once.
        for (ObfuscatorRule.Mode mode : modes) {
            for (WordMapping mapping : mappings) {
                if (accept(mapping, Sets.newHashSet(mode))) {
                    mixed.add(mapping);
                    break;
                }
            }
        }
        // 这里不可能, 理论上不会发生, 这里统一当没有转换处理
        if (mixed.isEmpty()) {
            return EmptyMapping.INSTANCE;
        }
        WordMapping mix = new MixedWordMapping(mixed);
        // Storing the mix lets later calls check it in the first loop instead of building a new
        // one.
        mappings.add(mix);
        return mix;
    }

    private boolean accept(WordMapping mapping, @NotNull Set<ObfuscatorRule.Mode> modes) {
        MappingDecisioner INSTANCE = MappingDecisioner.INSTANCE;
        // A mapping accepts the requested modes only when the decisioner's result for it includes
        // all of them.
        return mapping.accept(INSTANCE).containsAll(modes);
    }

}
