package com.talmeria.plugin.app.reuse.data.transfer;

import com.fr.cbb.dialect.datasource.DataSource;
import com.lorbenex.app.reuse.core.data.utils.DatabaseType;

/**
 * The target of a data transfer: the kind of database and the data source that reaches it.
 */
public class TransferDB {

    private final DatabaseType databaseType;

    private final DataSource dataSource;

    /**
     * Both values are fixed here and never checked for null, so either getter may return null.
     */
    public TransferDB(DatabaseType databaseType, DataSource dataSource) {
        this.databaseType = databaseType;
        this.dataSource = dataSource;
    }

    public DatabaseType getDatabaseType() {
        return databaseType;
    }

    public DataSource getDataSource() {
        return dataSource;
    }
}
