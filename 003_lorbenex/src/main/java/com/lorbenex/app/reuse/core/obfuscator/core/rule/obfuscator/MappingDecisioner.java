/*
 * Works out which character modes (numeric, letter, Chinese) a word mapping covers by visiting it.
 * Each simple mapping yields a one-element set, and a mixed mapping unions the sets of its
 * delegates recursively. The empty mapping yields an empty set. The singleton holds no state, and
 * each call builds a new mutable set, so callers may change the result freely.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator;

import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.WordMapping;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.WordMappingVisitor;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.impl.EmptyMapping;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.impl.MixedWordMapping;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.impl.SimpleLetterMapping;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.impl.SimpleNumbericMapping;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.impl.SimpleWordMapping;
import com.fr.third.guava.collect.Sets;

import java.util.HashSet;
import java.util.Set;

/**
 * @description
 * 根据映射的类型判断其对应的模式（数值、字母或汉字）
 *
 */
public enum MappingDecisioner implements WordMappingVisitor<Set<ObfuscatorRule.Mode>>{

    INSTANCE;


    @Override
    public Set<ObfuscatorRule.Mode> visit(SimpleWordMapping mapping) {
        return Sets.newHashSet(ObfuscatorRule.Mode.CHINESE);
    }

    @Override
    public Set<ObfuscatorRule.Mode> visit(SimpleNumbericMapping mapping) {
        return Sets.newHashSet(ObfuscatorRule.Mode.NUMBERIC);
    }

    @Override
    public Set<ObfuscatorRule.Mode> visit(MixedWordMapping mapping) {
        Set<ObfuscatorRule.Mode> modes = new HashSet<ObfuscatorRule.Mode>();
        for (WordMapping delegate : mapping.getDelegates()) {
            // Each delegate is visited through accept with this same visitor, so nested mixed
            // mappings are flattened. Duplicates collapse in the set: delegates letter, numeric
            // and letter again give {LETTER, NUMBERIC}.
            modes.addAll(delegate.accept(this));
        }
        return modes;
    }

    @Override
    public Set<ObfuscatorRule.Mode> visit(SimpleLetterMapping mapping) {
        return Sets.newHashSet(ObfuscatorRule.Mode.LETTER);
    }

    @Override
    public Set<ObfuscatorRule.Mode> visit(EmptyMapping mapping) {
        // The result is an empty set rather than null, so the mixed case can addAll it without a
        // check.
        return new HashSet<ObfuscatorRule.Mode>();
    }

}
