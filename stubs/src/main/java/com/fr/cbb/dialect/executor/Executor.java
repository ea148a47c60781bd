/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.executor;

import com.fr.cbb.dialect.entity.Column;
import com.fr.cbb.dialect.entity.DdlTable;
import com.fr.cbb.dialect.entity.DialectFetchAllTableParameter;
import com.fr.cbb.dialect.entity.Table;
import com.fr.cbb.dialect.entity.TableView;
import com.fr.cbb.dialect.unexpected.FineDialectExecuteException;

import java.util.List;

/**
 * Runs SQL on one open connection; closing the executor closes the connection.
 */
public interface Executor extends AutoCloseable {

    TableView query(String sql) throws FineDialectExecuteException;

    int update(String sql) throws FineDialectExecuteException;

    String getDefaultSchema() throws FineDialectExecuteException;

    List<String> getSchemas() throws FineDialectExecuteException;

    List<Table> getAllTables(DialectFetchAllTableParameter parameter) throws FineDialectExecuteException;

    void createTable(DdlTable ddlTable) throws FineDialectExecuteException;

    void save(Table table, List<Column> columns, List<Object> values) throws FineDialectExecuteException;

    boolean supportBatchUpdate();

    void startBatchUpdate() throws FineDialectExecuteException;

    void executeBatchUpdate() throws FineDialectExecuteException;

    void finishBatchUpdate() throws FineDialectExecuteException;

    void commit() throws FineDialectExecuteException;

    @Override
    void close() throws Exception;
}
