/*
 * Holds the callback objects for one DBKey, indexed by the string from each object's
 * utilKey().getKey().
 */
package com.lorbenex.app.reuse.core.data.database;

import com.fr.third.guava.base.Supplier;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class DBUtilBox implements DBKeyProvider {


    private final DBKey dbKey;

    public DBUtilBox(DBKey dbKey) {
        this.dbKey = dbKey;
    }

    @Override
    public DBKey dbKey() {
        return dbKey;
    }

    /**
     * Adding a util whose key string is already present replaces the earlier one.
     */
    private final Map<String, DBUtil> utilMap = new HashMap<>();

    public <T extends DBUtil> void add(T function) {
        utilMap.put(function.utilKey().getKey(), function);
    }

    @Nullable
    public <T extends DBUtil> T get(DBUtilKey<T> key) {
        // Unchecked cast to the key's type parameter. It returns null when nothing is stored for
        // the key.
        return (T) utilMap.get(key.getKey());
    }

    /**
     * The supplier runs only when nothing is stored for the key. Its result is returned but not
     * stored, so each call that misses gets a fresh value.
     */
    public <T extends DBUtil> T getOrDefault(DBUtilKey<T> key, Supplier<T> defaultSupplier) {
        T t = (T) utilMap.get(key.getKey());
        if (t == null) {
            t = defaultSupplier.get();
        }
        return t;
    }

    public boolean contains(DBUtilKey<?> key) {
        return utilMap.containsKey(key.getKey());
    }

    public void remove(DBUtilKey<?> key) {
        utilMap.remove(key.getKey());
    }

}
