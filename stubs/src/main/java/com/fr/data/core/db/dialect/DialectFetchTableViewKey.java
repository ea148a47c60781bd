/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.core.db.dialect;

import com.fr.data.core.db.TableProcedure;
import com.fr.data.core.db.dialect.base.DialectKey;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the views of a schema from the JDBC metadata; a failure gives no views.
 */
public class DialectFetchTableViewKey extends DialectKey<TableViewParameter, TableProcedure[]> {

    public static final DialectFetchTableViewKey KEY = new DialectFetchTableViewKey();

    @Override
    public TableProcedure[] execute(TableViewParameter parameter, Dialect dialect) {
        List<TableProcedure> result = new ArrayList<>();
        try (ResultSet rs = parameter.getConnection().getMetaData().getTables(null, parameter.getSchema(), "%", new String[]{"VIEW"})) {
            while (rs.next()) {
                String schema = rs.getString("TABLE_SCHEM");
                result.add(new TableProcedure(schema == null ? "" : schema, rs.getString("TABLE_NAME"), TableProcedure.VIEW));
            }
        } catch (Exception e) {
            return new TableProcedure[0];
        }
        return result.toArray(new TableProcedure[0]);
    }
}
