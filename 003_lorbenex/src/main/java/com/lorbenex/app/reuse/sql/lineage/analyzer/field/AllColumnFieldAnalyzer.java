/*
 * Resolves a bare select * into lineage fields. It rejects any block whose size is not exactly
 * one. It then copies the fields of the given from-table when that table has any, and otherwise
 * rebuilds the fields from every table in the block. When even that finds nothing, it returns a
 * single star marker.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.field;

import com.lorbenex.app.reuse.sql.lineage.base.SQLLineageField;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.lorbenex.app.reuse.sql.lineage.exceptions.LineageRuntimeException;
import com.fr.stable.collections.CollectionUtils;
import com.fr.third.alibaba.druid.sql.ast.expr.SQLAllColumnExpr;

import java.util.LinkedHashSet;

public class AllColumnFieldAnalyzer extends BaseFieldAnalyzer<SQLAllColumnExpr> {


    @Override
    public Class<SQLAllColumnExpr> getSelectFieldType() {
        return SQLAllColumnExpr.class;
    }

    /**
     * 处理model select *
     * select * from table 或者 select * from table1  table2 , 还有join
     */
    @Override
    public LinkedHashSet<SQLLineageField> analyse(SQLAllColumnExpr selectFieldExpr, SQLTableLineage fromTable, LineageAnalyzeBlock lineageAnalyzeBlock) {
        //多个from的时候*无法关联
        if (lineageAnalyzeBlock.size() != 1) {
            // A size of zero lands here as well as joins and comma lists, and the message lists
            // the block's keys so the unresolved sources can be seen.
            throw new LineageRuntimeException("fuzzy select：*，from：" + lineageAnalyzeBlock.keysToString());
        }
        if (isEmptyTable(fromTable)) {
            LinkedHashSet<SQLLineageField> fields = constructFields(lineageAnalyzeBlock);
            // Empty when no table in the block has known fields; the star marker keeps the * in
            // the result instead of returning an empty set.
            if (CollectionUtils.isEmpty(fields)) {
                //create *
                SQLLineageField lineageField = SQLLineageField.createAll();
                fields.add(lineageField);
            }
            return fields;
        }
        // Each known field of fromTable is copied and re-pointed at fromTable as its only direct
        // dependency.
        return constructFields(fromTable);
    }
}
