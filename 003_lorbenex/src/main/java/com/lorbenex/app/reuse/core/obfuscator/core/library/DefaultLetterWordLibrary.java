/*
 * Treats the 52 ASCII letters as a word library, lowercase at positions 0–25 and uppercase at
 * 26–51.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.library;

public enum DefaultLetterWordLibrary implements WordLibrary {
    INSTANCE;

    @Override
    public int size() {
        return 26 + 26;
    }

    @Override
    public String read(int index) {
        int reIndex = Math.abs(index) % size();

        char result;
        if (reIndex < 26) {
            result = (char) ('a' + reIndex);
        } else {
            result = (char) ('A' + (reIndex - 26));
        }

        return String.valueOf(result);
    }

    /**
     * readLower(30) reads position 4, giving "e"; readUpper(3) reads position 29, giving "D".
     */
    public String readLower(int index) {
        return read(Math.abs(index) % 26);
    }

    public String readUpper(int index) {
        return read(26 + Math.abs(index) % 26);
    }


}
