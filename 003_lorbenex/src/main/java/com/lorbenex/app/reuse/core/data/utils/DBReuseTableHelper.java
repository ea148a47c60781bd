/*
 * Static helpers for existing tables. One builds a DDL table from a reuse table's stored column
 * info and its converted table. The other reads the live column info of a reuse table through the
 * data source's enhanced dialect.
 */
package com.lorbenex.app.reuse.core.data.utils;

import com.lorbenex.app.reuse.core.data.table.DBReuseTable;
import com.lorbenex.app.reuse.infrastructure.dialect.ReuseCustomDialect;
import com.fr.cbb.dialect.constraint.ColumnConstraintImpl;
import com.fr.cbb.dialect.datasource.DataSource;
import com.fr.cbb.dialect.entity.Column;
import com.fr.cbb.dialect.entity.DdlColumn;
import com.fr.cbb.dialect.entity.DdlTable;
import com.fr.cbb.dialect.entity.EntityFactory;
import com.fr.cbb.dialect.entity.Table;
import com.fr.cbb.dialect.executor.Executor;

import java.util.List;

public class DBReuseTableHelper {

    /**
     * 将已有表转换为DdlTable
     */
    public static DdlTable reuseTable2DdlTable(DBReuseTable reuseTable) throws Exception {
        List<Column> columnsInfo = reuseTable.getColumnInfo();
        // A single constraint object is shared by every DDL column created below.
        ColumnConstraintImpl columnConstraint = new ColumnConstraintImpl();
        DdlColumn[] ddlColumns = columnsInfo.stream().
                map(e -> EntityFactory.createDdlColumn(e, columnConstraint))
                .toArray(DdlColumn[]::new);
       return EntityFactory.createDdlTable(reuseTable.convertTable(), ddlColumns);
    }

    public static List<Column> getReuseTableColumn(DataSource dataSource, DBReuseTable reuseTable) throws Exception {
        // The executor is closed when the block ends, whether the column lookup returns or throws;
        // exceptions still reach the caller.
        try(Executor executor = dataSource.getExecutor()) {
            ReuseCustomDialect reuseDialect = ReuseCustomDialect.enhance(dataSource.getDialect());
            Table table = reuseTable.convertTable();
            return reuseDialect.getColumnsInfo(executor, table);
        }
    }

}
