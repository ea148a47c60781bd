/*
 * Finds the database tables that a SQL dataset reads and wraps each one as a DBReuseTable; it also
 * resolves, names and re-tests data connections. The dataset's connection is first resolved to a
 * JDBC connection. Its driver and URL are then parsed for the database type and database name, and
 * the query is parsed for the tables it references, which are completed with the database and
 * schema before being wrapped. Failures are raised as the module's connection exceptions, labelled
 * with the name from getConnectionName.
 */
package com.lorbenex.app.reuse.utils;

import com.lorbenex.app.reuse.core.data.table.DBReuseTable;
import com.lorbenex.app.reuse.core.data.utils.DBTable;
import com.lorbenex.app.reuse.core.data.utils.DataUtils;
import com.lorbenex.app.reuse.core.data.utils.SQLParser;
import com.lorbenex.app.reuse.core.data.utils.URLParser;
import com.lorbenex.app.reuse.core.exception.ConnectionDriverException;
import com.lorbenex.app.reuse.core.exception.ConnectionNotExistException;
import com.lorbenex.app.reuse.core.exception.DatabaseTypeNotSupportException;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.base.TableData;
import com.fr.data.core.db.DBUtils;
import com.fr.data.impl.Connection;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.data.impl.NameDatabaseConnection;
import com.fr.file.TableDataConfig;
import com.fr.invoke.Reflect;
import com.fr.stable.ArrayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class ReuseDBUtils {

    public static final String UNKNOWN = "Unknown";

    public static List<DBReuseTable> getDBReuseTablesFromTableData(String datasetName) {
        // A null lookup result yields an empty list, since null is not a DBTableData.
        TableData tableData = TableDataConfig.getInstance().getTableData(datasetName);
        return getDBReuseTablesFromTableData(tableData);
    }

    public static List<DBReuseTable> getDBReuseTablesFromTableData(TableData tableData) {
        List<DBReuseTable> allDBTables = new ArrayList<>();
        // Only SQL datasets are inspected; any other kind of table data gives an empty list.
        if (tableData instanceof DBTableData) {
            DBTableData dbTableData = (DBTableData) tableData;
            Connection database = dbTableData.getDatabase();
            Optional<JDBCDatabaseConnection> jdbcDatabaseConnection = getJDBCDatabaseConnection(database);

            // getJDBCDatabaseConnection either returns a present Optional or throws, so whenever
            // it returns, this block runs.
            jdbcDatabaseConnection.ifPresent(e -> {
                String query = dbTableData.getQuery();
                try {
                    URLParser.UrlInfo urlInfo = URLParser.createUrlInfo(new URLParser.UrlCreateParam(e.getDriver(), e.getURL()));
                    DBTable[] dbTables = SQLParser.getTables(query, urlInfo.getDbType());
                    // The URL's database and the connection's schema are passed along with the
                    // parsed tables; the completed tables supply the database, schema and table
                    // names used below.
                    DBTable[] fullTables = DataUtils.fullTables(urlInfo.getDbType(), urlInfo.getDatabase(), e.getSchema(), dbTables);
                    if (ArrayUtils.isNotEmpty(fullTables)) {
                        for (DBTable dbTable : fullTables) {
                            DBReuseTable tableItem = new DBReuseTable(e,
                                    dbTable.getDatabaseName(),
                                    dbTable.getSchemaName(),
                                    dbTable.getTableName(),
                                    urlInfo.getDbType());
                            allDBTables.add(tableItem);
                        }
                    }
                } catch (URLParser.UrlNotSupportException ex) {
                    // An unsupported URL and any other failure both surface as
                    // DatabaseTypeNotSupportException, and an unsupported driver as
                    // ConnectionDriverException. Because they are thrown from inside a Consumer,
                    // these must be unchecked exceptions.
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

    public static Optional<JDBCDatabaseConnection> getJDBCDatabaseConnection(String connectionName) {
        Connection connection = DBUtils.checkDBConnection(connectionName);
        return getJDBCDatabaseConnection(connection);
    }

    public static Optional<JDBCDatabaseConnection> getJDBCDatabaseConnection(Connection database) {
        if (database instanceof JDBCDatabaseConnection) {
            return Optional.of((JDBCDatabaseConnection) database);
        } else if (database instanceof NameDatabaseConnection) {
            // A failure in createDatabase, including a result that is not a JDBC connection, is
            // logged and then reported as ConnectionNotExistException, just like any other
            // connection type or null.
            try {
                return Optional.of((JDBCDatabaseConnection) ((NameDatabaseConnection) database).createDatabase());
            } catch (Exception e) {
                AppReuseLogger.getLogger().error("getJDBCDatabaseConnection error", e);
            }
        }
        throw new ConnectionNotExistException(getConnectionName(database));
    }

    public static void retestConnection(Connection connection) throws Exception {
        // Errors while resolving the named connection or clearing invalidException are swallowed;
        // if createDatabase fails, the test below runs on the original named connection.
        try {
            if (connection instanceof NameDatabaseConnection) {
                connection = ((NameDatabaseConnection) connection).createDatabase();
            }
            if (connection instanceof JDBCDatabaseConnection) {
                Reflect.on(connection).set("invalidException", null);
            }
        } catch (Throwable ignore) {
            // ignore
        }
        // Exceptions from the test itself propagate to the caller.
        connection.testConnection();
    }


    public static String getConnectionName(Connection database) {
        // Only named connections carry a name; everything else, null included, is reported as
        // Unknown.
        if (database instanceof NameDatabaseConnection) {
            return ((NameDatabaseConnection) database).getName();
        }
        return UNKNOWN;
    }

}
