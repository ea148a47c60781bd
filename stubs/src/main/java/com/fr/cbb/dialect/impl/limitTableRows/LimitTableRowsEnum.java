/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.impl.limitTableRows;

public enum LimitTableRowsEnum {
    POSTGRE_SQL_DIALECT_CREATE_LIMIT_TABLE_EXECUTOR {
        @Override
        public String getLimitTableRowsString(String sql, int offset, int limit) {
            return sql + " LIMIT " + limit + " OFFSET " + offset;
        }
    },
    ORACLE_DIALECT_CREATE_LIMIT_TABLE_EXECUTOR {
        @Override
        public String getLimitTableRowsString(String sql, int offset, int limit) {
            return "SELECT * FROM (SELECT T__.*, ROWNUM RN__ FROM (" + sql + ") T__ WHERE ROWNUM <= "
                    + (offset + limit) + ") WHERE RN__ > " + offset;
        }
    },
    SQLSERVER_DIALECT_CREATE_LIMIT_TABLE_EXECUTOR {
        @Override
        public String getLimitTableRowsString(String sql, int offset, int limit) {
            return "SELECT TOP " + (offset + limit) + " * FROM (" + sql + ") T__";
        }
    };

    public abstract String getLimitTableRowsString(String sql, int offset, int limit);
}
