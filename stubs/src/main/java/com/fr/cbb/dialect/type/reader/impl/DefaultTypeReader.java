/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.type.reader.impl;

import com.fr.cbb.dialect.entity.Column;
import com.fr.cbb.dialect.type.reader.TypeReader;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class DefaultTypeReader implements TypeReader {

    @Override
    public Column readColumn(ResultSetMetaData metaData, int index) throws SQLException {
        String name = metaData.getColumnLabel(index);
        if (name == null || name.isEmpty()) {
            name = metaData.getColumnName(index);
        }
        Column column = new Column(name, metaData.getColumnType(index), metaData.getColumnTypeName(index),
                metaData.getPrecision(index), metaData.getScale(index));
        column.setNullable(metaData.isNullable(index) != ResultSetMetaData.columnNoNulls);
        return column;
    }
}
