/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.impl.topnsql;

public enum TopNSqlEnum {
    ORACLE_DIALECT_TOP_N_SQL_EXECUTOR {
        @Override
        public String getTopNSql(String query, int rowCount) {
            return "SELECT * FROM (" + query + ") WHERE ROWNUM <= " + rowCount;
        }
    },
    POSTGRE_DIALECT_TOP_N_SQL_EXECUTOR {
        @Override
        public String getTopNSql(String query, int rowCount) {
            return query + " LIMIT " + rowCount;
        }
    };

    public abstract String getTopNSql(String query, int rowCount);
}
