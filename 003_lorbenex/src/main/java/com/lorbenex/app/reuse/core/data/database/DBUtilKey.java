/*
 * Identifies a database utility by string, with T naming the utility type kept under the key.
 */
package com.lorbenex.app.reuse.core.data.database;

import java.util.Objects;

/**
 * 数据库回调函数的唯一标识; T is the util type stored under this key in a {@link DBUtilBox}.
 */
public class DBUtilKey<T extends DBUtil> {

    private final String key;

    public DBUtilKey(String key) {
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
        // The check ignores T, so two keys with the same string but declared for different utility
        // types are equal and hash the same; subclasses match too.
        if (!(o instanceof DBUtilKey)) {
            return false;
        }
        return Objects.equals(key, ((DBUtilKey<?>) o).key);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(key);
    }

    @Override
    public String toString() {
        return key;
    }
}
