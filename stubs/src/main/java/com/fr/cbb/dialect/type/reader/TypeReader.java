/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.type.reader;

import com.fr.cbb.dialect.entity.Column;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Reads the column description of one result column.
 */
public interface TypeReader {

    Column readColumn(ResultSetMetaData metaData, int index) throws SQLException;
}
