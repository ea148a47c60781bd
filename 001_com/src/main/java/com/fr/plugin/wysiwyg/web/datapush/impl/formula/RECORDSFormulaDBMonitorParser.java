/*
 * Handles RECORDS formula calls whose first argument names a database connection and whose second
 * names a table. If the connection resolves to a JDBC connection, it produces one monitor for that
 * single table.
 */
package com.fr.plugin.wysiwyg.web.datapush.impl.formula;

import com.fr.cbb.cdc.core.base.DBTable;
import com.fr.data.core.db.DBUtils;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.general.ComparatorUtils;
import com.fr.parser.FunctionCall;
import com.fr.plugin.wysiwyg.web.datapush.DBMonitorInfoParseUtils;
import com.fr.plugin.wysiwyg.web.datapush.DBMonitorInfoProvider;
import com.fr.plugin.wysiwyg.web.datapush.impl.monitor.DBTableMonitorInfo;
import com.fr.stable.script.Node;

import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * 公式监听解析
 */

public class RECORDSFormulaDBMonitorParser extends AbstractFormulaDBMonitorParser {
    @Override
    public Set<DBMonitorInfoProvider> parse(FunctionCall functionCall, Map<String, DBTableData> templateTableData) {
        Set<DBMonitorInfoProvider> set = new HashSet<>();
        Node[] nodes = functionCall.getArguments();
        // If the named connection is not a JDBC connection, the Optional is empty and the returned
        // set stays empty.
        Optional<JDBCDatabaseConnection> connectionOptional = DBMonitorInfoParseUtils.getJDBCDatabaseConnection(DBUtils.checkDBConnection(getNodeContent(nodes[0])));
        connectionOptional.ifPresent(connection -> {
            String table = getNodeContent(nodes[1]);
            // The argument carries only a table name, so it is wrapped with an empty schema. For
            // RECORDS("conn1", "orders"), the monitor watches orders on conn1.
            DBTable[] tablesOfSql = new DBTable[]{DBTable.ofSchemaTable("", table)};
            // The connection name text from the formula is passed along with the resolved
            // connection.
            set.add(new DBTableMonitorInfo(tablesOfSql, connection, "", getNodeContent(nodes[0])));
        });
        return set;
    }

    @Override
    public boolean supportParseFormula(String formulaName) {
        return ComparatorUtils.equals("RECORDS", formulaName);
    }
}
