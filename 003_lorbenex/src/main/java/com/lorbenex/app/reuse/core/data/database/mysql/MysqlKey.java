/*
 * DBKey named "mysql"; its shared KEY instance selects the MySQL column extensions in
 * MysqlCustomColumnDialect.
 */
package com.lorbenex.app.reuse.core.data.database.mysql;

import com.lorbenex.app.reuse.core.data.database.DBKey;

public class MysqlKey extends DBKey {
    /**
     * Mysql数据库的key
     */
    public static final MysqlKey KEY = new MysqlKey();

    public MysqlKey() {
        super("mysql");
    }
}
