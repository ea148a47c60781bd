/*
 * Maps JDBC type codes to reuse column codes, and reuse column codes to base type codes, with
 * per-database overrides keyed by DBKey.getKey(). A lookup checks that database's unsupported set
 * first, then its own table, then the common table, and returns -1 when nothing matches. A
 * separate per-database set decides whether a column type can be masked. All state is static and
 * shared, and per-database entries stay until unRegisterDBKey removes that key.
 */
package com.lorbenex.app.reuse.core.data;

import com.lorbenex.app.reuse.core.data.database.DBKey;

import java.sql.Types;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;

public class TypeTransfer {

    /**
     * Common JDBC-to-reuse table. The same object is also stored under DEFAULT_KEY below, so the
     * two names refer to one map.
     */
    private static final Map<Integer, Integer> JDBC_TYPE_TRANSFER = new HashMap<>();
    /**
     * Reuse-to-base table. It is filled only during class setup and read only by transferReuse.
     */
    private static final Map<Integer, Integer> REUSE_TYPE_TRANSFER = new HashMap<>();
    /**
     * Per-database JDBC-to-reuse tables keyed by DBKey.getKey(), with the common table stored
     * under DEFAULT_KEY.
     */
    private static final Map<String, Map<Integer, Integer>> ALL_JDBC_TYPE_TRANSFER = new HashMap<>();
    /**
     * Per-database column types that supportMask rejects.
     */
    private static final Map<String, Set<Integer>> NOT_SUPPORT_MASK_COLUMN_TYPE = new HashMap<>();
    /**
     * Per-database column types for which transferJdbc returns -1 before any table is read.
     */
    private static final Map<String, Set<Integer>> NOT_SUPPORT_COLUMN_TYPE = new HashMap<>();
    private static final String DEFAULT_KEY = "COMMON";

    static {
        // JDBC 类型 -> 复用列类型
        JDBC_TYPE_TRANSFER.put(Types.LONGNVARCHAR, 6);
        JDBC_TYPE_TRANSFER.put(Types.NCHAR, 6);
        JDBC_TYPE_TRANSFER.put(Types.NVARCHAR, 6);
        JDBC_TYPE_TRANSFER.put(Types.ROWID, 6);
        JDBC_TYPE_TRANSFER.put(Types.BIT, 2);
        JDBC_TYPE_TRANSFER.put(Types.TINYINT, 2);
        JDBC_TYPE_TRANSFER.put(Types.BIGINT, 4);
        JDBC_TYPE_TRANSFER.put(Types.LONGVARBINARY, 6);
        JDBC_TYPE_TRANSFER.put(Types.VARBINARY, 6);
        JDBC_TYPE_TRANSFER.put(Types.BINARY, 6);
        JDBC_TYPE_TRANSFER.put(Types.LONGVARCHAR, 6);
        JDBC_TYPE_TRANSFER.put(Types.NULL, 6);
        JDBC_TYPE_TRANSFER.put(Types.CHAR, 6);
        JDBC_TYPE_TRANSFER.put(Types.NUMERIC, 5);
        JDBC_TYPE_TRANSFER.put(Types.DECIMAL, 5);
        JDBC_TYPE_TRANSFER.put(Types.INTEGER, 2);
        JDBC_TYPE_TRANSFER.put(Types.SMALLINT, 2);
        JDBC_TYPE_TRANSFER.put(Types.FLOAT, 3);
        JDBC_TYPE_TRANSFER.put(Types.REAL, 5);
        JDBC_TYPE_TRANSFER.put(Types.DOUBLE, 5);
        JDBC_TYPE_TRANSFER.put(Types.VARCHAR, 6);
        JDBC_TYPE_TRANSFER.put(Types.BOOLEAN, 2);
        JDBC_TYPE_TRANSFER.put(Types.DATE, 7);
        JDBC_TYPE_TRANSFER.put(Types.TIME, 8);
        JDBC_TYPE_TRANSFER.put(Types.TIMESTAMP, 9);
        JDBC_TYPE_TRANSFER.put(1111, 6);
        JDBC_TYPE_TRANSFER.put(2001, 6);
        JDBC_TYPE_TRANSFER.put(2002, 6);
        JDBC_TYPE_TRANSFER.put(2003, 6);
        JDBC_TYPE_TRANSFER.put(2004, 6);
        JDBC_TYPE_TRANSFER.put(2005, 6);
        JDBC_TYPE_TRANSFER.put(2006, 6);
        JDBC_TYPE_TRANSFER.put(2009, 6);
        JDBC_TYPE_TRANSFER.put(2011, 6);
        // This stores the map instance itself, so registerDBTypeToJDBCType with a null key writes
        // straight into JDBC_TYPE_TRANSFER.
        ALL_JDBC_TYPE_TRANSFER.put(DEFAULT_KEY, JDBC_TYPE_TRANSFER);


        // 复用列类型 -> 基础类型
        REUSE_TYPE_TRANSFER.put(7, 3);
        REUSE_TYPE_TRANSFER.put(8, 3);
        REUSE_TYPE_TRANSFER.put(9, 3);

        REUSE_TYPE_TRANSFER.put(2, 1);
        REUSE_TYPE_TRANSFER.put(3, 1);
        REUSE_TYPE_TRANSFER.put(4, 1);
        REUSE_TYPE_TRANSFER.put(5, 1);

        REUSE_TYPE_TRANSFER.put(6, 2);

        // Keeps -1 as -1, so an unknown code returned by transferJdbc stays -1 after
        // transferReuse.
        REUSE_TYPE_TRANSFER.put(-1, -1);

    }

    /**
     * A null dbKey targets the common table. The per-key map is created on first use, and
     * registering the same type again overwrites its earlier mapping.
     */
    public static void registerDBTypeToJDBCType(@Nullable DBKey dbKey, int type, int jdbcType) {
        String key;
        if (dbKey == null) {
            key = DEFAULT_KEY;
        } else {
            key = dbKey.getKey();
        }
        ALL_JDBC_TYPE_TRANSFER.computeIfAbsent(key, s -> new HashMap<>()).put(type, jdbcType);
    }

    /**
     * Drops the key's type table and both of its unsupported sets, so later lookups for that key
     * fall back to the common table.
     */
    public static void unRegisterDBKey(DBKey dbKey) {
        ALL_JDBC_TYPE_TRANSFER.remove(dbKey.getKey());
        NOT_SUPPORT_COLUMN_TYPE.remove(dbKey.getKey());
        NOT_SUPPORT_MASK_COLUMN_TYPE.remove(dbKey.getKey());
    }


    /**
     * The unsupported check comes first, so a type that is both registered and marked unsupported
     * yields -1. dbKey must not be null because getKey is called on it.
     */
    public static Integer transferJdbc(DBKey dbKey, int index) {
        if (NOT_SUPPORT_COLUMN_TYPE.getOrDefault(dbKey.getKey(), new HashSet<>()).contains(index)) {
            return -1;
        }
        Map<Integer, Integer> map = ALL_JDBC_TYPE_TRANSFER.get(dbKey.getKey());
        if (map != null && map.get(index) != null) {
            return map.get(index);
        }
        // Example: Types.VARCHAR with no per-database entry reaches this line and returns 6.
        return transferJdbc(index);
    }

    public static Integer transferJdbc(int index) {
        // getOrDefault keeps this working even if the COMMON entry was removed, because the
        // fallback is the same table.
        return ALL_JDBC_TYPE_TRANSFER.getOrDefault(DEFAULT_KEY, JDBC_TYPE_TRANSFER).getOrDefault(index, -1);
    }

    public static Integer transferReuse(int index) {
        return REUSE_TYPE_TRANSFER.getOrDefault(index, -1);
    }

    /**
     * Adds to any earlier set for this key rather than replacing it.
     */
    public static void registerNotSupportColumnType(DBKey dbKey, Set<Integer> types) {
        NOT_SUPPORT_COLUMN_TYPE.computeIfAbsent(dbKey.getKey(), s -> new HashSet<>()).addAll(types);
    }

    public static void registerNotSupportMaskColumnType(DBKey dbKey, Set<Integer> types) {
        NOT_SUPPORT_MASK_COLUMN_TYPE.computeIfAbsent(dbKey.getKey(), s -> new HashSet<>()).addAll(types);
    }

    /**
     * Scans every table, the common one included, and returns each key whose value equals
     * jdbcType. A key can appear once per table that matches, and the order follows HashMap
     * iteration. Example: 2 returns the common codes for BIT, TINYINT, INTEGER, SMALLINT and
     * BOOLEAN, plus any registered entries mapped to 2.
     */
    public static List<Integer> getAllDBTypeByJdbcType(int jdbcType) {
        return ALL_JDBC_TYPE_TRANSFER.values().stream()
                .flatMap(typeMap -> typeMap.entrySet().stream()
                        .filter(typeEntry -> typeEntry.getValue() == jdbcType)
                        .map(Map.Entry::getKey))
                .collect(Collectors.toList());
    }

    /**
     * A key with nothing registered allows masking for every column type.
     */
    public static boolean supportMask(DBKey dbKey, int columnType) {
        return !NOT_SUPPORT_MASK_COLUMN_TYPE.getOrDefault(dbKey.getKey(), new HashSet<>()).contains(columnType);
    }


}
