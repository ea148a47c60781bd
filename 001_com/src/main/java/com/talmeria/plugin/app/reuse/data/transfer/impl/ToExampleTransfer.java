/*
 * A transfer whose existence check ignores the catalog and compares schema and table name. An
 * empty schema on either side also matches a schema named public in any letter case. For example,
 * schema "" with name "t" equals schema "PUBLIC" with name "t", while schema "a" with name "t"
 * equals only schema "a" with name "t".
 */
package com.talmeria.plugin.app.reuse.data.transfer.impl;

import com.lorbenex.app.reuse.core.data.mask.ReuseDataMaskRulesGroup;
import com.lorbenex.app.reuse.core.data.table.DBReuseTable;
import com.fr.cbb.dialect.entity.Table;
import com.fr.stable.StringUtils;

public class ToExampleTransfer extends BaseDataTransfer {

    public ToExampleTransfer(
            DBReuseTable sourceTable,
            ReuseDataMaskRulesGroup maskRulesGroup
    ) {
        super(sourceTable, maskRulesGroup, ToExampleTransfer::tableEquals);
    }

    public static ToExampleTransfer make(
            DBReuseTable sourceTable,
            ReuseDataMaskRulesGroup maskRulesGroup
    ) {
        return new ToExampleTransfer(sourceTable, maskRulesGroup);
    }

    private static boolean tableEquals(Table table1, Table table2) {
        // Tried in both directions so the result does not depend on argument order. The names must
        // still match.
        if ((fuzzyEqual(table1, table2) || fuzzyEqual(table2, table1))
                && StringUtils.equals(table1.getName(), table2.getName())
        ) {
            return true;
        }
        // Without the public case, schema and name must match exactly.
        return StringUtils.equals(table1.getSchema(), table2.getSchema()) &&
                StringUtils.equals(table1.getName(), table2.getName());
    }

    /**
     * 空schema与public schema视为相同
     */
    private static boolean fuzzyEqual(Table table1, Table table2) {
        return StringUtils.isEmpty(table1.getSchema()) && StringUtils.equalsIgnoreCase(table2.getSchema(), "public");
    }
}
