/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.entity;

import com.fr.cbb.dialect.constraint.ColumnConstraint;
import com.fr.cbb.dialect.executor.TableType;

public class EntityFactory {

    public static Table createTable(String catalog, String schema, String name, TableType type) {
        return new TableImpl(catalog, schema, name, type);
    }

    public static Table createTable(String catalog, String schema, String name) {
        return new TableImpl(catalog, schema, name, TableType.TABLE);
    }

    public static DdlColumn createDdlColumn(Column column, ColumnConstraint constraint) {
        return new DdlColumn(column, constraint);
    }

    public static DdlTable createDdlTable(Table table, DdlColumn... columns) {
        DdlTableImpl ddlTable = new DdlTableImpl(table.getCatalog(), table.getSchema(), table.getName(), table.getType());
        if (columns != null) {
            for (DdlColumn column : columns) {
                ddlTable.addDdlColumn(column);
            }
        }
        return ddlTable;
    }
}
