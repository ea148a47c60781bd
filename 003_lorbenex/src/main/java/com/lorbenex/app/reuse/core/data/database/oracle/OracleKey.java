/*
 * Subclass of DBKey named "oracle", with a shared, ready-made instance exposed as the constant
 * KEY.
 */
package com.lorbenex.app.reuse.core.data.database.oracle;

import com.lorbenex.app.reuse.core.data.database.DBKey;

public class OracleKey extends DBKey {
    /**
     * oracle数据库的key
     */
    public static final OracleKey KEY = new OracleKey();

    public OracleKey() {
        super("oracle");
    }
}
