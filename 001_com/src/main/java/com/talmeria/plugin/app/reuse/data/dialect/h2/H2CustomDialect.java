/*
 * Builds SQL text on top of the MySQLDialect parent, quoting table, schema and column names with
 * double quotes instead of using the parent's quoting. The constructor supplies the custom column
 * dialect. createInsert combines transformTable, transformColumn and getValueHolder into one
 * INSERT statement.
 */
package com.talmeria.plugin.app.reuse.data.dialect.h2;

import com.fr.cbb.dialect.entity.Column;
import com.fr.cbb.dialect.entity.Table;
import com.fr.cbb.dialect.executor.DesignateExecutor;
import com.fr.cbb.dialect.executor.impl.MySQL8Executor;
import com.fr.cbb.dialect.impl.MySQLDialect;
import com.fr.cbb.dialect.impl.fieldtabletosql.FieldTableToSqlEnum;
import com.fr.stable.StringUtils;
import com.talmeria.plugin.app.reuse.utils.AppShareUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * 单独H2数据库方言，因为h2使用mysql的方言
 */
@DesignateExecutor(MySQL8Executor.class)
public class H2CustomDialect extends MySQLDialect {

    @SuppressWarnings("MethodDoesntCallSuperMethod")
    @Override
    protected String transformColumnOrTable(@NotNull String name) {
        // Uses the double-quote converter instead of the parent implementation.
        return FieldTableToSqlEnum.COLUMN_2_SQL_WITH_DOUBLE_QUOTE_EXECUTOR.transformColumnOrTable(name);
    }

    @Override
    public boolean supportSchema() {
        return Boolean.TRUE;
    }

    @Override
    public String transformTable(Table table) {
        // Schema and table names pass through AppShareUtils.getNameWithoutQuota and are then
        // wrapped in double quotes; when the schema is empty, only the quoted table name is
        // returned.
        final String schema = table.getSchema();
        if (StringUtils.isNotEmpty(schema)) {
            return String.format("\"%s\".\"%s\"", AppShareUtils.getNameWithoutQuota(table.getSchema()), AppShareUtils.getNameWithoutQuota(table.getName()));
        }
        return String.format("\"%s\"", AppShareUtils.getNameWithoutQuota(table.getName()));
    }

    @Override
    public String createInsert(Table table, List<Column> columnList) {
        // Names and value holders are both taken from columnList in the same order, so the nth
        // column pairs with the nth holder.
        final List<String> columnNames =
                columnList.stream().map(Column::getName).collect(Collectors.toList());
        final String insertString = "INSERT INTO %s (%s) VALUES(%s)";
        return String.format(insertString, transformTable(table),
                StringUtils.join(",", columnNames.stream().map(this::transformColumn).collect(Collectors.toList()).toArray(new String[0])),
                StringUtils.join(",", columnList.stream().map(this::getValueHolder).collect(Collectors.toList()).toArray(new String[0]))
        );
    }

    /**
     * Passes an H2CustomColumnDialect to the parent, which ties this dialect to the type mapping
     * and value functions defined there.
     */
    public H2CustomDialect() {
        super(new H2CustomColumnDialect());
    }
}
