/*
 * Identity mapping singleton: map returns the word unchanged and contains is always false.
 * Visitors reach it through their EmptyMapping overload, where the mode decisioner yields no
 * modes.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.impl;

import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.WordMapping;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.WordMappingVisitor;

public enum EmptyMapping implements WordMapping {

    INSTANCE;

    @Override
    public String map(String word) {
        return word;
    }

    @Override
    public boolean contains(String word) {
        return false;
    }

    @Override
    public <T> T accept(WordMappingVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
