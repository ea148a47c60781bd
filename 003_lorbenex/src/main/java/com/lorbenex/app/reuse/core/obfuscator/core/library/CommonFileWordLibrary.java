/*
 * A word library backed by a UTF-8 classpath text resource, one word per line, loaded on the first
 * size or read call and then kept for the life of the object.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.library;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CommonFileWordLibrary implements WordLibrary {

    /**
     * volatile makes the double-checked load in size and read publish the fully built list, so a
     * thread that sees it non-null also sees its contents.
     */
    private volatile List<String> words;

    private final String path;

    public CommonFileWordLibrary(String path) {
        this.path = path;
    }

    @Override
    public int size() {
        if (words == null) {
            synchronized (this) {
                if (words == null) {
                    // 双重校验，防止重复执行
                    words = fromFile(path);
                }
            }
        }
        return words.size();
    }

    private static List<String> fromFile(String path) {
        try {
            try (
                    InputStream inputStream = CommonFileWordLibrary.class.getClassLoader().getResourceAsStream(path)
            ) {
                if (inputStream == null) {
                    // Thrown inside the outer try, so callers get this exception wrapped once more
                    // in a RuntimeException.
                    throw new RuntimeException("cannot find file " + path);
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                List<String> wordsList = new ArrayList<>();
                String line;
                while ((line = reader.readLine()) != null) {
                    wordsList.add(line);
                }
                return wordsList;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String read(int index) {
        if (words == null) {
            synchronized (this) {
                if (words == null) {
                    // 双重校验，防止重复执行
                    words = fromFile(path);
                }
            }
        }
        // Wraps any index into range, e.g. with 4 lines index -9 gives 9 % 4 = 1; an empty file
        // gives size 0 and this modulo then throws ArithmeticException.
        return words.get(Math.abs(index) % words.size());
    }
}
