/*
 * Represents a real database table found inside parsed SQL. It collects the names of the columns
 * the SQL uses and can narrow its column list to them. Columns are loaded lazily from the database
 * and kept in realColumnList, and getColumnInfo, getMeta and test all read from that list. After
 * mergeFinish is set, addToColumnsFinal ignores any further input.
 */
package com.lorbenex.app.reuse.core.data.table.parse;

import com.lorbenex.app.reuse.core.data.ReuseTableMeta;
import com.lorbenex.app.reuse.core.data.TypeTransfer;
import com.lorbenex.app.reuse.core.data.bean.DBSqlParsedReuseTableBean;
import com.lorbenex.app.reuse.core.data.bean.ReuseColumnBean;
import com.lorbenex.app.reuse.core.data.table.DBReuseTable;
import com.lorbenex.app.reuse.core.data.utils.DatabaseType;
import com.lorbenex.app.reuse.sql.lineage.SQLLineageConstants;
import com.finebi.cbb.utils.CollectionUtils;
import com.fr.cbb.dialect.datasource.prop.ConnectionProperties;
import com.fr.cbb.dialect.entity.Column;
import com.fr.data.impl.JDBCDatabaseConnection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class DBSqlParsedReuseTable extends DBReuseTable {
    /**
     * 全量字段,用于存储parse后的真实field
     */
    private List<Column> realColumnList = new ArrayList<>();

    /**
     * Field names as reported by the parser, which may still carry quotes or mixed case until the
     * manager normalizes them.
     */
    private Set<String> parsedColumnNames = new HashSet<>();

    /**
     * 用于标志当前的表是否合并过columnsFinal，合并完成后再进行一次相应的表和列的填充
     */
    private boolean mergeFinish = false;


    public DBSqlParsedReuseTable(ConnectionProperties connection, String database, String schema, String tableName, DatabaseType databaseType) {
        super(connection, database, schema, tableName, databaseType);
    }

    public DBSqlParsedReuseTable(JDBCDatabaseConnection connection, String database, String schema, String tableName, DatabaseType databaseType) {
        super(connection, database, schema, tableName, databaseType);
    }


    /**
     * The bean carries the current column list, the used-column names and the finished flag.
     */
    @Override
    public DBSqlParsedReuseTableBean toBean() {
        DBSqlParsedReuseTableBean bean = new DBSqlParsedReuseTableBean(getConnection(), getDatabaseName(), getSchemaName(), getTableName(), getDatabaseType());
        bean.setColumnList(getColumnList());
        bean.setColumnsFinal(getColumnsFinal());
        bean.setMergeFinish(finished());
        return bean;
    }

    /**
     * The first result is cached in isRealTable. A table counts as real only when at least one
     * column loads, and any failure counts as not real.
     */
    @Override
    public boolean test() {
        if (isRealTable == null) {
            try {
                List<Column> columns = getOrInitColumns();
                this.isRealTable = CollectionUtils.isNotEmpty(columns);
            } catch (Exception e) {
                this.isRealTable = false;
            }
        }
        return this.isRealTable;
    }

    /**
     * The meta is built once from realColumnList. setReuseMetaInfo(null) forces it to be rebuilt
     * from the current list.
     */
    @Override
    public ReuseTableMeta getMeta() {
        if (reuseTableMeta == null) {
            List<ReuseColumnBean> columns = realColumnList.stream().map(this::fromColumn).collect(Collectors.toList());
            this.reuseTableMeta = new ReuseTableMeta();
            this.reuseTableMeta.setColumnList(columns);
        }
        return this.reuseTableMeta;
    }

    private ReuseColumnBean fromColumn(Column column) {
        int columnType = column.getColumnType();
        Integer transfer = TypeTransfer.transferJdbc(getDatabaseType().dbKey(), columnType);
        Integer reuseType = TypeTransfer.transferReuse(transfer);
        return new ReuseColumnBean(column.getName(), reuseType, TypeTransfer.supportMask(getDatabaseType().dbKey(), columnType));
    }

    public void setColumnList(List<Column> columnList) {
        this.realColumnList = columnList;
    }

    public List<Column> getColumnList() {
        return this.realColumnList;
    }

    /**
     * Only falls back to the superclass lookup when no columns are held, which is how
     * getOrInitColumns fills the list.
     */
    @Override
    public List<Column> getColumnInfo() throws Exception {
        if (CollectionUtils.isNotEmpty(this.realColumnList)) {
            return this.realColumnList;
        }
        return super.getColumnInfo();
    }

    public void setReuseMetaInfo(ReuseTableMeta reuseTableMeta) {
        this.reuseTableMeta = reuseTableMeta;
    }

    //将columnName添到当前parsedTable的columnsFinal中
    public void addToColumnsFinal(Set<String> fields) {
        if (notFinished() && CollectionUtils.isNotEmpty(fields)) {
            //如果出现*，则取出所有的这个表的字段，不需要再解析了
            if (fields.contains(SQLLineageConstants.ALL)) {
                this.parsedColumnNames = getOrInitColumns().stream().map(Column::getName).collect(Collectors.toSet());
                markFinished();
                return;
            }

            this.parsedColumnNames.addAll(fields);
        }
    }

    /**
     * A failed load stores an empty list. The next call therefore tries the database again instead
     * of caching the failure.
     */
    private List<Column> getOrInitColumns() {
        if (this.realColumnList == null || this.realColumnList.isEmpty()) {
            try {
                this.realColumnList = getColumnInfo();
            } catch (Exception e) {
                this.realColumnList = new ArrayList<>();
            }
        }
        return this.realColumnList;
    }

    public void markFinished() {
        this.mergeFinish = true;
    }

    public boolean notFinished() {
        return !this.mergeFinish;
    }

    public boolean finished() {
        return this.mergeFinish;
    }

    public Set<String> getColumnsFinal() {
        return parsedColumnNames;
    }

    public void setColumnsFinal(Set<String> columnsFinal) {
        this.parsedColumnNames = columnsFinal;
    }
}
