/*
 * Builds a DDL table whose columns follow the order of the reuse table's column info instead of
 * the order the converted DdlTable gives them.
 */
package com.talmeria.plugin.app.reuse.data;

import com.lorbenex.app.reuse.core.data.table.DBReuseTable;
import com.lorbenex.app.reuse.core.data.utils.DBReuseTableHelper;
import com.fr.cbb.dialect.entity.Column;
import com.fr.cbb.dialect.entity.DdlColumn;
import com.fr.cbb.dialect.entity.DdlTable;
import com.fr.cbb.dialect.entity.DdlTableImpl;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 按复用表列信息的顺序排列列的 DDL 表
 */
public class DdlOrderedTable extends DdlTableImpl {

    private final List<DdlColumn> ddlColumns;

    public DdlOrderedTable(List<DdlColumn> ddlColumns, DdlTable ddlTable) {
        super(ddlTable);
        this.ddlColumns = ddlColumns;
    }

    public static DdlOrderedTable create(DBReuseTable reuseTable) throws Exception {
        List<Column> columnInfo = reuseTable.getColumnInfo();
        DdlTable ddlTable = DBReuseTableHelper.reuseTable2DdlTable(reuseTable);
        Collection<DdlColumn> columns = ddlTable.getColumns();
        // Looks up converted columns by name, and if two share a name the later one wins.
        Map<String, DdlColumn> columnMap = new HashMap<String, DdlColumn>();
        for (DdlColumn ddlColumn : columns) {
            columnMap.put(ddlColumn.getName(), ddlColumn);
        }
        // Example: column info b, a with converted columns a, b gives b, a. The list has one entry
        // per column info item, and a name missing from the converted table becomes a null entry.
        List<DdlColumn> orderedColumn = columnInfo.stream().map(column -> columnMap.get(column.getName())).collect(Collectors.toList());
        return new DdlOrderedTable(orderedColumn, ddlTable);
    }

    @Override
    public Collection<DdlColumn> getColumns() {
        // Returns the list fixed at construction, not the parent's column collection.
        return ddlColumns;
    }

    @Override
    public void addDdlColumn(DdlColumn ddlColumn) {
        super.addDdlColumn(ddlColumn);
    }
}
