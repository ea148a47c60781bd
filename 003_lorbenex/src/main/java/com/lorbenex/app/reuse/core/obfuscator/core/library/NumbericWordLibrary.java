/*
 * Serves the digits 0 to 9 as words; read(-47) returns "7".
 */
package com.lorbenex.app.reuse.core.obfuscator.core.library;

public enum NumbericWordLibrary implements WordLibrary {
    INSTANCE;

    @Override
    public int size() {
        return 10;
    }

    @Override
    public String read(int index) {
        return String.valueOf(Math.abs(index) % size());
    }
}
