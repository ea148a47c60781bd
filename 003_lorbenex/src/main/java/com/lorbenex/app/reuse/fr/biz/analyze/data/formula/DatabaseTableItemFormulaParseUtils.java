/*
 * Collects the database tables a formula reaches through SQL and RECORDS calls. In both, the first
 * argument names a connection, which DBUtils.checkDBConnection and ReuseDBUtils resolve; if no
 * JDBC connection results, the call adds nothing. For SQL, the statement text is parsed for tables
 * in the dialect derived from the connection's driver and URL. For RECORDS, the second argument is
 * taken as the table name under the connection's schema.
 */
package com.lorbenex.app.reuse.fr.biz.analyze.data.formula;

import com.lorbenex.app.reuse.core.biz.analyze.data.DatabaseTable;
import com.lorbenex.app.reuse.core.data.utils.DBTable;
import com.lorbenex.app.reuse.core.data.utils.DataUtils;
import com.lorbenex.app.reuse.core.data.utils.SQLParser;
import com.lorbenex.app.reuse.core.data.utils.URLParser;
import com.lorbenex.app.reuse.core.exception.ConnectionDriverException;
import com.lorbenex.app.reuse.core.exception.DatabaseTypeNotSupportException;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.utils.ReuseDBUtils;
import com.lorbenex.app.reuse.utils.ReuseFormulaUtils;
import com.fr.base.Formula;
import com.fr.data.core.db.DBUtils;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.function.RECORDS;
import com.fr.function.SQL;
import com.fr.parser.FunctionCall;
import com.fr.stable.StableUtils;
import com.fr.stable.script.Node;
import com.fr.third.org.apache.commons.lang3.ArrayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

public class DatabaseTableItemFormulaParseUtils {

    public static List<DatabaseTable> parse(Formula formula) {
        List<DatabaseTable> databaseItems = new ArrayList<>();
        ReuseFormulaUtils.traverseFunctionCall(formula, new Consumer<FunctionCall>() {
            @Override
            public void accept(FunctionCall functionCall) {
                String name = functionCall.getName();
                if (SQL.class.getSimpleName().equalsIgnoreCase(name)) {
                    Node[] arguments = functionCall.getArguments();
                    // Both calls need a connection and a second argument (statement or table), so
                    // calls with fewer than two arguments are skipped.
                    if (ArrayUtils.isNotEmpty(arguments) && arguments.length > 1) {
                        // 连接名
                        String connectionNameNode = ReuseFormulaUtils.getNodeContent(arguments[0]);
                        Optional<JDBCDatabaseConnection> connectionOptional = ReuseDBUtils.getJDBCDatabaseConnection(
                                DBUtils.checkDBConnection(connectionNameNode));
                        connectionOptional.ifPresent(connection -> {
                            try {
                                //第1个参数是sql语句
                                String sql;
                                sql = StableUtils.readSpecailString(ReuseFormulaUtils.getNodeContent(arguments[1]));
                                // The database type and database name come from the connection's
                                // driver class and JDBC URL, and SQLParser uses that type to read
                                // the statement.
                                URLParser.UrlInfo urlInfo = URLParser.createUrlInfo(new URLParser.UrlCreateParam(connection.getDriver(), connection.getURL()));
                                DBTable[] tables = SQLParser.getTables(sql, urlInfo.getDbType());
                                // The parsed tables go to DataUtils.fullTables together with the
                                // URL's database and the connection's schema, and its returned
                                // array replaces the original.
                                tables = DataUtils.fullTables(urlInfo.getDbType(), urlInfo.getDatabase(), connection.getSchema(), tables);
                                for (DBTable table : tables) {
                                    databaseItems.add(new DatabaseTable(connection, table.getSchemaName(), table.getTableName()));
                                }
                            } catch (URLParser.UrlNotSupportException e) {
                                throw new DatabaseTypeNotSupportException(ReuseDBUtils.getConnectionName(connection));
                            } catch (URLParser.DriverNotSupportException e) {
                                throw new ConnectionDriverException(ReuseDBUtils.getConnectionName(connection));
                            } catch (Exception e) {
                                AppReuseLogger.getLogger().error(e.getMessage(), e);
                            }
                        });
                    }
                    // Returning here keeps a SQL call from also being tested against the RECORDS
                    // name.
                    return;
                }
                if (RECORDS.class.getSimpleName().equalsIgnoreCase(name)) {
                    Node[] arguments = functionCall.getArguments();
                    if (ArrayUtils.isNotEmpty(arguments) && arguments.length > 1) {
                        // 连接名
                        String connectionNameNode = ReuseFormulaUtils.getNodeContent(arguments[0]);
                        Optional<JDBCDatabaseConnection> connectionOptional = ReuseDBUtils.getJDBCDatabaseConnection(
                                DBUtils.checkDBConnection(connectionNameNode));
                        connectionOptional.ifPresent(connection -> {
                            // 表名
                            String table = ReuseFormulaUtils.getNodeContent(arguments[1]);
                            // A RECORDS call carries no schema, so the connection's own schema is
                            // used.
                            databaseItems.add(new DatabaseTable(connection, connection.getSchema(), table));
                        });
                    }
                }
            }
        });
        return databaseItems;
    }
}
