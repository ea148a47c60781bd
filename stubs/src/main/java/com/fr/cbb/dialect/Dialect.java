/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect;

import com.fr.cbb.dialect.entity.Column;
import com.fr.cbb.dialect.entity.DdlTable;
import com.fr.cbb.dialect.entity.Table;
import com.fr.cbb.dialect.query.Query;
import com.fr.cbb.dialect.type.ColumnDialect;

import java.util.List;

/**
 * The SQL text of one kind of database.
 */
public interface Dialect {

    String createSelect(Table table, List<String> columns, Query query);

    String createTable(DdlTable table);

    String createInsert(Table table, List<Column> columns);

    String transformTable(Table table);

    String transformColumn(String name);

    String noDataCondition();

    ColumnDialect getColumnDialect();

    boolean supportSchema();

    String getLimitString(String query, int offset, int limit);

    String getTopNString(String query, int rowCount);

    String getLimitTableRowsString(String sql, int offset, int limit);

    String getFieldAlias(String field, String tableAlias);

    int getFetchSize();

    String getDefaultValidationQuery();

    int getLimitWhenQueryField();

    /**
     * Whether a plain OFFSET clause may be appended to the query.
     */
    boolean supportLimitOffSet(String originQuery);
}
