/*
 * Builds a one-to-one pairing of word library entries from a seed, then masks text character by
 * character. A character found as a key or value is swapped for its partner. A character outside
 * the pairing gets a replacement chosen from the seed and its hash. Seeded Random makes the
 * pairing repeatable for the same seed and library. getLibrary is called from this constructor, so
 * a subclass override must not depend on its own instance fields.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.impl;

import com.lorbenex.app.reuse.core.obfuscator.core.library.WordLibrary;
import com.lorbenex.app.reuse.core.obfuscator.core.rule.obfuscator.mapping.WordMapping;
import com.fr.stable.pinyin.ChineseHelper;
import com.fr.third.guava.collect.BiMap;
import com.fr.third.guava.collect.HashBiMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class AbstractWordMapping implements WordMapping {

    private final long seed;

    private final BiMap<String, String> mapping;

    private final List<String> values;

    public AbstractWordMapping(long seed) {
        this.seed = seed;
        WordLibrary library = getLibrary();
        mapping = HashBiMap.create(library.size());
        Random random = new Random(seed);
        buildMapping(library, random);
        // Values are snapshotted into a list after building, so getValue can pick a replacement by
        // position.
        values = new ArrayList<String>(mapping.values());
    }


    /**
     * Walks the library in order and pairs each entry not yet used as key or value with an entry
     * at a random forward offset. index advances only when a put succeeds.
     */
    private void buildMapping(WordLibrary library, Random random) {
        // 原文件的词语
        int index = 0;
        final int size = library.size();
        while(index < size) {
            String readKey = library.read(index);

            // 已作为键或值出现在映射中的词语跳过，保持一一对应
            if (mapping.containsKey(readKey)) {
                index++;
                continue;
            }

            BiMap<String, String> inverse = mapping.inverse();
            if (inverse.containsKey(readKey)) {
                index++;
                continue;
            }

            // offset lies in index..index+size-1. A zero distance would pair a word with itself,
            // so it is pushed 1024 ahead instead.
            int offset = index + random.nextInt(size);
            if (offset == index) {
                // 跳过这么长
                offset = index + 1024;
            }
            String readValue = library.read(offset);
            // 值已被占用时顺延读取下一个词语
            while (true) {
                try {
                    // BiMap.put throws IllegalArgumentException when the value is already bound to
                    // another key, which sends control to the catch.
                    mapping.put(readKey, readValue);
                    // 如果put成功，就不在循环里面做了
                    index ++;
                    break;
                } catch (Exception e) {
                    // Each failed put moves one entry further on, and the loop leaves only after a
                    // successful put.
                    offset ++;
                    readValue = library.read(offset);
                }
            }
        }

    }

    protected abstract WordLibrary getLibrary();


    @Override
    public String map(String word) {
        int hash = word.hashCode();
        int length = word.length();
        Random random = new Random(hash + seed);
        StringBuilder builder = new StringBuilder();
        // Each character is looked up on its own, so multi-character library entries are never
        // matched as a whole here.
        for (int i = 0; i < length; i++) {
            char c = word.charAt(i);
            String t = String.valueOf(c);
            builder.append(fromMapping(t));
        }
        return builder.toString();
    }

    @Override
    public boolean contains(String word) {
        // True when the word appears on either side of the pairing.
        return mapping.containsKey(word) || mapping.inverse().containsKey(word);
    }

    /**
     * Looks the key up forwards and then backwards, so a pair swaps both ways; only unpaired
     * characters reach getValue.
     */
    private String fromMapping(String key) {
        String result = mapping.get(key);
        if (result == null) {
            result = mapping.inverse().get(key);
        }
        if (result == null) {
            result = getValue(key);
        }
        return result;
    }

    private String getValue(String key) {
        int size = mapping.values().size();
        // Seeding with the key's hash plus the seed gives the same character the same replacement
        // under one seed. An empty library makes size zero, and nextInt then throws.
        Random random = new Random(key.hashCode() + seed);
        int index = random.nextInt(size);
        // 中文直接从values取
        if (ChineseHelper.isChinese(key)) {
            // Chinese characters take the library value at that index.
            return values.get(index);
        }
        // 字母取一个字母代替
        if (isLetter(key.charAt(0))) {
            // Modulo 52 selects a-z for 0–25 or A-Z for 26–51; for example, index 30 gives 'E'.
            int reIndex = Math.abs(index) % 52;
            char result = reIndex < 26 ? (char) ('a' + reIndex) : (char) ('A' + (reIndex - 26));
            return String.valueOf(result);
        }
        // Anything else, such as digits or punctuation, is returned unchanged.
        return key;
    }
    /**
     * Only ASCII letters count, so other letters fall through to being kept as they are.
     */
    private static boolean isLetter(char c) {
        return 'a' <= c && c <= 'z' || 'A' <= c && c <= 'Z';
    }
}
