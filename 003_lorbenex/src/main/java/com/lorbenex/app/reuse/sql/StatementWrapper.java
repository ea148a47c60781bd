/*
 * Pairs a SQL string with its parsed Druid SQLStatement in a mutable holder. Neither the
 * constructor nor the setters check that the two match, so a caller that replaces one must also
 * replace the other.
 */
package com.lorbenex.app.reuse.sql;

import com.fr.third.alibaba.druid.sql.ast.SQLStatement;

public class StatementWrapper {
    private String sql;
    private SQLStatement sqlStatement;

    public StatementWrapper(String sql, SQLStatement sqlStatement) {
        this.sql = sql;
        this.sqlStatement = sqlStatement;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public SQLStatement getSqlStatement() {
        return sqlStatement;
    }

    public void setSqlStatement(SQLStatement sqlStatement) {
        this.sqlStatement = sqlStatement;
    }
}
