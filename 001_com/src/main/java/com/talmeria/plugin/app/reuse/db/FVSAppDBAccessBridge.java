/*
 * Holds one process-wide DBAccessor in a static field; it stays null until setDbAccessor runs.
 */
package com.talmeria.plugin.app.reuse.db;

import com.fr.stable.db.accessor.DBAccessor;

public class FVSAppDBAccessBridge {
    private static DBAccessor dbAccessor = null;

    public static DBAccessor getDbAccessor() {
        return dbAccessor;
    }

    /**
     * Returns the accessor it was given.
     */
    public static DBAccessor setDbAccessor(DBAccessor dbAccessor) {
        FVSAppDBAccessBridge.dbAccessor = dbAccessor;
        return dbAccessor;
    }
}
