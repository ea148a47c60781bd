/*
 * Holds the DBAccessor in a static field that registerDbAccessor sets and the
 * ApplicationController data calls read. Until it is registered, getDbAccessor returns null.
 */
package com.talmeria.plugin.app.encapsulation.db;

import com.fr.stable.db.accessor.DBAccessor;

/**
 * 应用数据DBAccessor
 *
 */
public class ApplicationDBAccessBridge {

    private static DBAccessor dbAccessor;

    public ApplicationDBAccessBridge() {

    }

    public static DBAccessor getDbAccessor() {
        return dbAccessor;
    }

    public static void registerDbAccessor(DBAccessor dbAccessor) {
        ApplicationDBAccessBridge.dbAccessor = dbAccessor;
    }
}
