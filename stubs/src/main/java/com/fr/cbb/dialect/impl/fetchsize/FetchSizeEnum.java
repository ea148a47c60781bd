/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.impl.fetchsize;

public enum FetchSizeEnum {
    ORACLE_FETCH_SIZE_EXECUTOR(500),
    POSTGRE_SQL_FETCH_SIZE_EXECUTOR(1000);

    private final int fetchSize;

    FetchSizeEnum(int fetchSize) {
        this.fetchSize = fetchSize;
    }

    public int getFetchSize() {
        return fetchSize;
    }
}
