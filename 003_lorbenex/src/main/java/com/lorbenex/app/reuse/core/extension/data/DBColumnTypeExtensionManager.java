/*
 * Static registry of column-type extensions keyed by database key. register also pushes the
 * extension's type mapping and both type sets into TypeTransfer, and unRegister clears that key
 * there as well as here.
 */
package com.lorbenex.app.reuse.core.extension.data;

import com.lorbenex.app.reuse.core.data.TypeTransfer;
import com.lorbenex.app.reuse.core.data.database.DBKey;

import java.util.HashMap;
import java.util.Map;

public class DBColumnTypeExtensionManager {

    /**
     * Holds at most one extension per DBKey; registering another one with the same key replaces
     * the first.
     */
    private static final Map<DBKey, DBColumnTypeExtension> MAP = new HashMap<>();

    public static void register(DBColumnTypeExtension extension) {
        MAP.put(extension.dbKey(), extension);
        // 注册其他信息
        extension.jdbcTypeMapper().forEach((key, value) -> TypeTransfer.registerDBTypeToJDBCType(extension.dbKey(), key, value));
        TypeTransfer.registerNotSupportMaskColumnType(extension.dbKey(), extension.notSupportMaskColumnType());
        TypeTransfer.registerNotSupportColumnType(extension.dbKey(), extension.notSupportColumnType());
    }

    public static void unRegister(DBColumnTypeExtension extension) {
        MAP.remove(extension.dbKey());
        TypeTransfer.unRegisterDBKey(extension.dbKey());
    }

    public static DBColumnTypeExtension get(DBKey dbKey) {
        return MAP.get(dbKey);
    }


}
