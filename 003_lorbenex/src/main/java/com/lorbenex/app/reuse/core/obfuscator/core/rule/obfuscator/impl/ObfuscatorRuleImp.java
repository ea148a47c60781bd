/*
 * Splits a string into a visible prefix of start characters, a middle part to be masked, and a
 * visible suffix of end characters, all packaged as a StrPart. The mode set given at construction
 * is returned as is by modes.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.impl;

import com.lorbenex.app.reuse.core.obfuscator.core.common.StrPart;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.ObfuscatorRule;
import com.fr.stable.StringUtils;
import com.fr.third.guava.base.Preconditions;
import com.fr.third.guava.collect.Sets;

import java.util.Set;

public class ObfuscatorRuleImp implements ObfuscatorRule {

    private final int start;

    private final int end;

    private final Set<Mode> modes;


    public ObfuscatorRuleImp(int start, int end, Set<Mode> modes) {
        // At least one mode is required; an empty set makes checkArgument throw
        // IllegalArgumentException.
        Preconditions.checkArgument(!modes.isEmpty());
        this.modes = modes;
        this.start = start;
        this.end = end;
    }

    public ObfuscatorRuleImp(int start, int end, Mode mode) {
        this(start, end, Sets.newHashSet(mode));
    }


    @Override
    public StrPart apply(String text) {
        // Blank text returns StrPart.EMPTY before any length arithmetic.
        if (StringUtils.isBlank(text)) {
            return StrPart.EMPTY;
        }
        int textLen = text.length();
        int showLen = start + end;

        // 文本长度小于要展示的长度
        if (textLen <= showLen) {
            // When the text is not longer than start + end, both kept sides shrink so that at
            // least one character stays in the middle. For "abcd" with start 3 and end 2, leftLen
            // is min(3,3)=3 and rightLen is min(2,0)=0, which gives "abc", "d", "".
            int leftLen = Math.min(start, textLen - 1);
            int rightLen = Math.min(end, textLen - 1 - leftLen);
            String left = text.substring(0, leftLen);
            String right = text.substring(textLen - rightLen);
            String confuseChar = text.substring(leftLen, textLen - rightLen);
            return StrPart.create(left, confuseChar, right);
        }

        // Here textLen exceeds start + end, so every substring index is in range. "13812345678"
        // with start 3 and end 4 splits into "138", "1234", "5678".
        String left = leftPart(text, start);
        String confuseStr = text.substring(start, textLen - end);
        String right = rightPart(text, end);

        return StrPart.create(left, confuseStr, right);
    }


    @Override
    public Set<Mode> modes() {
        return modes;
    }

    /**
     * Returns the whole text when the prefix length reaches its length. apply calls this only
     * after checking that the text is longer than start + end.
     */
    private String leftPart(String text, int left) {
        int length = text.length();
        if (left >= length) {
            return text;
        }
        return text.substring(0, left);
    }

    private String rightPart(String text, int right) {
        int length = text.length();
        if (right >= length) {
            return text;
        }
        return text.substring(length - right);
    }

}
