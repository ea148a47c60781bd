/*
 * A transfer whose existence check treats two tables as equal only when catalog, schema and name
 * all match, so a same-named table in another catalog or schema does not block creation. make is a
 * static shortcut for the constructor.
 */
package com.talmeria.plugin.app.reuse.data.transfer.impl;

import com.lorbenex.app.reuse.core.data.mask.ReuseDataMaskRulesGroup;
import com.lorbenex.app.reuse.core.data.table.DBReuseTable;
import com.fr.cbb.dialect.entity.Table;
import com.fr.stable.StringUtils;

public class FromExampleTransfer extends BaseDataTransfer {

    public FromExampleTransfer(
            DBReuseTable sourceTable,
            ReuseDataMaskRulesGroup maskRulesGroup
    ) {
        super(sourceTable, maskRulesGroup, FromExampleTransfer::tableEquals);
    }

    public static FromExampleTransfer make(
            DBReuseTable sourceTable,
            ReuseDataMaskRulesGroup maskRulesGroup
    ) {
        return new FromExampleTransfer(sourceTable, maskRulesGroup);
    }

    private static boolean tableEquals(Table table1, Table table2) {
        // Unlike ToExampleTransfer, the catalog takes part in the comparison.
        return StringUtils.equals(table1.getCatalog(), table2.getCatalog()) &&
                StringUtils.equals(table1.getSchema(), table2.getSchema()) &&
                StringUtils.equals(table1.getName(), table2.getName());
    }
}
