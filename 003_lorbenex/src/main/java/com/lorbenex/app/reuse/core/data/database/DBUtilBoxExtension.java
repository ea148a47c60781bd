/*
 * Keeps one DBUtilBox per DBKey string in a concurrent map, so callers that share a key share the
 * same box.
 */
package com.lorbenex.app.reuse.core.data.database;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class DBUtilBoxExtension {

    /**
     * Shared default registry.
     */
    public final static DBUtilBoxExtension DEFAULT = new DBUtilBoxExtension();


    private final Map<String, DBUtilBox> map = new ConcurrentHashMap<>();

    /**
     * computeIfAbsent on ConcurrentHashMap creates at most one box per key string, and later calls
     * return that same box.
     */
    public DBUtilBox getOrCreate(DBKey key) {
        return map.computeIfAbsent(key.getKey(), new Function<String, DBUtilBox>() {
            @Override
            public DBUtilBox apply(String strKey) {
                return new DBUtilBox(key);
            }
        });
    }

    /**
     * Overwrites any existing box under the group's key, which discards the utils stored in the
     * old box.
     */
    public void replace(DBUtilBox group) {
        map.put(group.dbKey().getKey(), group);
    }


}
