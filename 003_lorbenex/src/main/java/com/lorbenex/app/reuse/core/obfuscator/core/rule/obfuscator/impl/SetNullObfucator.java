/*
 * A masking rule singleton that discards text: apply returns StrPart.EMPTY for any input, and
 * modes reports only NUMBERIC, in a new set on each call.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.impl;

import com.lorbenex.app.reuse.core.obfuscator.core.common.StrPart;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.ObfuscatorRule;
import com.fr.third.guava.collect.Sets;

import java.util.Set;

public enum SetNullObfucator implements ObfuscatorRule {

    INSTANCE;

    @Override
    public StrPart apply(String text) {
        return StrPart.EMPTY;
    }

    @Override
    public Set<Mode> modes() {
        return Sets.newHashSet(Mode.NUMBERIC);
    }
}
