/*
 * Subclass of DBKey named "sqlserver", with a shared, ready-made instance exposed as the public
 * constant KEY.
 */
package com.lorbenex.app.reuse.core.data.database.sqlserver;

import com.lorbenex.app.reuse.core.data.database.DBKey;

public class SqlserverKey extends DBKey {
    /**
     * sqlserver数据库的key
     */
    public static final SqlserverKey KEY = new SqlserverKey();

    public SqlserverKey() {
        super("sqlserver");
    }
}
