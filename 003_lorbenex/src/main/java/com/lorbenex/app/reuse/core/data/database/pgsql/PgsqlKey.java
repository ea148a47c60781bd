/*
 * Subclass of DBKey named "pgsql", with a shared, ready-made instance exposed as the constant KEY.
 */
package com.lorbenex.app.reuse.core.data.database.pgsql;

import com.lorbenex.app.reuse.core.data.database.DBKey;

public class PgsqlKey extends DBKey {
    /**
     * pgsql数据库的key
     */
    public static final PgsqlKey KEY = new PgsqlKey();

    public PgsqlKey() {
        super("pgsql");
    }
}
