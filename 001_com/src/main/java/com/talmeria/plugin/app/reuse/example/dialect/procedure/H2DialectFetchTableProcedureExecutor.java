/*
 * Runs the base table-procedure fetch, then keeps only results whose lower-cased schema is not in
 * ExampleConstants.FILTER_SYSTEM_SCHEMAS.
 */
package com.talmeria.plugin.app.reuse.example.dialect.procedure;

import com.fr.data.core.db.TableProcedure;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.base.key.table.procedure.DialectFetchTableProcedureKey;
import com.fr.data.core.db.dialect.base.key.table.procedure.DialectFetchTableProcedureParameter;
import com.talmeria.plugin.app.reuse.example.ExampleConstants;

import java.util.Arrays;

public class H2DialectFetchTableProcedureExecutor extends DialectFetchTableProcedureKey {
    @Override
    public TableProcedure[] execute(DialectFetchTableProcedureParameter parameter, Dialect dialect) throws Exception {
        TableProcedure[] tables = super.execute(parameter, dialect);
        // Each result needs a non-null schema for toLowerCase to work. A schema ABC is compared as
        // abc, so only lower-case entries in the filter set can match.
        return Arrays.stream(tables).filter(v -> !ExampleConstants.FILTER_SYSTEM_SCHEMAS.contains(v.getSchema().toLowerCase())).toArray(TableProcedure[]::new);
    }

    /**
     * Lists the two type names that count as tables here.
     */
    protected String[] getTableTypes() {
        return new String[]{"TABLE", "BASE TABLE"};
    }
}
