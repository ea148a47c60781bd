package com.lorbenex.app.reuse.core.data.database;

import java.util.Objects;

/**
 * 数据库的唯一标识, 例如 "h2", "mysql". Two keys with the same string are the same database.
 */
public class DBKey {

    private final String key;

    public DBKey(String key) {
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
        // A null key equals another null key, and its hashCode is 0.
        if (!(o instanceof DBKey)) {
            return false;
        }
        return Objects.equals(key, ((DBKey) o).key);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(key);
    }

    @Override
    public String toString() {
        // The raw key is returned, so it may be null.
        return key;
    }
}
