/*
 * Subclass of DBKey named "h2", with a shared, ready-made instance exposed as KEY.
 */
package com.lorbenex.app.reuse.core.data.database.h2;

import com.lorbenex.app.reuse.core.data.database.DBKey;

public class H2Key extends DBKey {
    /**
     * h2数据库的key
     */
    public static final H2Key KEY = new H2Key();

    public H2Key() {
        super("h2");
    }

}
