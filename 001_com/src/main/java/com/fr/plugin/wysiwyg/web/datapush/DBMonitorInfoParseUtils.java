/*
 * Turns widget data-source settings into change-monitoring providers or data-source names. The
 * work is dispatched on the JSON "type" field to a registry of parsers. Parsers and callers share
 * helpers for this. For formulas, the helpers delegate to the formula utilities. For data
 * bindings, dataset columns and named table data, they read the data-source name.
 * getDataQueryInfoFromTableData resolves such a name against the template's built-in DBTableData
 * map into a SQL query monitor. This only happens when the table's connection is a JDBC connection
 * or a named connection.
 */
package com.fr.plugin.wysiwyg.web.datapush;

import com.fr.base.Formula;
import com.fr.data.impl.Connection;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.data.impl.NameDatabaseConnection;
import com.fr.data.impl.NameTableData;
import com.fr.form.data.DataBinding;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.web.datapush.impl.formula.FormulaDBMonitorParseUtils;
import com.fr.plugin.wysiwyg.web.datapush.impl.monitor.SQLQueryMonitorInfo;
import com.fr.plugin.wysiwyg.web.datapush.impl.parser.CharDBMonitorInfoParser;
import com.fr.plugin.wysiwyg.web.datapush.impl.parser.DatabaseDBMonitorInfoParser;
import com.fr.plugin.wysiwyg.web.datapush.impl.parser.DatasetDBMonitorInfoParser;
import com.fr.plugin.wysiwyg.web.datapush.impl.parser.EmptyDBMonitorInfoParser;
import com.fr.plugin.wysiwyg.web.datapush.impl.parser.FormulaDBMonitorInfoParser;
import com.fr.plugin.wysiwyg.web.datapush.impl.parser.WorkbookDBMonitorInfoParser;
import com.fr.report.cell.cellattr.core.group.DSColumn;
import com.fr.stable.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DBMonitorInfoParseUtils {
    /**
     * A process-wide registry keyed by the widget "type" string. registerParser and removeParser
     * change it at runtime for every later lookup.
     */
    private static final Map<String, ComputeAttributeDBInfoParser> DATA_QUERY_INFO_PARSER_MAP = new HashMap<String, ComputeAttributeDBInfoParser>();

    static {
        // Five built-in types are registered when the class loads. A later registerParser call
        // with the same key replaces the built-in parser.
        DATA_QUERY_INFO_PARSER_MAP.put("dataset", new DatasetDBMonitorInfoParser());
        DATA_QUERY_INFO_PARSER_MAP.put("database", new DatabaseDBMonitorInfoParser());
        DATA_QUERY_INFO_PARSER_MAP.put("chart", new CharDBMonitorInfoParser());
        DATA_QUERY_INFO_PARSER_MAP.put("workbook", new WorkbookDBMonitorInfoParser());
        DATA_QUERY_INFO_PARSER_MAP.put("formula", new FormulaDBMonitorInfoParser());
    }

    public static void registerParser(String key, ComputeAttributeDBInfoParser parser) {
        DATA_QUERY_INFO_PARSER_MAP.put(key, parser);
    }

    public static void removeParser(String key) {
        DATA_QUERY_INFO_PARSER_MAP.remove(key);
    }

    /**
     * An unregistered or null type never yields null. It gets a fresh EmptyDBMonitorInfoParser, so
     * callers can call parse unconditionally.
     */
    public static ComputeAttributeDBInfoParser getParser(String type) {
        ComputeAttributeDBInfoParser parser = DATA_QUERY_INFO_PARSER_MAP.get(type);
        if (parser == null) {
            return new EmptyDBMonitorInfoParser();
        }
        return parser;
    }

    @NotNull
    public static Set<DBMonitorInfoProvider> parse(Map<String, DBTableData> templateTableData, @Nullable JSONObject jsonObject, DuchampTemplate template) {
        // A null widget value gives an empty mutable set rather than null, which keeps the
        // @NotNull contract.
        if (jsonObject == null) {
            return new HashSet<>();
        }
        String type = jsonObject.getString("type");
        ComputeAttributeDBInfoParser parser = getParser(type);
        return parser.parse(jsonObject, templateTableData, template);
    }

    @NotNull
    public static Set<String> parseDSName(Map<String, DBTableData> templateTableData, @Nullable JSONObject jsonObject, DuchampTemplate template) {
        if (jsonObject == null) {
            return new HashSet<>();
        }
        String type = jsonObject.getString("type");
        ComputeAttributeDBInfoParser parser = getParser(type);
        return parser.parseDSName(jsonObject, templateTableData, template);
    }

    /**
     * Adds names to the caller's set rather than returning one. A Formula is handed wholly to the
     * formula utilities. Any other object only contributes its data-source name when it is one of
     * the three recognised types and the name is non-empty; everything else adds nothing.
     */
    public static void parseDSNameInfo(Set<String> set, Object object, Map<String, DBTableData> templateTableData) {
        if (object instanceof Formula) {
            set.addAll(FormulaDBMonitorParseUtils.parseDSName((Formula) object, templateTableData));
            return;
        }
        String dsName = "";
        if (object instanceof DataBinding) {
            dsName = ((DataBinding) object).getDataSourceName();
        } else if (object instanceof DSColumn) {
            dsName = ((DSColumn) object).getDSName();
        } else if (object instanceof NameTableData) {
            dsName = ((NameTableData) object).getName();
        }
        if (StringUtils.isNotEmpty(dsName)) {
            set.add(dsName);
        }
    }

    /**
     * Extracts the name in the same way as parseDSNameInfo, but then resolves it to a monitor
     * through the template's table data. Names that are not in the map, or that use another
     * connection type, add nothing.
     */
    public static void parseDSInfo(Set<DBMonitorInfoProvider> set, Object object, Map<String, DBTableData> templateTableData) {
        if (object instanceof Formula) {
            set.addAll(FormulaDBMonitorParseUtils.parse((Formula) object, templateTableData));
            return;
        }
        String dsName = "";
        if (object instanceof DataBinding) {
            dsName = ((DataBinding) object).getDataSourceName();
        } else if (object instanceof DSColumn) {
            dsName = ((DSColumn) object).getDSName();
        } else if (object instanceof NameTableData) {
            dsName = ((NameTableData) object).getName();
        }
        if (StringUtils.isEmpty(dsName)) {
            return;
        }
        DBMonitorInfoProvider dataQueryInfo = getDataQueryInfoFromTableData(dsName, templateTableData);
        if (dataQueryInfo != null) {
            set.add(dataQueryInfo);
        }
    }


    /**
     * 从模板数据里面获取DBTableData
     *
     * @param dsName            组件使用的数据源名
     * @param templateTableData 模板内置数据源
     * @return 数据源变更监控信息
     */
    @Nullable
    public static DBMonitorInfoProvider getDataQueryInfoFromTableData(String dsName, Map<String, DBTableData> templateTableData) {
        if (StringUtils.isEmpty(dsName)) {
            return null;
        }
        // Only the template's own table data is consulted. A name with no entry in the map gives
        // null.
        DBTableData dbTableData = templateTableData.get(dsName);
        if (dbTableData == null) {
            return null;
        }
        if (dbTableData.getDatabase() instanceof JDBCDatabaseConnection) {
            // The metadata records which dataset triggered the push. For dsName "ds1", it is the
            // JSON string of {"type":"dataset","datasetName":"ds1"}.
            JSONObject jsonObject = JSONObject.create().put("type", "dataset").put("datasetName", dsName);
            return new SQLQueryMonitorInfo(dbTableData.getQuery(), (JDBCDatabaseConnection) dbTableData.getDatabase(), jsonObject.toString());
        }
        if (dbTableData.getDatabase() instanceof NameDatabaseConnection) {
            JSONObject jsonObject = JSONObject.create().put("type", "dataset").put("datasetName", dsName);
            // A named connection is resolved to a concrete JDBC connection. If resolution fails,
            // the monitor is still built, but with a null connection.
            Optional<JDBCDatabaseConnection> jdbcDatabaseConnectionOptional = getJDBCDatabaseConnection(dbTableData.getDatabase());
            return new SQLQueryMonitorInfo(dbTableData.getQuery(), jdbcDatabaseConnectionOptional.orElse(null), jsonObject.toString());
        }
        return null;
    }

    /**
     * Never returns null. A JDBC connection is wrapped as it is, and a named connection is
     * resolved through createDatabase. Any exception during resolution gives empty, including the
     * cast failing because the resolved database is not JDBC. So do a null connection and every
     * other type.
     */
    public static Optional<JDBCDatabaseConnection> getJDBCDatabaseConnection(Connection connection) {
        if (connection instanceof JDBCDatabaseConnection) {
            return Optional.of((JDBCDatabaseConnection) connection);
        }
        if (connection instanceof NameDatabaseConnection) {
            try {
                return Optional.of((JDBCDatabaseConnection) ((NameDatabaseConnection) connection).createDatabase());
            } catch (Exception e) {
                return Optional.empty();
            }
        }
        return Optional.empty();
    }

}
