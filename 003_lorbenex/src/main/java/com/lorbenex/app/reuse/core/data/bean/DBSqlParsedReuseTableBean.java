/*
 * Holds the state of a table parsed from SQL: inherited connection coordinates, the parsed
 * columns, a set of final column names and a merge-finished flag. toReuseTable turns this state
 * back into a live DBSqlParsedReuseTable.
 */
package com.lorbenex.app.reuse.core.data.bean;

import com.lorbenex.app.reuse.core.data.table.parse.DBSqlParsedReuseTable;
import com.lorbenex.app.reuse.core.data.utils.DatabaseType;
import com.fr.cbb.dialect.datasource.prop.ConnectionProperties;
import com.fr.cbb.dialect.entity.Column;

import java.util.List;
import java.util.Set;

public class DBSqlParsedReuseTableBean extends DBReuseTableBean {
    private static final long serialVersionUID = 8837522275630145761L;
    /**
     * Parsed column list passed as-is to the rebuilt table. It is null until setColumnList is
     * called.
     */
    private List<Column> columnList;
    /**
     * Column names handed to setColumnsFinal on rebuild. It is null until set.
     */
    private Set<String> columnsFinal;
    /**
     * When true, toReuseTable marks the rebuilt table finished. It defaults to false.
     */
    private boolean mergeFinish;


    public DBSqlParsedReuseTableBean() {
        super();
    }

    public DBSqlParsedReuseTableBean(ConnectionProperties connection, String databaseName, String schemaName, String tableName, DatabaseType databaseType) {
        super(connection, databaseName, schemaName, tableName, databaseType);
    }

    /**
     * Builds the table from the five inherited coordinates, then passes the same list and set
     * instances held here. markFinished is called only when mergeFinish is true, so a false flag
     * leaves the table's default state.
     */
    @Override
    public DBSqlParsedReuseTable toReuseTable() {
        DBSqlParsedReuseTable dbSqlParsedReuseTable = new DBSqlParsedReuseTable(getConnection(), getDatabaseName(), getSchemaName(), getTableName(), getDatabaseType());
        dbSqlParsedReuseTable.setColumnList(this.getColumnList());
        dbSqlParsedReuseTable.setColumnsFinal(this.getColumnsFinal());
        if (isMergeFinish()) {
            dbSqlParsedReuseTable.markFinished();
        }
        return dbSqlParsedReuseTable;
    }


    public List<Column> getColumnList() {
        return columnList;
    }

    public void setColumnList(List<Column> columnList) {
        this.columnList = columnList;
    }

    public Set<String> getColumnsFinal() {
        return columnsFinal;
    }

    public void setColumnsFinal(Set<String> columnsFinal) {
        this.columnsFinal = columnsFinal;
    }

    public boolean isMergeFinish() {
        return mergeFinish;
    }

    public void setMergeFinish(boolean mergeFinish) {
        this.mergeFinish = mergeFinish;
    }
}
