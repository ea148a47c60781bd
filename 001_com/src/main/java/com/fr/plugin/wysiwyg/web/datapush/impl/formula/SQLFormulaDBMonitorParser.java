/*
 * Handles SQL formula calls whose first argument names a database connection and whose second
 * holds query text. When the connection resolves to JDBC, the tables in the query are extracted
 * for the database type parsed from the connection URL. They are combined with that database and
 * the connection's schema and wrapped in one monitor. If extraction fails, the monitor is still
 * added, but with no tables.
 */
package com.fr.plugin.wysiwyg.web.datapush.impl.formula;

import com.fr.cbb.cdc.core.base.DBTable;
import com.fr.data.cdc.utils.DBCdcUtils;
import com.fr.data.cdc.utils.SQLParser;
import com.fr.data.cdc.utils.URLParser;
import com.fr.data.core.db.DBUtils;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.general.ComparatorUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.parser.FunctionCall;
import com.fr.plugin.wysiwyg.web.datapush.DBMonitorInfoParseUtils;
import com.fr.plugin.wysiwyg.web.datapush.DBMonitorInfoProvider;
import com.fr.plugin.wysiwyg.web.datapush.impl.monitor.DBTableMonitorInfo;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.script.Node;

import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * 公式监听解析
 */
class SQLFormulaDBMonitorParser extends AbstractFormulaDBMonitorParser {


    @Override
    public Set<DBMonitorInfoProvider> parse(FunctionCall functionCall, Map<String, DBTableData> templateTableData) {
        Set<DBMonitorInfoProvider> set = new HashSet<>();
        Node[] nodes = functionCall.getArguments();
        Optional<JDBCDatabaseConnection> connectionOptional = DBMonitorInfoParseUtils.getJDBCDatabaseConnection(DBUtils.checkDBConnection(getNodeContent(nodes[0])));
        connectionOptional.ifPresent(connection -> {
            // Starts empty, so a failure below gives a monitor with zero tables instead of
            // skipping the monitor.
            DBTable[] dbTables = new DBTable[0];
            try {
                String sql = StableUtils.readSpecailString(getNodeContent(nodes[1]));
                URLParser.UrlInfo urlInfo = URLParser.getUrlInfo(connection.getURL());
                // When the SQL text or the database type from the URL is empty, no tables are
                // parsed. Otherwise SQLParser lists the query's tables for that type, and they are
                // spliced with the URL's database and the connection's schema.
                dbTables = StringUtils.isEmpty(sql) || StringUtils.isEmpty(urlInfo.getDbType()) ? new DBTable[0] : DBCdcUtils.SpliceDBTable(urlInfo.getDatabase(), connection.getSchema(), SQLParser.getTables(sql, urlInfo.getDbType()));
            } catch (Exception e) {
                // The error is logged and not rethrown, so the monitor below is still added with
                // whatever tables were set.
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
            set.add(new DBTableMonitorInfo(dbTables, connection, "", getNodeContent(nodes[0])));
        });
        return set;
    }

    @Override
    public boolean supportParseFormula(String formulaName) {
        return ComparatorUtils.equals("SQL", formulaName);
    }
}
