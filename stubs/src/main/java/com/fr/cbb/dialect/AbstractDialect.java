/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect;

import com.fr.cbb.dialect.entity.Column;
import com.fr.cbb.dialect.entity.DdlColumn;
import com.fr.cbb.dialect.entity.DdlTable;
import com.fr.cbb.dialect.entity.Table;
import com.fr.cbb.dialect.query.Query;
import com.fr.cbb.dialect.type.ColumnDialect;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Standard SQL with double-quoted names and LIMIT/OFFSET paging; the dialects override what their
 * database does differently.
 */
public abstract class AbstractDialect implements Dialect {

    protected final ColumnDialect columnDialect;

    protected AbstractDialect(ColumnDialect columnDialect) {
        this.columnDialect = columnDialect;
    }

    protected String transformColumnOrTable(@NotNull String name) {
        return "\"" + name + "\"";
    }

    @Override
    public String transformColumn(String name) {
        return transformColumnOrTable(name);
    }

    @Override
    public boolean supportSchema() {
        return false;
    }

    @Override
    public String transformTable(Table table) {
        String schema = table.getSchema();
        if (supportSchema() && schema != null && !schema.isEmpty()) {
            return transformColumnOrTable(schema) + "." + transformColumnOrTable(table.getName());
        }
        return transformColumnOrTable(table.getName());
    }

    @Override
    public String createSelect(Table table, List<String> columns, Query query) {
        StringBuilder sb = new StringBuilder("SELECT ");
        if (columns == null || columns.isEmpty()) {
            sb.append("*");
        } else {
            List<String> names = new ArrayList<>();
            for (String column : columns) {
                names.add(transformColumn(column));
            }
            sb.append(String.join(", ", names));
        }
        sb.append(" FROM ").append(transformTable(table));
        String sql = sb.toString();
        if (query != null && query.hasLimit()) {
            return getLimitString(sql, query.getOffset(), query.getLimit());
        }
        return sql;
    }

    @Override
    public String createTable(DdlTable table) {
        return String.format("CREATE TABLE %s (\n%s \n)", transformTable(table), createTableInnerContent(table));
    }

    /**
     * One line per column: quoted name, target type name and constraint.
     */
    protected String createTableInnerContent(DdlTable table) {
        List<String> lines = new ArrayList<>();
        for (DdlColumn column : table.getColumns()) {
            StringBuilder line = new StringBuilder(transformColumn(column.getName())).append(" ")
                    .append(columnDialect.getMapperName(column.getColumnType(), column.getColumnTypeName(), column.getPrecision(), column.getScale()));
            String constraint = column.getConstraintString();
            if (constraint != null && !constraint.isEmpty()) {
                line.append(" ").append(constraint);
            }
            lines.add(line.toString());
        }
        return String.join(",\n", lines);
    }

    @Override
    public String createInsert(Table table, List<Column> columns) {
        List<String> names = new ArrayList<>();
        List<String> holders = new ArrayList<>();
        for (Column column : columns) {
            names.add(transformColumn(column.getName()));
            holders.add(getValueHolder(column));
        }
        return String.format("INSERT INTO %s (%s) VALUES(%s)", transformTable(table), String.join(",", names), String.join(",", holders));
    }

    public String getValueHolder(Column column) {
        return "?";
    }

    @Override
    public String noDataCondition() {
        return "1 = 0";
    }

    @Override
    public ColumnDialect getColumnDialect() {
        return columnDialect;
    }

    @Override
    public String getLimitString(String query, int offset, int limit) {
        return query + " LIMIT " + limit + " OFFSET " + offset;
    }

    @Override
    public String getTopNString(String query, int rowCount) {
        return query + " LIMIT " + rowCount;
    }

    @Override
    public String getLimitTableRowsString(String sql, int offset, int limit) {
        return getLimitString(sql, offset, limit);
    }

    @Override
    public String getFieldAlias(String field, String tableAlias) {
        return transformColumn(tableAlias) + "." + transformColumn(field);
    }

    @Override
    public int getFetchSize() {
        return 1000;
    }

    @Override
    public String getDefaultValidationQuery() {
        return "SELECT 1";
    }

    @Override
    public int getLimitWhenQueryField() {
        return 0;
    }

    @Override
    public boolean supportLimitOffSet(String originQuery) {
        return true;
    }
}
