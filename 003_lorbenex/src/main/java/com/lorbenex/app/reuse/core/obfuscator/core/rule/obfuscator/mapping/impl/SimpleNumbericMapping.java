/*
 * Numeric dictionary mapping: the base class builds its pairing over the numeric library
 * singleton. accept routes visitors to the numeric overload, which the mode decisioner turns into
 * NUMBERIC.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.impl;

import com.lorbenex.app.reuse.core.obfuscator.core.library.NumbericWordLibrary;
import com.lorbenex.app.reuse.core.obfuscator.core.library.WordLibrary;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.WordMappingVisitor;

public class SimpleNumbericMapping extends AbstractWordMapping {

    public SimpleNumbericMapping(long seed) {
        super(seed);
    }

    @Override
    protected WordLibrary getLibrary() {
        return NumbericWordLibrary.INSTANCE;
    }

    @Override
    public <T> T accept(WordMappingVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
