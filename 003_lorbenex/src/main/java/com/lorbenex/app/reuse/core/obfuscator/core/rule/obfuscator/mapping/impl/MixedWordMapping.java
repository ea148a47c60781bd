/*
 * Combines several word mappings and masks a word by rotating through them by character position,
 * so character i is mapped by delegate i mod n. contains is true when any delegate holds the word.
 * Delegates are copied into an immutable list, either from given instances or by reflectively
 * calling each class's long constructor with a shared seed.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.impl;

import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.WordMapping;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.WordMappingVisitor;
import com.fr.third.guava.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

public class MixedWordMapping implements WordMapping {

    private final ImmutableList<WordMapping> delegates;

    public ImmutableList<WordMapping> getDelegates(){
        return this.delegates;
    }

    public MixedWordMapping(List<WordMapping> wordMappings) {
        delegates = ImmutableList.copyOf(wordMappings);
    }


    public MixedWordMapping(long seed, List<Class<? extends WordMapping>> classList) {
        List<WordMapping> mappings = new ArrayList<WordMapping>();
        for (Class<? extends WordMapping> aClass : classList) {
            try {
                // Classes without a public constructor taking a primitive long, or whose
                // construction throws, are silently dropped. The delegate list may therefore be
                // shorter than classList, or empty.
                WordMapping mapping = aClass.getConstructor(Long.TYPE).newInstance(seed);
                mappings.add(mapping);
            } catch (Exception ignore) {
            }
        }
        delegates = ImmutableList.copyOf(mappings);

    }

    @Override
    public String map(String word) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < word.length(); i++) {
            String v = String.valueOf(word.charAt(i));
            builder.append(selectMapping(v, i));
        }
        return builder.toString();
    }

    private String selectMapping(String word, int i) {
        // 按字符位置轮流选用各个映射
        int index = i % delegates.size();
        return delegates.get(index).map(word);
    }

    @Override
    public boolean contains(String word) {
        // Returns on the first delegate that knows the word; with no delegates the result is
        // false.
        for (WordMapping delegate : delegates) {
            if (delegate.contains(word)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public <T> T accept(WordMappingVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
