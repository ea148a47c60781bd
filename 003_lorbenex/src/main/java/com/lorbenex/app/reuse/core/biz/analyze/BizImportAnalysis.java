/*
 * Typed key-value store of import analysis results. get and put tie each value's type to its key,
 * and putAll merges in another analysis, whose entries replace those under equal keys.
 */
package com.lorbenex.app.reuse.core.biz.analyze;

import com.lorbenex.app.reuse.core.base.ReuseFieldKey;

import java.util.HashMap;
import java.util.Map;

public class BizImportAnalysis {

    private final Map<BizImportAnalysisKey<?>, Object> map = new HashMap<>();

    /**
     * Returns the live map, so changes made through it alter this analysis directly.
     */
    public Map<BizImportAnalysisKey<?>, Object> getAll() {
        return map;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(BizImportAnalysisKey<T> key) {
        return (T) map.get(key);
    }

    public <T> void put(BizImportAnalysisKey<T> key, T value) {
        map.put(key, value);
    }

    public <T> void putAll(BizImportAnalysis analysis) {
        Map<BizImportAnalysisKey<?>, Object> map = analysis.getAll();
        this.map.putAll(map);
    }

    public static class BizImportAnalysisKey<T> extends ReuseFieldKey<T> {

        public BizImportAnalysisKey(String key) {
            super(key);
        }

    }
}
