/*
 * Names a typed field by a string, so that values of type T can be stored and fetched under it.
 */
package com.lorbenex.app.reuse.core.base;

import java.util.Objects;

/**
 * 带类型的字段键：T 为该键下存放的值的类型。
 * 同一子类且 key 相同的两个键相等。
 */
public class ReuseFieldKey<T> {

    private final String key;

    public ReuseFieldKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return Objects.equals(key, ((ReuseFieldKey<?>) o).key);
    }

    @Override
    public int hashCode() {
        // The class name is mixed into the hash to stay consistent with equals, which treats keys
        // of different subclasses with the same string as different.
        return Objects.hash(getClass().getName(), key);
    }

    @Override
    public String toString() {
        return key;
    }
}
