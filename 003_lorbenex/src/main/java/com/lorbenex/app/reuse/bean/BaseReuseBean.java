/*
 * Root of the reuse beans: it is Serializable, ignores unknown JSON properties on reading, and
 * carries a free-form attribute map that is left out of JSON while empty.
 */
package com.lorbenex.app.reuse.bean;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnore;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 基本的复用包相关JavaBean
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseReuseBean implements Serializable {

    private static final long serialVersionUID = -7264359541340564338L;

    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private Map<Object, Object> extraAttributes = new HashMap<>();

    public Map<Object, Object> getExtraAttributes() {
        return extraAttributes;
    }

    public void setExtraAttributes(Map<Object, Object> extraAttributes) {
        this.extraAttributes = extraAttributes;
    }

    /**
     * Returns defaultValue both when the key is absent and when it maps to null. For example,
     * after putAttr("k", 5), getAttr("k", 0) gives 5 and getAttr("x", 0) gives 0. The cast is
     * unchecked, so a wrong T fails with ClassCastException where the caller uses the result, not
     * here.
     */
    @JsonIgnore
    public <T> T getAttr(String key, T defaultValue) {
        Object value = extraAttributes.get(key);
        if (value == null) {
            return defaultValue;
        }
        return (T) value;
    }

    @JsonIgnore
    public <T> T getAttr(String key) {
        return getAttr(key, null);
    }

    /**
     * Writes into the current map; after setExtraAttributes, the caller's own map is modified.
     */
    public void putAttr(String key, Object value) {
        extraAttributes.put(key, value);
    }
}
