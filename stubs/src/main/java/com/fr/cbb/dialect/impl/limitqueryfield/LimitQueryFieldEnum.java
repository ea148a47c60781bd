/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.impl.limitqueryfield;

public enum LimitQueryFieldEnum {
    LIMIT_0_WHEN_QUERY_FIELDS_EXECUTOR(0),
    LIMIT_1_WHEN_QUERY_FIELDS_EXECUTOR(1);

    private final int limit;

    LimitQueryFieldEnum(int limit) {
        this.limit = limit;
    }

    public int getLimitWhenQueryFields() {
        return limit;
    }
}
