/*
 * Visitor over the word mapping kinds, with one visit overload per concrete mapping. Each
 * mapping's accept calls the overload for its own class. Adding a mapping kind therefore means
 * adding an overload here and handling it in each implementing visitor, such as the mode
 * decisioner.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping;

import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.impl.EmptyMapping;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.impl.MixedWordMapping;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.impl.SimpleLetterMapping;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.impl.SimpleNumbericMapping;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.impl.SimpleWordMapping;

public interface WordMappingVisitor<T> {

    T visit(SimpleWordMapping mapping);

    T visit(SimpleNumbericMapping mapping);

    T visit(MixedWordMapping mapping);

    T visit(SimpleLetterMapping mapping);

    T visit(EmptyMapping mapping);

}
