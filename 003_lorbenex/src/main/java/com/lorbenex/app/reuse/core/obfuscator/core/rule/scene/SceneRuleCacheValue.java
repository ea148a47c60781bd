/*
 * Holds one scene rule's replacement values per field name and picks a replacement for an original
 * value deterministically. Within one list, the same original always maps to the same replacement.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.scene;

import com.lorbenex.app.reuse.core.entity.ExcelValue;
import com.fr.third.guava.hash.Hashing;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 场景脱敏规则缓存value和匹配算法
 */
public class SceneRuleCacheValue {
    /**
     * 场景规则原始内容，<字段名, 脱敏值>
     */
    private Map<String, List<String>> value = new HashMap<>();

    public SceneRuleCacheValue() {
    }

    public SceneRuleCacheValue(Map<String, List<String>> value) {
        this.value = value;
    }

    /**
     * match value
     *
     * @param fieldName field name
     * @param originValue value
     * @return string
     */
    public String matchValue(@NotNull String fieldName, @NotNull String originValue) {
        List<String> values = value.get(fieldName);
        // 没有匹配到，直接返回
        if (values == null || values.isEmpty()) {
            return originValue;
        }
        // Takes the Murmur3 hash of the UTF-8 text and reduces it modulo the list size. Java's
        // remainder keeps the sign of the hash, so Math.abs brings it into 0..size-1. For example,
        // a hash of -7 with 3 values gives -1 and then index 1.
        int hash = Math.abs(Hashing.murmur3_32().hashString(originValue, StandardCharsets.UTF_8).asInt() % values.size());
        return values.get(hash);
    }

    /**
     * create
     *
     * @param value excel value
     * @return scene rule cache value
     */
    public static SceneRuleCacheValue create(ExcelValue<String> value) {
        return new SceneRuleCacheValue(value.getData());
    }

    public Map<String, List<String>> getValue() {
        return value;
    }

    public void setValue(Map<String, List<String>> value) {
        this.value = value;
    }
}
