/*
 * Extends the platform H2 dialect. Table and view lookups go through executors that drop results
 * in filtered schemas, and the create-statement key is also registered.
 */
package com.talmeria.plugin.app.reuse.example.dialect;

import com.fr.data.core.db.dialect.DialectFetchTableViewKey;
import com.fr.data.core.db.dialect.base.DialectKeyConstants;
import com.talmeria.plugin.app.reuse.example.dialect.procedure.H2DialectFetchTableProcedureExecutor;
import com.talmeria.plugin.app.reuse.example.dialect.procedure.H2DialectFetchViewExecutor;

public class H2Dialect extends com.fr.data.core.db.dialect.H2Dialect {
    public H2Dialect() {
        super();
        this.putExecutor(DialectKeyConstants.FETCH_TABLE_PROCEDURE_KEY, new H2DialectFetchTableProcedureExecutor());
        this.putExecutor(DialectFetchTableViewKey.KEY, new H2DialectFetchViewExecutor());
        // The create-statement key is registered with itself as the executor object.
        this.putExecutor(DialectKeyConstants.CREATE_STATEMENT_KEY, DialectKeyConstants.CREATE_STATEMENT_KEY);
    }
}
