/*
 * Builds a single-table monitoring target from a JSON object's database, schema and tableName
 * fields. The database name is resolved to a connection, and only a JDBC connection goes further.
 * The dialect read from its URL picks how the DBTable is built, and the result is wrapped in a
 * DBTableMonitorInfo. Any failure along the way is logged and leaves the returned set empty.
 * parseDSName contributes no dataset names for this kind of component.
 */
package com.fr.plugin.wysiwyg.web.datapush.impl.parser;

import com.fr.cbb.cdc.core.base.DBTable;
import com.fr.data.cdc.utils.URLParser;
import com.fr.data.core.db.DBUtils;
import com.fr.data.impl.Connection;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.web.datapush.ComputeAttributeDBInfoParser;
import com.fr.plugin.wysiwyg.web.datapush.DBMonitorInfoProvider;
import com.fr.plugin.wysiwyg.web.datapush.impl.monitor.DBTableMonitorInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DatabaseDBMonitorInfoParser implements ComputeAttributeDBInfoParser {
    @Override
    public Set<DBMonitorInfoProvider> parse(JSONObject jsonObject, Map<String, DBTableData> templateDBTableDataMap, DuchampTemplate template) {
        Set<DBMonitorInfoProvider> set = new HashSet<>();
        String database = jsonObject.getString("database");
        String schema = jsonObject.getString("schema");
        String tableName = jsonObject.getString("tableName");
        Connection connection = DBUtils.checkDBConnection(database);
        // instanceof is false for null and for non-JDBC connections, so either case returns an
        // empty set.
        if (connection instanceof JDBCDatabaseConnection) {
            try {
                URLParser.UrlInfo info = URLParser.getUrlInfo(((JDBCDatabaseConnection) connection).getURL());
                String dbType = info.getDbType();
                DBTable dbTable;
                // A null dbType would make the string switch throw, which the catch below turns
                // into a logged error and an empty set.
                switch (dbType) {
                    case "mysql":
                        // For MySQL the schema value is passed to ofDataBaseTable; every other
                        // type string, including unrecognised ones, goes to ofSchemaTable.
                        dbTable = DBTable.ofDataBaseTable(schema, tableName);
                        break;
                    default:
                        dbTable = DBTable.ofSchemaTable(schema, tableName);
                        break;
                }
                // The JSON database name, not the resolved connection, is stored for getMetaData,
                // so it appears in the target's JSON metadata.
                set.add(new DBTableMonitorInfo(new DBTable[]{dbTable}, (JDBCDatabaseConnection) connection, schema, database));
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
        return set;
    }

    @Override
    public Set<String> parseDSName(JSONObject jsonObject, Map<String, DBTableData> templateDBTableDataMap, DuchampTemplate template) {
        // Collections.emptySet is immutable, so a caller that adds to this result gets
        // UnsupportedOperationException.
        return Collections.emptySet();
    }
}
