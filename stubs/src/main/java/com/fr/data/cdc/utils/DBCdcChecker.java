/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.cdc.utils;

import com.fr.cbb.cdc.core.base.DBTable;
import com.fr.data.impl.JDBCDatabaseConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * Whether the data can be watched: the connection opens and the query (its ${name}s as statement
 * parameters), or each table, can be read.
 */
public class DBCdcChecker {

    public static void checkCdc(JDBCDatabaseConnection connection, String sql) throws Exception {
        try (Connection c = connection.createConnection(); PreparedStatement st = c.prepareStatement(com.fr.data.impl.DBTableData.markParameters(sql, new java.util.ArrayList<>()))) {
            st.getMetaData();
        }
    }

    public static void checkCdc(JDBCDatabaseConnection connection, DBTable[] tables) throws Exception {
        try (Connection c = connection.createConnection()) {
            for (DBTable table : tables) {
                try (PreparedStatement st = c.prepareStatement("SELECT * FROM " + table.getQualifiedName() + " WHERE 1 = 0")) {
                    st.executeQuery().close();
                }
            }
        }
    }
}
