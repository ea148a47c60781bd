/*
 * Looks up the connection named by a database compute and records its schema and table as used at
 * the component path, but only when the connection is a JDBC one.
 */
package com.talmeria.plugin.app.reuse.core.biz.fvs.analyze.data;

import com.lorbenex.app.reuse.core.biz.analyze.data.DatabaseTable;
import com.fr.data.core.db.DBUtils;
import com.fr.data.impl.Connection;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;

public class DatabaseDataHandler implements ComponentDataHandler {
    @Override
    public void handle(ComponentComputeStruct computeStruct, ComponentDataContext dataContext) {
        JSONObject jsonObject = computeStruct.getComputeJo();
        String database = jsonObject.getString("database");
        String schema = jsonObject.getString("schema");
        String tableName = jsonObject.getString("tableName");
        Connection connection = DBUtils.checkDBConnection(database);
        // Other connection kinds, and a null result, fail the instanceof check and are skipped
        // without any log entry.
        if (connection instanceof JDBCDatabaseConnection) {
            try {
                dataContext.addDatabasePath(computeStruct.getPath(), new DatabaseTable(connection, schema, tableName));
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
    }
}
