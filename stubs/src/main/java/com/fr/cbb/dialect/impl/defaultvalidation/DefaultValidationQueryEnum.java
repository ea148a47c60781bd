/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.impl.defaultvalidation;

public enum DefaultValidationQueryEnum {
    SELECT_1_DIALECT_DEFAULT_VALIDATION_QUERY_EXECUTOR("SELECT 1"),
    ORACLE_DIALECT_DEFAULT_VALIDATION_QUERY_EXECUTOR("SELECT 1 FROM DUAL"),
    POSTGRE_SQL_DIALECT_DEFAULT_VALIDATION_QUERY_EXECUTOR("SELECT 1");

    private final String query;

    DefaultValidationQueryEnum(String query) {
        this.query = query;
    }

    public String getDefaultValidationQuery() {
        return query;
    }
}
