/*
 * Chinese word mapping whose pairing is built over a file-backed library loaded once for the class
 * from the named word list and shared by every instance. Visitors reach its own overload, which
 * the mode decisioner turns into CHINESE.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.impl;

import com.lorbenex.app.reuse.core.obfuscator.core.library.CommonFileWordLibrary;
import com.lorbenex.app.reuse.core.obfuscator.core.library.WordLibrary;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.WordMappingVisitor;

public class SimpleWordMapping extends AbstractWordMapping {
    /**
     * Because the field is static, it is set before any constructor runs, so getLibrary already
     * returns it when the base constructor calls it.
     */
    private static final WordLibrary wordLibrary = new CommonFileWordLibrary("word/common_raw_words_simple.txt");

    public SimpleWordMapping(long seed) {
        super(seed);
    }

    @Override
    protected WordLibrary getLibrary() {
        return wordLibrary;
    }

    @Override
    public <T> T accept(WordMappingVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
