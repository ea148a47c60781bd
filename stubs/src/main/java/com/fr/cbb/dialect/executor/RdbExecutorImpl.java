/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.executor;

import com.fr.cbb.dialect.Dialect;
import com.fr.cbb.dialect.entity.Column;
import com.fr.cbb.dialect.entity.DdlTable;
import com.fr.cbb.dialect.entity.DialectFetchAllTableParameter;
import com.fr.cbb.dialect.entity.EntityFactory;
import com.fr.cbb.dialect.entity.Table;
import com.fr.cbb.dialect.entity.TableView;
import com.fr.cbb.dialect.type.ColumnDialect;
import com.fr.cbb.dialect.type.value.ObjectValueWrapper;
import com.fr.cbb.dialect.type.value.ValueWrapper;
import com.fr.cbb.dialect.unexpected.FineDialectExecuteErrorCode;
import com.fr.cbb.dialect.unexpected.FineDialectExecuteException;
import com.fr.cbb.dialect.utils.DBUtil;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Executor over a JDBC connection: values are read and written through the dialect's column
 * dialect.
 */
public class RdbExecutorImpl implements Executor {

    protected final Connection connection;
    protected final Dialect dialect;

    private String batchSql;
    private PreparedStatement batchStatement;
    private boolean autoCommit = true;
    private boolean batching = false;

    public RdbExecutorImpl(Connection connection, Dialect dialect) {
        this.connection = connection;
        this.dialect = dialect;
    }

    public Connection getConnection() {
        return connection;
    }

    public Dialect getDialect() {
        return dialect;
    }

    public <T> T onStatement(StatementCallback<T> callback) throws Exception {
        try (Statement statement = connection.createStatement()) {
            return callback.doInStatement(statement);
        }
    }

    @Override
    public TableView query(String sql) throws FineDialectExecuteException {
        ColumnDialect columnDialect = dialect.getColumnDialect();
        try (Statement statement = connection.createStatement();
             ResultSet resultSet = statement.executeQuery(sql)) {
            ResultSetMetaData metaData = resultSet.getMetaData();
            int count = metaData.getColumnCount();
            List<Column> columns = new ArrayList<>(count);
            for (int i = 1; i <= count; i++) {
                columns.add(columnDialect.readColumn(metaData, i));
            }
            List<List<ValueWrapper>> rows = new ArrayList<>();
            while (resultSet.next()) {
                List<ValueWrapper> row = new ArrayList<>(count);
                for (int i = 1; i <= count; i++) {
                    row.add(columnDialect.read(resultSet, i, columns.get(i - 1)));
                }
                rows.add(row);
            }
            return new TableView(columns, rows);
        } catch (Exception e) {
            throw FineDialectExecuteException.asException(FineDialectExecuteErrorCode.QUERY_ERROR, e);
        }
    }

    @Override
    public int update(String sql) throws FineDialectExecuteException {
        try (Statement statement = connection.createStatement()) {
            return statement.executeUpdate(sql);
        } catch (Exception e) {
            throw FineDialectExecuteException.asException(FineDialectExecuteErrorCode.UPDATE_ERROR, e);
        }
    }

    @Override
    public String getDefaultSchema() throws FineDialectExecuteException {
        try {
            return connection.getSchema();
        } catch (Exception e) {
            throw FineDialectExecuteException.asException(FineDialectExecuteErrorCode.METADATA_ERROR, e);
        }
    }

    @Override
    public List<String> getSchemas() throws FineDialectExecuteException {
        List<String> schemas = new ArrayList<>();
        try (ResultSet resultSet = connection.getMetaData().getSchemas()) {
            while (resultSet.next()) {
                schemas.add(resultSet.getString("TABLE_SCHEM"));
            }
            return schemas;
        } catch (Exception e) {
            throw FineDialectExecuteException.asException(FineDialectExecuteErrorCode.METADATA_ERROR, e);
        }
    }

    @Override
    public List<Table> getAllTables(DialectFetchAllTableParameter parameter) throws FineDialectExecuteException {
        List<Table> tables = new ArrayList<>();
        String schema = parameter == null ? null : parameter.getSchema();
        try {
            DatabaseMetaData metaData = connection.getMetaData();
            try (ResultSet resultSet = metaData.getTables(null, schema == null || schema.isEmpty() ? null : schema, "%", new String[]{"TABLE", "VIEW"})) {
                while (resultSet.next()) {
                    TableType type = "VIEW".equalsIgnoreCase(resultSet.getString("TABLE_TYPE")) ? TableType.VIEW : TableType.TABLE;
                    tables.add(EntityFactory.createTable(resultSet.getString("TABLE_CAT"), resultSet.getString("TABLE_SCHEM"),
                            resultSet.getString("TABLE_NAME"), type));
                }
            }
            return tables;
        } catch (Exception e) {
            throw FineDialectExecuteException.asException(FineDialectExecuteErrorCode.METADATA_ERROR, e);
        }
    }

    @Override
    public void createTable(DdlTable ddlTable) throws FineDialectExecuteException {
        update(dialect.createTable(ddlTable));
    }

    @Override
    public void save(Table table, List<Column> columns, List<Object> values) throws FineDialectExecuteException {
        String sql = dialect.createInsert(table, columns);
        try {
            if (batching && batchStatement == null) {
                batchSql = sql;
                batchStatement = connection.prepareStatement(sql);
            }
            if (batchStatement != null) {
                if (!sql.equals(batchSql)) {
                    throw new IllegalStateException("one batch holds rows of one table only");
                }
                bind(batchStatement, columns, values);
                batchStatement.addBatch();
                return;
            }
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
                bind(statement, columns, values);
                statement.executeUpdate();
            }
        } catch (Exception e) {
            throw FineDialectExecuteException.asException(FineDialectExecuteErrorCode.UPDATE_ERROR, e);
        }
    }

    private void bind(PreparedStatement statement, List<Column> columns, List<Object> values) throws Exception {
        ColumnDialect columnDialect = dialect.getColumnDialect();
        for (int i = 0; i < columns.size(); i++) {
            Object value = i < values.size() ? values.get(i) : null;
            ValueWrapper wrapper = value instanceof ValueWrapper ? (ValueWrapper) value : new ObjectValueWrapper(value);
            columnDialect.write(statement, i + 1, columns.get(i), wrapper);
        }
    }

    @Override
    public boolean supportBatchUpdate() {
        try {
            return connection.getMetaData().supportsBatchUpdates();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void startBatchUpdate() throws FineDialectExecuteException {
        try {
            autoCommit = connection.getAutoCommit();
            connection.setAutoCommit(false);
            batching = true;
            batchStatement = null;
            batchSql = null;
        } catch (Exception e) {
            throw FineDialectExecuteException.asException(FineDialectExecuteErrorCode.UPDATE_ERROR, e);
        }
    }

    @Override
    public void executeBatchUpdate() throws FineDialectExecuteException {
        if (batchStatement == null) {
            return;
        }
        try {
            batchStatement.executeBatch();
        } catch (Exception e) {
            throw FineDialectExecuteException.asException(FineDialectExecuteErrorCode.UPDATE_ERROR, e);
        }
    }

    @Override
    public void finishBatchUpdate() throws FineDialectExecuteException {
        DBUtil.close(batchStatement);
        batchStatement = null;
        batchSql = null;
        batching = false;
    }

    @Override
    public void commit() throws FineDialectExecuteException {
        try {
            if (!connection.getAutoCommit()) {
                connection.commit();
                connection.setAutoCommit(autoCommit);
            }
        } catch (Exception e) {
            throw FineDialectExecuteException.asException(FineDialectExecuteErrorCode.UPDATE_ERROR, e);
        }
    }

    @Override
    public void close() throws Exception {
        DBUtil.close(batchStatement);
        DBUtil.close(connection);
    }
}
