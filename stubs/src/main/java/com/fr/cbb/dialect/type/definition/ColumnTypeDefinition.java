/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.type.definition;

import com.fr.cbb.dialect.entity.Column;
import com.fr.cbb.dialect.type.ColumnMapper;
import com.fr.cbb.dialect.type.function.ColumnConsume;
import com.fr.cbb.dialect.type.function.ColumnFunction;
import com.fr.cbb.dialect.type.value.ValueWrapper;
import com.fr.cbb.dialect.utils.ColumnFunctionUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

/**
 * The type knowledge of one database: which type name a java.sql.Types code is created as
 * (initMapper) and how values of each code are read and written (initFunction). Both are built on
 * first use.
 */
public abstract class ColumnTypeDefinition {

    protected Map<Integer, ColumnMapper> map = new HashMap<>();

    private final Map<Integer, ColumnFunction<ResultSet, Integer, Column, ValueWrapper>> readers = new HashMap<>();

    private final Map<Integer, ColumnConsume<PreparedStatement, Integer, Column, ValueWrapper>> writers = new HashMap<>();

    private volatile boolean initialized = false;

    private boolean initializing = false;

    protected void initMapper() {
        // no type names of its own: the source type name is kept
    }

    protected void initFunction() throws SQLException {
        registerFunction(ColumnFunctionUtil.LONG_FUNCTION, ColumnFunctionUtil.LONG_CONSUME,
                Types.TINYINT, Types.SMALLINT, Types.INTEGER, Types.BIGINT);
        registerFunction(ColumnFunctionUtil.DOUBLE_FUNCTION, ColumnFunctionUtil.DOUBLE_CONSUME,
                Types.REAL, Types.FLOAT, Types.DOUBLE, Types.NUMERIC, Types.DECIMAL);
        registerFunction(ColumnFunctionUtil.DATE_FUNCTION, ColumnFunctionUtil.DATE_CONSUME, Types.DATE);
        registerFunction(ColumnFunctionUtil.TIME_FUNCTION, ColumnFunctionUtil.TIMESTAMP_CONSUME, Types.TIME);
        registerFunction(ColumnFunctionUtil.TIMESTAMP_FUNCTION, ColumnFunctionUtil.TIMESTAMP_CONSUME,
                Types.TIMESTAMP, Types.TIMESTAMP_WITH_TIMEZONE);
        registerFunction(ColumnFunctionUtil.BOOL_FUNCTION, ColumnFunctionUtil.BOOL_CONSUME, Types.BIT, Types.BOOLEAN);
        registerFunction(ColumnFunctionUtil.BYTE_FUNCTION, ColumnFunctionUtil.BYTE_CONSUME,
                Types.BINARY, Types.VARBINARY, Types.LONGVARBINARY, Types.BLOB);
        registerFunction(ColumnFunctionUtil.STRING_FUNCTION, ColumnFunctionUtil.STRING_CONSUME,
                Types.CHAR, Types.VARCHAR, Types.LONGVARCHAR, Types.NCHAR, Types.NVARCHAR, Types.LONGNVARCHAR,
                Types.CLOB, Types.NCLOB, Types.SQLXML);
    }

    private void ensureInit() {
        if (!initialized) {
            synchronized (this) {
                // initFunction of a subclass may look up the functions registered so far
                if (!initialized && !initializing) {
                    initializing = true;
                    try {
                        initMapper();
                        initFunction();
                    } catch (SQLException e) {
                        throw new IllegalStateException(e);
                    } finally {
                        initializing = false;
                    }
                    initialized = true;
                }
            }
        }
    }

    protected void registerFunction(ColumnFunction<ResultSet, Integer, Column, ValueWrapper> function,
                                    ColumnConsume<PreparedStatement, Integer, Column, ValueWrapper> consume,
                                    int... types) {
        registerReaderFunction(function, types);
        registerWriterFunction(consume, types);
    }

    protected void registerReaderFunction(ColumnFunction<ResultSet, Integer, Column, ValueWrapper> function, int... types) {
        for (int type : types) {
            readers.put(type, function);
        }
    }

    protected void registerWriterFunction(ColumnConsume<PreparedStatement, Integer, Column, ValueWrapper> consume, int... types) {
        for (int type : types) {
            writers.put(type, consume);
        }
    }

    public ColumnFunction<ResultSet, Integer, Column, ValueWrapper> getReaderFunction(int type) {
        ensureInit();
        ColumnFunction<ResultSet, Integer, Column, ValueWrapper> function = readers.get(type);
        return function == null ? ColumnFunctionUtil.OBJECT_FUNCTION : function;
    }

    public ColumnConsume<PreparedStatement, Integer, Column, ValueWrapper> getWriterFunction(int type) {
        ensureInit();
        ColumnConsume<PreparedStatement, Integer, Column, ValueWrapper> consume = writers.get(type);
        return consume == null ? ColumnFunctionUtil.OBJECT_CONSUME : consume;
    }

    public Map<Integer, ColumnMapper> getMap() {
        ensureInit();
        return map;
    }

    /**
     * The target type name of a column, or its own type name when no definition fits.
     */
    public String getMapperName(int type, String typeName, int columnSize, int decimalDigits) {
        ColumnMapper mapper = getMap().get(type);
        String name = mapper == null ? null : mapper.getMapperName(columnSize, decimalDigits);
        return name == null ? typeName : name;
    }

    public ValueWrapper read(ResultSet resultSet, int index, Column column) {
        return getReaderFunction(column.getColumnType()).apply(resultSet, index, column);
    }

    public void write(PreparedStatement statement, int index, Column column, ValueWrapper value) {
        getWriterFunction(column.getColumnType()).accept(statement, index, column, value);
    }
}
