/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.entity;

import com.fr.cbb.dialect.executor.TableType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DdlTableImpl extends TableImpl implements DdlTable {

    private static final long serialVersionUID = 1L;

    private final List<DdlColumn> columns = new ArrayList<>();

    public DdlTableImpl(String catalog, String schema, String name, TableType type) {
        super(catalog, schema, name, type);
    }

    public DdlTableImpl(Table table) {
        this(table.getCatalog(), table.getSchema(), table.getName(), table.getType());
        if (table instanceof DdlTable) {
            columns.addAll(((DdlTable) table).getColumns());
        }
    }

    @Override
    public Collection<DdlColumn> getColumns() {
        return columns;
    }

    @Override
    public void addDdlColumn(DdlColumn ddlColumn) {
        columns.add(ddlColumn);
    }
}
