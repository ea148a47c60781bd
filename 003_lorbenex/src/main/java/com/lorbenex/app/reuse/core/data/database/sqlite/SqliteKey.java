/*
 * Subclass of DBKey named "sqlite", with a shared, ready-made instance exposed as the constant
 * KEY.
 */
package com.lorbenex.app.reuse.core.data.database.sqlite;

import com.lorbenex.app.reuse.core.data.database.DBKey;

public class SqliteKey extends DBKey {
    /**
     * sqlite数据库的key
     */
    public static final SqliteKey KEY = new SqliteKey();

    public SqliteKey() {
        super("sqlite");
    }
}
