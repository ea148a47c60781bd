/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.impl.fieldtabletosql;

public enum FieldTableToSqlEnum {
    COLUMN_2_SQL_WITH_DOUBLE_QUOTE_EXECUTOR("\"", "\""),
    COLUMN_2_SQL_WITH_SQUARE_BRACKETS_EXECUTOR("[", "]"),
    COLUMN_2_SQL_WITH_BACK_QUOTE_EXECUTOR("`", "`");

    private final String open;
    private final String close;

    FieldTableToSqlEnum(String open, String close) {
        this.open = open;
        this.close = close;
    }

    public String transformColumnOrTable(String name) {
        return open + name + close;
    }
}
