/*
 * Represents one table in an external relational database, identified by database, schema and
 * table name plus a connection, and lets callers check that it exists, read column metadata,
 * preview or extract rows and render a create statement. Every operation first builds a data
 * source from the stored connection properties through ReuseDataSourceFactory. It then either
 * opens an executor with an enhanced dialect or hands this table to DBReuseTableHelper or
 * DataExtractor. The existence check, metadata and create statement are computed once and cached
 * in fields. fix() may fill in an empty schema, which changes the full name and therefore the id,
 * equality and hash code.
 */
package com.lorbenex.app.reuse.core.data.table;

import com.lorbenex.app.reuse.ReuseConstants;
import com.lorbenex.app.reuse.core.data.ReuseDataSourceFactory;
import com.lorbenex.app.reuse.core.data.ReuseTable;
import com.lorbenex.app.reuse.core.data.ReuseTableMeta;
import com.lorbenex.app.reuse.core.data.ReuseTableType;
import com.lorbenex.app.reuse.core.data.TypeTransfer;
import com.lorbenex.app.reuse.core.data.bean.BaseReuseTableBean;
import com.lorbenex.app.reuse.core.data.bean.DBReuseTableBean;
import com.lorbenex.app.reuse.core.data.bean.ReuseColumnBean;
import com.lorbenex.app.reuse.core.data.dialect.ReuseDialectFactory;
import com.lorbenex.app.reuse.core.data.dialect.mysql.Mysql8CustomDialect;
import com.lorbenex.app.reuse.core.data.extract.DataExtractor;
import com.lorbenex.app.reuse.core.data.extract.ExtractStrategy;
import com.lorbenex.app.reuse.core.data.utils.DBReuseTableHelper;
import com.lorbenex.app.reuse.core.data.utils.DatabaseType;
import com.lorbenex.app.reuse.core.data.value.ReuseColumnValue;
import com.lorbenex.app.reuse.core.data.value.ValueWrapperAdapter;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.infrastructure.dialect.ReuseCustomDialect;
import com.fr.cbb.dialect.Dialect;
import com.fr.cbb.dialect.datasource.DataSource;
import com.fr.cbb.dialect.datasource.prop.ConnectionProperties;
import com.fr.cbb.dialect.entity.Column;
import com.fr.cbb.dialect.entity.DdlTable;
import com.fr.cbb.dialect.entity.EntityFactory;
import com.fr.cbb.dialect.entity.Table;
import com.fr.cbb.dialect.entity.TableView;
import com.fr.cbb.dialect.executor.Executor;
import com.fr.cbb.dialect.executor.TableType;
import com.fr.cbb.dialect.type.value.ValueWrapper;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.third.org.apache.commons.lang3.StringUtils;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class DBReuseTable implements ReuseTable {
    private final ConnectionProperties connection;
    private final String databaseName;
    /**
     * Not final because fix() may replace an empty schema with the database default.
     */
    private String schemaName;
    private final String tableName;
    private final DatabaseType databaseType;
    /**
     * Cached create statement, built on the first getCreateSql call.
     */
    private String createSql = null;
    /**
     * Zero until extract runs; afterwards the number of rows from the latest extraction.
     */
    private int rowCount;
    /**
     * Set by the first fix() call so the default-schema lookup runs at most once per instance,
     * even when it finds nothing.
     */
    private boolean fixFlag = false;
    protected ReuseTableMeta reuseTableMeta = null;
    /**
     * A Boolean wrapper so that null can mean "not tested yet"; test() stores its result here.
     */
    protected Boolean isRealTable;
    private final TableType tableType = TableType.TABLE;

    public DBReuseTable(JDBCDatabaseConnection connection,
                        String databaseName,
                        String schemaName,
                        String tableName,
                        DatabaseType databaseType) {
        // Converts the JDBC connection to connection properties and delegates to the other
        // constructor.
        this(ReuseDataSourceFactory.convert(connection), databaseName, schemaName, tableName, databaseType);
    }

    public DBReuseTable(ConnectionProperties connection,
                        String databaseName,
                        String schemaName,
                        String tableName,
                        DatabaseType databaseType) {
        this.connection = connection;
        this.databaseName = databaseName;
        // a missing schema is stored as an empty string
        this.schemaName = Optional.ofNullable(schemaName).orElse("");
        this.tableName = tableName;
        this.databaseType = databaseType;
    }

    @Override
    public String getId() {
        return getFullName();
    }

    @Override
    public String getName() {
        return getFullName();
    }

    @Override
    public boolean test() {
        // Only the first call queries the database. If that query throws, the field is set to
        // false before the exception is rethrown wrapped, so a second call returns false without
        // querying again.
        if (isRealTable == null) {
            try {
                DataSource dataSource = buildCbbDataSource();
                // try-with-resources closes the executor even when validation fails.
                try (Executor executor = dataSource.getExecutor()) {
                    ReuseCustomDialect reuseDialect = ReuseCustomDialect.enhance(dataSource.getDialect());
                    // The catalog argument is empty, so only schema and table name identify the
                    // table here, unlike convertTable, which also passes the database name.
                    Table table = EntityFactory.createTable("", getSchemaName(), getTableName(), getTableType());
                    isRealTable = reuseDialect.valid(executor, table);
                }
            } catch (Exception exception) {
                AppReuseLogger.getLogger().debug("test table error for table id is {}, name is {}", getId(), getName());
                isRealTable = false;
                throw new RuntimeException(exception);
            }
        }
        return isRealTable;
    }

    @Override
    public ReuseTableMeta getMeta() throws Exception {
        // Column metadata is read once and reused on later calls.
        if (reuseTableMeta == null) {
            DataSource rdbDataSource = buildCbbDataSource();
            List<Column> columnsInfo = DBReuseTableHelper.getReuseTableColumn(rdbDataSource, this);
            List<ReuseColumnBean> columns = columnsInfo.stream().map(e -> {
                int columnType = e.getColumnType();
                // The column's type code goes through two lookups: first transferJdbc with the
                // database key, then transferReuse on that result. supportMask is computed from
                // the original code, not the transferred one.
                Integer transfer = TypeTransfer.transferJdbc(getDatabaseType().dbKey(), columnType);
                Integer reuseType = TypeTransfer.transferReuse(transfer);
                return new ReuseColumnBean(e.getName(), reuseType, TypeTransfer.supportMask(getDatabaseType().dbKey(), columnType));
            }).collect(Collectors.toList());
            reuseTableMeta = new ReuseTableMeta();
            reuseTableMeta.setColumnList(columns);
        }
        return reuseTableMeta;
    }

    /**
     * 获取cbb内部格式的字段信息
     */
    public List<Column> getColumnInfo() throws Exception {
        // Not cached: each call builds a data source and reads the column list again.
        DataSource dataSource = buildCbbDataSource();
        return DBReuseTableHelper.getReuseTableColumn(dataSource, this);
    }

    private DataSource buildCbbDataSource() {
        ConnectionProperties properties = getConnection();
        return ReuseDataSourceFactory.getRdbDataSource(properties);
    }

    @Override
    public List<List<ReuseColumnValue>> extract(ExtractStrategy strategy) throws Exception {
        long start = System.currentTimeMillis();
        AppReuseLogger.getLogger().info("table {} start extracting", getFullName());
        // DataExtractor returns every row as a list, so the row count recorded next equals the
        // number of rows held in memory.
        List<List<ValueWrapper>> extract = DataExtractor.extract(this, strategy);
        setRowCount(extract.size());
        AppReuseLogger.getLogger().info("table {} end extracting cost {} ms", getFullName(), System.currentTimeMillis() - start);
        // Each ValueWrapper is wrapped in a ValueWrapperAdapter, keeping both row order and column
        // order.
        return extract.stream().map(e -> e.stream().<ReuseColumnValue>map(ValueWrapperAdapter::new).collect(Collectors.toList())).collect(Collectors.toList());
    }

    @Override
    public List<List<ReuseColumnValue>> preview(int limit) throws Exception {
        DataSource rdbDataSource = buildCbbDataSource();
        try (Executor executor = rdbDataSource.getExecutor()) {
            ReuseCustomDialect reuseDialect = ReuseCustomDialect.enhance(rdbDataSource.getDialect());
            Table table = EntityFactory.createTable("", getSchemaName(), getTableName(), getTableType());
            // The preview selects the columns by name in the order the column lookup returns them.
            List<Column> columnsInfo = getColumnInfo();
            List<String> selectColumns = columnsInfo.stream().map(Column::getName).collect(Collectors.toList());
            String select = reuseDialect.previewSql(table, selectColumns, limit);
            TableView view = executor.query(select);
            // The raw List cast lets rows of adapters be returned under the declared
            // ReuseColumnValue element type.
            return (List) view.getValues().stream().map(e -> e.stream().map(ValueWrapperAdapter::new).collect(Collectors.toList())).collect(Collectors.toList());
        }
    }

    public String getCreateSql() throws Exception {
        // Both null and an empty string count as not built yet and trigger a rebuild.
        if (StringUtils.isEmpty(createSql)) {
            // the create statement is always built with the MySQL dialect
            Dialect mysqlDialect = ReuseCustomDialect.repair(ReuseDialectFactory.getInstance().getDialectByClass(Mysql8CustomDialect.class));
            // The helper converts this table into the DDL description that the dialect renders.
            DdlTable ddlTable = DBReuseTableHelper.reuseTable2DdlTable(this);
            createSql = mysqlDialect.createTable(ddlTable);
        }
        return createSql;
    }

    @Override
    public ReuseTableType getType() {
        return ReuseConstants.TableType.DB;
    }

    @Override
    public BaseReuseTableBean toBean() {
        DBReuseTableBean bean = new DBReuseTableBean();
        bean.setConnection(getConnection());
        bean.setDatabaseName(getDatabaseName());
        bean.setDatabaseType(getDatabaseType());
        bean.setSchemaName(getSchemaName());
        bean.setTableName(getTableName());
        return bean;
    }

    public ConnectionProperties getConnection() {
        return connection;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * The full name also serves as id, name and toString. For example, database "sales" with
     * schema "" and table "orders" gives "sales.noschema.orders". An empty database with schema
     * "dbo" gives "dbo.orders", and with both empty the result is "noschema.orders".
     */
    public String getFullName() {
        if (StringUtils.isEmpty(databaseName)) {
            return getSchemaAndName();
        }
        if (StringUtils.isEmpty(schemaName)) {
            return databaseName + ".noschema." + tableName;
        }
        return databaseName + "." + schemaName + "." + tableName;
    }

    private String getSchemaAndName() {
        if (StringUtils.isEmpty(schemaName)) {
            return "noschema." + tableName;
        }
        return schemaName + "." + tableName;
    }

    public TableType getTableType() {
        return tableType;
    }

    public DatabaseType getDatabaseType() {
        return databaseType;
    }

    public Table convertTable() {
        return EntityFactory.createTable(getDatabaseName(), getSchemaName(), getTableName(), getTableType());
    }

    @Override
    public String toString() {
        return getFullName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || !(o instanceof DBReuseTable)) {
            return false;
        }
        DBReuseTable that = (DBReuseTable) o;
        // Two tables with identical names on connections with different keys are not equal;
        // hashCode draws on the same name fields and connection key.
        return Objects.equals(getFullName(), that.getFullName()) && Objects.equals(getConnectionKey(), that.getConnectionKey());
    }

    @Override
    public int hashCode() {
        return Objects.hash(databaseName, schemaName, tableName, getConnectionKey());
    }

    private String getConnectionKey() {
        // The connection must be non-null, or equals and hashCode throw.
        return connection.getKey();
    }

    public void fix() {
        // Later calls return at once, whatever the first call found.
        if (fixFlag) {
            return;
        }
        // fill in the database's default schema when none was given
        if (StringUtils.isEmpty(getSchemaName())) {
            String defaultSchema = getDefaultSchema();
            // If the lookup returns null or empty, the schema stays empty and, because the flag is
            // still set, no retry happens.
            if (StringUtils.isNotEmpty(defaultSchema)) {
                schemaName = defaultSchema;
            }
        }
        fixFlag = true;
    }

    private String getDefaultSchema() {
        DataSource dataSource = buildCbbDataSource();
        DatabaseType databaseType = this.getDatabaseType();
        // How the default schema is found is left to the DatabaseType, given a data source for
        // this connection.
        return databaseType.getDefaultSchema(dataSource);
    }

    @Override
    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
