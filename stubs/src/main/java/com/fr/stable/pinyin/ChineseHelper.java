/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.pinyin;

public class ChineseHelper {

    /**
     * True when the text is not empty and every character is Chinese.
     */
    public static boolean isChinese(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!isChinese(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True for a character in the CJK unified ideograph blocks.
     */
    public static boolean isChinese(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }
}
