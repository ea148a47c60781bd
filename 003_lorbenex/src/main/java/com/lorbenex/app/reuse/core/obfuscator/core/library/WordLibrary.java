package com.lorbenex.app.reuse.core.obfuscator.core.library;

/**
 * Word source read by index. Callers may pass any int, since the implementations wrap it into
 * range.
 */
public interface WordLibrary {

    /**
     * 该词库内有多少个词
     */
    int size();

    /**
     * 读取第 index 个词
     */
    String read(int index);
}
