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
        String typeName = metaData.getColumnTypeName(index);
        // a decimal floating point column (H2's DECFLOAT) has no fixed precision or scale: both unknown (0)
        boolean floating = "DECFLOAT".equalsIgnoreCase(typeName);
        Column column = new Column(name, metaData.getColumnType(index), typeName,
                floating ? 0 : metaData.getPrecision(index), floating ? 0 : metaData.getScale(index));
        column.setNullable(metaData.isNullable(index) != ResultSetMetaData.columnNoNulls);
        return column;
    }
}
