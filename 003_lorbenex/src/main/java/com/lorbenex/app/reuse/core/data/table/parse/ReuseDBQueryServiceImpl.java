/*
 * Looks up a table's column names for the lineage module through the reuse data source of a fixed
 * connection and database. Any lookup failure gives an empty set.
 */
package com.lorbenex.app.reuse.core.data.table.parse;

import com.lorbenex.app.reuse.core.data.ReuseDataSourceFactory;
import com.lorbenex.app.reuse.core.data.table.DBReuseTable;
import com.lorbenex.app.reuse.core.data.utils.DBReuseTableHelper;
import com.lorbenex.app.reuse.core.data.utils.DatabaseType;
import com.lorbenex.app.reuse.core.data.utils.SQLParser;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableField;
import com.lorbenex.app.reuse.sql.lineage.db.DBTableQueryService;
import com.lorbenex.app.reuse.sql.lineage.db.TableQueryInfo;
import com.fr.cbb.dialect.datasource.DataSource;
import com.fr.cbb.dialect.datasource.prop.ConnectionProperties;
import com.fr.cbb.dialect.entity.Column;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

public class ReuseDBQueryServiceImpl implements DBTableQueryService {

    private final DatabaseType databaseType;
    private final ConnectionProperties connectionProperties;

    private final String databaseName;

    /**
     * All three values are fixed per instance. Only the schema and table name change between
     * queries.
     */
    public ReuseDBQueryServiceImpl(DatabaseType databaseType, ConnectionProperties connectionProperties, String databaseName) {
        this.databaseType = databaseType;
        this.connectionProperties = connectionProperties;
        this.databaseName = databaseName;
    }

    @Override
    public LinkedHashSet<SQLTableField> queryTableFields(TableQueryInfo tableQueryInfo) {
        try {
            // Quotes are removed from the names so that the metadata lookup sees bare identifiers.
            String schemaName = SQLParser.getNameWithoutQuota(tableQueryInfo.getSchemaName());
            String tableName = SQLParser.getNameWithoutQuota(tableQueryInfo.getTableName());
            DBReuseTable dbReuseTable = new DBReuseTable(connectionProperties, databaseName, schemaName, tableName, databaseType);
            ConnectionProperties connection = dbReuseTable.getConnection();
            DataSource rdbDataSource = ReuseDataSourceFactory.getRdbDataSource(connection);
            List<Column> reuseTableColumn = DBReuseTableHelper.getReuseTableColumn(rdbDataSource, dbReuseTable);
            // Field names keep the order the column list returned them in, because the result is a
            // LinkedHashSet.
            return reuseTableColumn.stream().map(column -> {
                SQLTableField sqlTableField = new SQLTableField();
                sqlTableField.setFieldName(column.getName());
                return sqlTableField;
            }).collect(Collectors.toCollection(LinkedHashSet::new));
        } catch (Exception e) {
            return new LinkedHashSet<>();
        }
    }
}
