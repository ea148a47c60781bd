/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.impl.limitsql;

public enum LimitSqlEnum {
    POSTGRE_SQL_DIALECT_CREATE_LIMIT_SQL_EXECUTOR {
        @Override
        public String getLimitString(String query, int offset, int limit) {
            return query + " LIMIT " + limit + " OFFSET " + offset;
        }
    },
    ORACLE_DIALECT_CREATE_LIMIT_SQL_EXECUTOR {
        @Override
        public String getLimitString(String query, int offset, int limit) {
            return "SELECT * FROM (SELECT T__.*, ROWNUM RN__ FROM (" + query + ") T__ WHERE ROWNUM <= "
                    + (offset + limit) + ") WHERE RN__ > " + offset;
        }
    },
    SQLSERVER_DIALECT_CREATE_LIMIT_SQL_EXECUTOR {
        @Override
        public String getLimitString(String query, int offset, int limit) {
            return "SELECT * FROM (" + query + ") T__ ORDER BY (SELECT NULL) OFFSET " + offset
                    + " ROWS FETCH NEXT " + limit + " ROWS ONLY";
        }
    },
    MYSQL_DIALECT_CREATE_LIMIT_SQL_EXECUTOR {
        @Override
        public String getLimitString(String query, int offset, int limit) {
            return query + " LIMIT " + offset + ", " + limit;
        }
    };

    public abstract String getLimitString(String query, int offset, int limit);
}
