/*
 * Carries the outcome of parsing one prepare table's SQL. It holds either the tables and fields
 * the SQL used, or the failure. The factory methods fix success at creation, and putResult adds
 * fields afterwards.
 */
package com.lorbenex.app.reuse.core.data.table.parse;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SqlParseResult {
    // 记录某个表用了哪些字段，值使用set存
    private final Map<String, Set<String>> tableFields = new HashMap<>();
    private final boolean success;
    private final String tableName;
    private Exception ex;

    private final LinkedHashSet<SQLTableLineage> sqlTableLineages = new LinkedHashSet<>();

    /**
     * The Boolean is unboxed when stored, so passing null would throw.
     */
    private SqlParseResult(String tableName, Boolean success) {
        this.tableName = tableName;
        this.success = success;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * Failed results keep the exception, but tableFields stays empty.
     */
    public static SqlParseResult createFailed(String fullName, Exception e) {
        SqlParseResult sqlParseResult = new SqlParseResult(fullName, false);
        sqlParseResult.ex = e;
        return sqlParseResult;
    }

    /**
     * Builds a failed result that wraps an UnsupportedOperationException.
     */
    public static SqlParseResult createUnSupport(String fullName) {
        return createFailed(fullName, new UnsupportedOperationException("just real table support parse but table {} is not" + fullName));
    }

    public boolean isSuccessful() {
        return success;
    }


    /**
     * Only the lineages are stored here. Table fields must be added with putResult.
     */
    public static SqlParseResult createSucceed(String tableName, Set<SQLTableLineage> sqlTableLineages) {
        SqlParseResult sqlParseResult = new SqlParseResult(tableName, true);
        sqlParseResult.sqlTableLineages.addAll(sqlTableLineages);
        return sqlParseResult;
    }

    /**
     * The first set given for a name is stored as is, and later calls for that name add into that
     * same set object.
     */
    public SqlParseResult putResult (String tableName, Set<String> fields) {
        if (tableFields.containsKey(tableName)) {
            tableFields.get(tableName).addAll(fields);
        } else {
            tableFields.put(tableName, fields);
        }
        return this;
    }

    /**
     * 获取某个表在sql中的使用的字段
     *
     * @return 字段集合，set集合会去重
     */
    public Set<String> getTableFields(String tableName) {
        // The name is reduced to its part after the last dot before lookup. For example,
        // "db.s.orders" looks up "orders", so only unqualified keys can match.
        return tableFields.getOrDefault(getRealTable(tableName), new HashSet<>());
    }

    /**
     * 获取该sql对应表的字段
     *
     * @return 字段集合
     */
    public Set<String> getCurTableUsedFields() {
        return tableFields.getOrDefault(getRealTable(tableName), new HashSet<>());
    }

    /**
     * The input must be non-null. A name with no dot is returned unchanged, and "s.orders" gives
     * "orders".
     */
    public static String getRealTable(String fullTableName) {
        int index = fullTableName.lastIndexOf(".");
        if (index == -1) {
            return fullTableName;
        }
        return fullTableName.substring(index + 1);
    }

    public Map<String, Set<String>> getTableFields() {
        return this.tableFields;
    }
}
