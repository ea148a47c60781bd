/*
 * Turns a table data into SQL-parse-ready tables for reuse analysis and wraps SQLParser's quote
 * stripping. A table is produced only for a DBTableData backed by a JDBC connection: its driver
 * and URL are parsed to get the database name and type, so the list holds at most one
 * SqlParsePrepareTable. Any other input gives an empty list.
 */
package com.talmeria.plugin.app.reuse.utils;

import com.lorbenex.app.reuse.core.data.table.DBReuseTable;
import com.lorbenex.app.reuse.core.data.utils.SQLParser;
import com.lorbenex.app.reuse.core.data.utils.URLParser;
import com.lorbenex.app.reuse.core.exception.ConnectionDriverException;
import com.lorbenex.app.reuse.core.exception.DatabaseTypeNotSupportException;
import com.lorbenex.app.reuse.utils.ReuseDBUtils;
import com.fr.base.TableData;
import com.fr.data.impl.Connection;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.talmeria.plugin.app.reuse.data.AppNameDatabaseConnection;
import com.talmeria.plugin.app.reuse.data.table.SqlParsePrepareTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class AppShareUtils {

    public static List<DBReuseTable> getParsePrepareTablesFromTableData(TableData tableData) {
        List<DBReuseTable> allDBTables = new ArrayList<>();
        if (tableData instanceof DBTableData) {
            DBTableData dbTableData = (DBTableData) tableData;
            Connection database = dbTableData.getDatabase();
            // Table data already bound to the app connection is skipped and gives an empty list.
            if (database instanceof AppNameDatabaseConnection) {
                return allDBTables;
            }
            // An empty Optional, meaning the connection cannot be resolved to JDBC, leaves the
            // list empty.
            Optional<JDBCDatabaseConnection> jdbcDatabaseConnection = ReuseDBUtils.getJDBCDatabaseConnection(database);
            jdbcDatabaseConnection.ifPresent(e -> {
                String query = dbTableData.getQuery();
                try {
                    URLParser.UrlInfo urlInfo = URLParser.createUrlInfo(new URLParser.UrlCreateParam(e.getDriver(), e.getURL()));
                    allDBTables.add(new SqlParsePrepareTable(e, dbTableData, urlInfo.getDatabase(), e.getSchema(), urlInfo.getDbType(), query));
                } catch (URLParser.UrlNotSupportException ex) {
                    throw new DatabaseTypeNotSupportException(ReuseDBUtils.getConnectionName(database));
                } catch (URLParser.DriverNotSupportException ex) {
                    throw new ConnectionDriverException(ReuseDBUtils.getConnectionName(database));
                } catch (Exception ex) {
                    throw new DatabaseTypeNotSupportException(ReuseDBUtils.getConnectionName(database));
                }
            });
        }
        return allDBTables;
    }

    public static String getNameWithoutQuota(String s) {
        return SQLParser.getNameWithoutQuota(s);
    }
}
