/*
 * Finds the table names a SQL string refers to by scanning tokens rather than by full parsing. The
 * word after each FROM, JOIN, UNION or INTO is taken as a table reference, skipping subqueries and
 * UNION ALL. Each reference is split into an optional schema and a table name, with one pair of
 * surrounding quotes, backticks or brackets removed. The pair is then passed to the DatabaseType
 * to build a DBTable.
 */
package com.lorbenex.app.reuse.core.data.utils;

import com.fr.stable.ArrayUtils;
import com.fr.stable.StringUtils;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class SQLParser {

    public static final String DELIMITER = "__DELIMITER__";

    /**
     * These keywords match case-insensitively: the static block stores upper-case copies, and each
     * token is upper-cased before the lookup.
     */
    private static final String[] QUERY_TABLE_KEYS = new String[]{"from", "join", "union", "into"};

    public static final Set<String> QUERY_TABLE_KEYS_WORDS = new HashSet<String>();

    static {
        for (String queryTableKey : QUERY_TABLE_KEYS) {
            QUERY_TABLE_KEYS_WORDS.add(queryTableKey.toUpperCase());
        }
    }

    public static DBTable[] getTables(String sql, DatabaseType dbType) {
        if (dbType == null) {
            // A null database type is rejected with an unchecked exception before any parsing.
            throw new RuntimeException("un support database");
        }
        return getQueryTableNames(sql, dbType);
    }

    public static DBTable[] getQueryTableNames(String sql, DatabaseType dbType) {
        // A HashSet collects the results, so the returned array does not follow the order of the
        // SQL.
        Set<DBTable> tableKeys = new HashSet<>();
        //从sql中取出所有的表序列
        String[] tableFields = parseQueryTableNames(sql);
        for (String tableField : tableFields) {
            // schema.table 或者 表别名
            if (isWrapped(tableField)) {
                collectQueryTable(dbType, tableField, tableKeys);
            } else if (tableField.contains(".")) {
                // For an unquoted dotted name, two parts become schema and table; with more parts,
                // only the second part is kept, as the table with no schema.
                String[] parts = tableField.split("\\.");
                if (parts.length == 2) {
                    tableKeys.add(
                            getDBTable(getNameWithoutQuota(parts[0]), getNameWithoutQuota(parts[1]), dbType)
                    );
                } else {
                    tableKeys.add(
                            getDBTable(null, getNameWithoutQuota(parts[1]), dbType)
                    );
                }
            } else {
                tableKeys.add(
                        getDBTable(null, getNameWithoutQuota(tableField), dbType)
                );
            }
        }
        return tableKeys.toArray(new DBTable[0]);
    }

    private static void collectQueryTable(DatabaseType dbType, String tableField, Set<DBTable> tableKeys) {
        String[] parts = tableField.split("\\.");
        // Example: "s"."t" splits into two quoted parts and gives schema s and table t. [a.b]
        // splits into unquoted halves and falls through, giving table a.b with no schema.
        if (parts.length == 2 && isWrapped(parts[0]) && isWrapped(parts[1])) {
            tableKeys.add(getDBTable(
                    getNameWithoutQuota(parts[0]),
                    getNameWithoutQuota(parts[1]),
                    dbType
            ));
        } else {
            tableField = getNameWithoutQuota(tableField);
            tableKeys.add(getDBTable(null, tableField, dbType));
        }
    }

    private static DBTable getDBTable(String part1, String part2, DatabaseType dbType) {
        return dbType.createDBTable(part1, part2);
    }

    /**
     * 从sql中解析可能用到的表名
     */
    private static String[] parseQueryTableNames(String sql) {
        // A LinkedHashSet drops repeated names and keeps the order in which they were first seen.
        Set<String> tableNames = new LinkedHashSet<>();
        if (!StringUtils.isEmpty(sql)) {
            // Line breaks and tabs become spaces, and each closing parenthesis gets spaces around
            // it, so "from t)" gives the token t rather than t).
            sql = sql.replaceAll("\n", " ")
                    .replaceAll("\r", " ")
                    .replace("\t", " ")
                    .replaceAll("\\)", " ) ");
            // Splitting on single spaces leaves empty tokens between repeated spaces. The loop
            // stops one short of the end because a keyword needs a following token.
            String[] segments = sql.split(" ");
            for (int i = 0; i < segments.length - 1; i++) {
                if (QUERY_TABLE_KEYS_WORDS.contains(segments[i].toUpperCase())) {
                    String next = segments[i + 1].trim();
                    // Moves past empty tokens until a real token appears or the array ends.
                    while (StringUtils.isEmpty(next)) {
                        i++;
                        if (i + 1 > segments.length - 1) {
                            break;
                        }
                        next = segments[i + 1];
                    }
                    if (StringUtils.isNotEmpty(next) && directQuery(next)) {
                        tableNames.add(next);
                    }
                    // Steps over the table token so that it is not itself tested as a keyword.
                    i++;
                }
            }
        }
        return tableNames.toArray(ArrayUtils.EMPTY_STRING_ARRAY);
    }


    private static boolean directQuery(String table) {
        // A token starting with a parenthesis opens a subquery, and all is the word after UNION in
        // UNION ALL, so neither is a table.
        return !table.startsWith("(") && !table.equalsIgnoreCase("all");
    }

    public static String getNameWithoutQuota(String s) {
        if (StringUtils.isEmpty(s)) {
            return s;
        } else {
            return isWrapped(s) ? s.substring(1, s.length() - 1) : s;
        }
    }

    private static boolean isWrapped(String segment) {
        return isQuotaBy(segment, '"', '"') || isQuotaBy(segment, '`', '`') || isQuotaBy(segment, '[', ']') || isQuotaBy(segment, '\'', '\'');
    }

    private static boolean isQuotaBy(String s, char left, char right) {
        // Requiring a length above two means a quoted name needs at least one inner character, so
        // a bare pair of quote marks does not count as wrapped.
        return (s.length() > 2) && s.charAt(0) == left && s.charAt(s.length() - 1) == right;
    }


}
