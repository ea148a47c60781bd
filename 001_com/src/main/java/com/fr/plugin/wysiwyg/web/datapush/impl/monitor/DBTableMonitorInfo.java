/*
 * Represents a fixed set of database tables on one JDBC connection as a change-data-capture
 * monitoring target. createDBCdcInfo hands the tables and connection to DBCdcInfo together with
 * the caller's event consumer. check() asks DBCdcChecker whether capture can run on them.
 * getMetaData() renders the target as a JSON string. Equality and hashing cover all four fields,
 * so two instances built from equal inputs collapse to one entry in a hash set.
 */
package com.fr.plugin.wysiwyg.web.datapush.impl.monitor;

import com.fr.cbb.cdc.EventRecordConsumer;
import com.fr.cbb.cdc.core.base.DBTable;
import com.fr.data.cdc.DBCdcInfo;
import com.fr.data.cdc.utils.DBCdcChecker;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.web.datapush.DBMonitorInfoProvider;

import java.util.Arrays;
import java.util.Objects;

import org.apache.skywalking.apm.toolkit.trace.Trace;

public class DBTableMonitorInfo implements DBMonitorInfoProvider {
    private DBTable[] dbTables;
    private JDBCDatabaseConnection connection;
    private String schema;
    private String database;

    public DBTableMonitorInfo(DBTable[] dbTables,
                              JDBCDatabaseConnection connection, String schema, String database) {
        this.dbTables = dbTables;
        this.connection = connection;
        this.schema = schema;
        this.database = database;
    }

    @Override
    public DBCdcInfo createDBCdcInfo(EventRecordConsumer consumer) {
        return new DBCdcInfo(connection, dbTables, consumer);
    }

    @Trace
    @Override
    public boolean check() {
        try {
            // Any exception from the checker, checked or runtime, is logged and turned into false,
            // so callers only ever see a yes/no answer.
            DBCdcChecker.checkCdc(connection, dbTables);
            return true;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return false;
        }
    }

    @Override
    public String getMetaData() {
        JSONArray ja = JSONArray.create();
        for (DBTable dbTable : dbTables) {
            ja.add(dbTable.getTableName());
        }
        // An empty table array marks the whole database as the target: no tables gives type
        // "database" with tableNames [], while a single table "t1" gives type "databaseTable" with
        // tableNames ["t1"].
        String type = ja.length() > 0 ? "databaseTable" : "database";
        return JSONObject.create()
                .put("type", type)
                .put("database", database)
                .put("schema", schema)
                .put("tableNames", ja)
                .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DBTableMonitorInfo that = (DBTableMonitorInfo) o;
        // Arrays.equals compares the arrays element by element using DBTable's equals, so two
        // separate arrays holding equal tables still match.
        return Arrays.equals(dbTables, that.dbTables) &&
                Objects.equals(connection, that.connection) &&
                Objects.equals(schema, that.schema) &&
                Objects.equals(database, that.database);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(connection, schema, database);
        // Arrays.hashCode keeps the hash consistent with the element-wise equals above; the
        // array's identity hash would split equal instances across hash buckets.
        result = 31 * result + Arrays.hashCode(dbTables);
        return result;
    }

    @Override
    public String toString() {
        return "DBTableMonitorInfo{" +
                "dbTables=" + Arrays.toString(dbTables) +
                ", connection=" + connection +
                ", schema='" + schema + '\'' +
                ", database='" + database + '\'' +
                '}';
    }
}
