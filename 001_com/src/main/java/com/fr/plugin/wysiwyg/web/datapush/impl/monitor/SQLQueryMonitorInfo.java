/*
 * Represents a SQL query on one JDBC connection as a change-data-capture monitoring target, with a
 * caller-supplied metadata string. The query and connection go to DBCdcInfo for capture and to
 * DBCdcChecker for the feasibility check, and a failed check is logged and reported as false.
 * Equality and hashing use the query, connection and metadata, so identical targets deduplicate in
 * sets.
 */
package com.fr.plugin.wysiwyg.web.datapush.impl.monitor;

import com.fr.cbb.cdc.EventRecordConsumer;
import com.fr.data.cdc.DBCdcInfo;
import com.fr.data.cdc.utils.DBCdcChecker;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.general.sql.SqlUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.web.datapush.DBMonitorInfoProvider;

import java.util.Objects;

import org.apache.skywalking.apm.toolkit.trace.Trace;

public class SQLQueryMonitorInfo implements DBMonitorInfoProvider {
    private String sql;
    private JDBCDatabaseConnection connection;
    private String metaData;

    public SQLQueryMonitorInfo(String sql, JDBCDatabaseConnection connection) {
        // Metadata defaults to the empty string when none is given.
        this(sql, connection, "");
    }

    public SQLQueryMonitorInfo(String sql, JDBCDatabaseConnection connection,String metaData){
        // The SQL is passed through SqlUtils.clearSqlComments once, here; check, createDBCdcInfo,
        // equals and hashCode all see that result rather than the raw argument.
        this.sql = SqlUtils.clearSqlComments(sql);
        this.metaData = metaData;
        this.connection = connection;
    }

    @Override
    public DBCdcInfo createDBCdcInfo(EventRecordConsumer consumer) {
        return new DBCdcInfo(connection, sql, consumer);
    }

    @Trace
    @Override
    public boolean check() {
        try {
            // Any exception raised while checking the query is logged and converted to false
            // rather than propagated.
            DBCdcChecker.checkCdc(connection, sql);
            return true;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return false;
        }
    }

    @Override
    public String getMetaData() {
        // Returned exactly as supplied to the constructor; unlike the table-based target, nothing
        // is derived from the query.
        return metaData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SQLQueryMonitorInfo that = (SQLQueryMonitorInfo) o;
        return Objects.equals(sql, that.sql) &&
                Objects.equals(connection, that.connection) &&
                Objects.equals(metaData, that.metaData);
    }

    @Override
    public int hashCode() {

        return Objects.hash(sql, connection, metaData);
    }

    @Override
    public String toString() {
        return "SQLQueryMonitorInfo{" +
                "sql='" + sql + '\'' +
                ", connection=" + connection +
                ", metaData='" + metaData + '\'' +
                '}';
    }
}
