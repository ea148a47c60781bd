/*
 * Bundles the settings used when a resource item is created: a filename, a rewrite flag, a rule
 * for id clashes with existing elements, and an open map of extra options keyed by string.
 */
package com.lorbenex.resource.center.core;

import com.lorbenex.resource.center.SameIDSolution;

import java.util.HashMap;
import java.util.Map;

public class ResourceCreateOptions {

    /**
     * 名称，应该要归纳到 reuseResource 里面
     */
    private final String filename;

    /**
     * 是否要覆盖，应该要归纳到 reuseResource 里面。。。
     */
    private final boolean rewrite;

    /**
     * 遇到已存在元素 id 相同冲突，如何解决
     * <p>
     * 在从商店下载模板应用时，可能需要此选项
     */
    private final SameIDSolution sameIDSolution;


    /**
     * Extra options live in a mutable map filled through addOption after construction; a later put
     * replaces an earlier value for the same key.
     */
    private final Map<String, Object> options = new HashMap<>();

    /**
     * Uses an empty filename and rewrite off, so only the id-clash rule is set.
     */
    public ResourceCreateOptions(SameIDSolution sameIDSolution) {
        this("", false, sameIDSolution);
    }

    public ResourceCreateOptions(String filename, boolean rewrite, SameIDSolution sameIDSolution) {
        this.filename = filename;
        this.rewrite = rewrite;
        this.sameIDSolution = sameIDSolution;
    }

    public void addOption(String key, Object value) {
        this.options.put(key, value);
    }

    /**
     * The unchecked cast means a wrong expected type fails with ClassCastException where the
     * caller uses the value, not here; a key that was never added yields null.
     */
    public <T> T getOption(String key) {
        //noinspection unchecked
        return (T) this.options.get(key);
    }

    public String getFilename() {
        return filename;
    }

    public boolean isRewrite() {
        return rewrite;
    }

    public SameIDSolution getSameIDSolution() {
        return sameIDSolution;
    }
}
