/*
 * Letter dictionary mapping: the base class builds its pairing over the default letter library
 * singleton. accept routes visitors to the letter overload, which the mode decisioner turns into
 * LETTER.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.impl;

import com.lorbenex.app.reuse.core.obfuscator.core.library.DefaultLetterWordLibrary;
import com.lorbenex.app.reuse.core.obfuscator.core.library.WordLibrary;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.WordMappingVisitor;

public class SimpleLetterMapping extends AbstractWordMapping {

    public SimpleLetterMapping(long seed) {
        super(seed);
    }

    @Override
    protected WordLibrary getLibrary() {
        return DefaultLetterWordLibrary.INSTANCE;
    }

    @Override
    public <T> T accept(WordMappingVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
