/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.impl;

import com.fr.cbb.dialect.AbstractDialect;
import com.fr.cbb.dialect.type.ColumnDialect;
import com.fr.cbb.dialect.type.impl.MysqlColumnDialect;

import org.jetbrains.annotations.NotNull;

/**
 * MySQL: back-quoted names, LIMIT offset, count paging.
 */
public class MySQLDialect extends AbstractDialect {

    public MySQLDialect() {
        this(new MysqlColumnDialect());
    }

    public MySQLDialect(ColumnDialect columnDialect) {
        super(columnDialect);
    }

    @Override
    protected String transformColumnOrTable(@NotNull String name) {
        return "`" + name + "`";
    }

    @Override
    public String getLimitString(String query, int offset, int limit) {
        return query + " LIMIT " + offset + ", " + limit;
    }
}
