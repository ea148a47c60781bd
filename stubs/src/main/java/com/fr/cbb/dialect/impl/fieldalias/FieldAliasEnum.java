/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.impl.fieldalias;

public enum FieldAliasEnum {
    FIELD_ALIAS_2_SQL_ADD_BRACKET_ON_TABLE_AND_FIELD_EXECUTOR("[", "]"),
    FIELD_ALIAS_2_SQL_ADD_QUOTA_ON_TABLE_AND_FIELD_EXECUTOR("\"", "\"");

    private final String open;
    private final String close;

    FieldAliasEnum(String open, String close) {
        this.open = open;
        this.close = close;
    }

    public String getFieldAlias(String field, String tableAlias) {
        return open + tableAlias + close + "." + open + field + close;
    }
}
