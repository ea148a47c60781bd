/*
 * Runs DDL for a target database and creates a missing schema before a table. createTable holds a
 * lock that every instance shares while it checks getSchemas and creates the schema. It then hands
 * the table creation to a second executor from ExecutorFactory. Schema SQL comes from the
 * DBUtilKit chosen for databaseType. close shuts both the inherited and the delegate executor.
 */
package com.talmeria.plugin.app.reuse.data.executor;

import com.lorbenex.app.reuse.core.data.utils.DatabaseType;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.cbb.dialect.Dialect;
import com.fr.cbb.dialect.entity.DdlTable;
import com.fr.cbb.dialect.executor.Executor;
import com.fr.cbb.dialect.executor.ExecutorFactory;
import com.fr.cbb.dialect.executor.RdbExecutorImpl;
import com.fr.cbb.dialect.unexpected.FineDialectExecuteException;
import com.fr.stable.StringUtils;
import com.talmeria.plugin.app.reuse.data.utils.DBUtilKit;
import com.talmeria.plugin.app.reuse.data.utils.DBUtilKitHelper;
import com.talmeria.plugin.app.reuse.extension.data.ExampleDBFileStorage;

import java.sql.Connection;

public class AppCustomExecutor extends RdbExecutorImpl {
    private final DatabaseType databaseType;
    private final Executor executor;
    /**
     * The same ExampleDBFileStorage.INSTANCE object backs every executor's lock, so schema checks
     * run one at a time across all instances.
     */
    private final Object LOCK = ExampleDBFileStorage.INSTANCE;

    public AppCustomExecutor(DatabaseType databaseType, Connection connection, Dialect dialect) {
        super(connection, dialect);
        this.databaseType = databaseType;
        this.executor = ExecutorFactory.getExecutor(connection, dialect);
    }

    @Override
    public void createTable(DdlTable ddlTable) throws FineDialectExecuteException {
        final String schema = ddlTable.getSchema();
        // Check and create sit inside one lock, so two concurrent callers cannot both find the
        // schema absent. A null or empty schema skips the step.
        synchronized (LOCK) {
            if (StringUtils.isNotEmpty(schema) && !getSchemas().contains(schema)) {
                createSchema(schema);
            }
        }
        // Only the table creation runs outside the lock, through the delegate rather than the
        // inherited implementation.
        executor.createTable(ddlTable);
    }

    private void createSchema(String schema) {
        try {
            onStatement(st -> {
                DBUtilKit dbUtilKit = DBUtilKitHelper.getDbUtilKit(databaseType);
                st.execute(dbUtilKit.createSchema(schema));
                return null;
            });
        } catch (Exception e) {
            // A failed schema creation is only logged at debug level. createTable still proceeds,
            // and any resulting error comes from the delegate.
            AppReuseLogger.getLogger().debug(e.getMessage(), e);
        }
    }

    @Override
    public void close() throws Exception {
        // The inherited executor closes first. If it throws, the delegate's close is not reached.
        super.close();
        this.executor.close();
    }
}
