/*
 * Supplies mobile number prefixes as a word library, so an index lookup turns an int into one of
 * the listed three-digit strings.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.library;

/**
 * The three-digit prefixes of mainland mobile numbers. Any int maps into the list.
 */
public enum MobileWordLibrary implements WordLibrary {
    INSTANCE;

    private static final String[] PREFIXES = {
            "130", "131", "132", "133", "134", "135", "136", "137", "138", "139",
            "145", "147", "149",
            "150", "151", "152", "153", "155", "156", "157", "158", "159",
            "166",
            "170", "171", "173", "175", "176", "177", "178",
            "180", "181", "182", "183", "184", "185", "186", "187", "188", "189",
            "191", "198", "199"
    };

    @Override
    public int size() {
        return PREFIXES.length;
    }

    @Override
    public String read(int index) {
        // Math.abs folds negative indexes and the remainder wraps large ones over the 43 entries,
        // so -5 reads entry 5 and 43 reads entry 0.
        return PREFIXES[Math.abs(index) % PREFIXES.length];
    }
}
