/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.type;

import com.fr.cbb.dialect.entity.Column;
import com.fr.cbb.dialect.type.definition.ColumnTypeDefinition;
import com.fr.cbb.dialect.type.definition.impl.DefaultDefinition;
import com.fr.cbb.dialect.type.reader.TypeReader;
import com.fr.cbb.dialect.type.reader.impl.DefaultTypeReader;
import com.fr.cbb.dialect.type.value.ValueWrapper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * The column side of a dialect: type names for CREATE TABLE, reading column descriptions and
 * reading and writing values.
 */
public abstract class ColumnDialect {

    protected ColumnTypeDefinition definition = new DefaultDefinition();

    protected TypeReader typeReader = new DefaultTypeReader();

    public String getMapperName(int type, String typeName, int columnSize, int decimalDigits) {
        return definition.getMapperName(type, typeName, columnSize, decimalDigits);
    }

    public Column readColumn(ResultSetMetaData metaData, int index) throws SQLException {
        return typeReader.readColumn(metaData, index);
    }

    public ValueWrapper read(ResultSet resultSet, int index, Column column) {
        return definition.read(resultSet, index, column);
    }

    public void write(PreparedStatement statement, int index, Column column, ValueWrapper value) {
        definition.write(statement, index, column, value);
    }

    public ColumnTypeDefinition getDefinition() {
        return definition;
    }

    public TypeReader getTypeReader() {
        return typeReader;
    }
}
