/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.core.db.dialect.base.key.table.procedure;

import com.fr.data.core.db.TableProcedure;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.base.DialectKey;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the tables of a schema from the JDBC metadata.
 */
public class DialectFetchTableProcedureKey extends DialectKey<DialectFetchTableProcedureParameter, TableProcedure[]> {

    @Override
    public TableProcedure[] execute(DialectFetchTableProcedureParameter parameter, Dialect dialect) throws Exception {
        List<TableProcedure> result = new ArrayList<>();
        try (ResultSet rs = parameter.getConnection().getMetaData().getTables(null, parameter.getSchema(), "%", getTableTypes())) {
            while (rs.next()) {
                String schema = rs.getString("TABLE_SCHEM");
                result.add(new TableProcedure(schema == null ? "" : schema, rs.getString("TABLE_NAME"), TableProcedure.TABLE));
            }
        }
        return result.toArray(new TableProcedure[0]);
    }

    protected String[] getTableTypes() {
        return new String[]{"TABLE"};
    }
}
