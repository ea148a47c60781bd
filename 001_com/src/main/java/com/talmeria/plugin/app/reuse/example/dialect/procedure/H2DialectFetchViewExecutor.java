/*
 * Applies the same lower-cased schema filter as the table executor, but to the base view fetch.
 */
package com.talmeria.plugin.app.reuse.example.dialect.procedure;

import com.fr.data.core.db.TableProcedure;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.DialectFetchTableViewKey;
import com.fr.data.core.db.dialect.TableViewParameter;
import com.talmeria.plugin.app.reuse.example.ExampleConstants;

import java.util.Arrays;

public class H2DialectFetchViewExecutor extends DialectFetchTableViewKey {
    @Override
    public TableProcedure[] execute(TableViewParameter parameter, Dialect dialect) {
        TableProcedure[] tables = super.execute(parameter, dialect);
        // Example: a view in schema ABC is dropped only when the filter set holds abc.
        return Arrays.stream(tables).filter(v -> !ExampleConstants.FILTER_SYSTEM_SCHEMAS.contains(v.getSchema().toLowerCase())).toArray(TableProcedure[]::new);
    }
}
