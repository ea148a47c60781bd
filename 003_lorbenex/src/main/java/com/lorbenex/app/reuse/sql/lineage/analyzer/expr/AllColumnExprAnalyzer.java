/*
 * Expands SELECT * into dependencies on every column of every table in the current block. Physical
 * tables with no fields yet are first filled from the lineage table service. If the service also
 * has no columns, a single field from SQLLineageField.createAll() is added. The block's tables are
 * thus changed in place before constructFields turns each table field into a
 * SQLTableFieldDependency. Tables whose name is null add nothing.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.expr;

import com.lorbenex.app.reuse.sql.lineage.base.SQLLineageField;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableField;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.lorbenex.app.reuse.sql.lineage.db.DBTableInfo;
import com.fr.third.alibaba.druid.sql.ast.expr.SQLAllColumnExpr;

import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicReference;

public class AllColumnExprAnalyzer extends BaseExprAnalyzer<SQLAllColumnExpr> {
    
    @Override
    public Class<SQLAllColumnExpr> getSqlExprType() {
        return SQLAllColumnExpr.class;
    }
    
    @Override
    public LinkedHashSet<SQLTableFieldDependency> analyse(SQLAllColumnExpr expr, LineageAnalyzeBlock block) {
        //遍历所有的From表达式中依赖的表级血缘，查询所有字段作为选择列，所有列
        LinkedHashSet<SQLTableLineage> tables = block.getTableLineages();
        // Non-physical tables and physical tables that already have fields are left as they are.
        for (SQLTableLineage table : tables) {
            //物理表且字段为空时，查询表信息补全字段
            if (table.getTableType() == SQLTableLineage.LineageTableType.PHYSICAL.getValue() && table.getFields().isEmpty()) {
                // The service is asked only while the table has no fields. Once fields are added,
                // a later * over the same lineage object skips the lookup.
                DBTableInfo tableInfo = lineageAnalyzer.getContext().getLineageTableService().getTableInfo(table);
                if (tableInfo.getFields().isEmpty()) {
                    // With no columns from the service, one createAll() field keeps the table
                    // non-empty, so it still yields one dependency and is not looked up again.
                    table.addField(SQLLineageField.createAll());
                } else {
                    // Only the column name is set on each new field.
                    for (SQLTableField field : tableInfo.getFields()) {
                        SQLLineageField sqlLineageField = new SQLLineageField();
                        sqlLineageField.setFieldName(field.getFieldName());
                        table.addField(sqlLineageField);
                    }
                }
            }
        }
        
        return constructFields(block);
    }
    
    /**
     * Walks the tables in block order and their fields in field order. With tables t1 (fields a,
     * b) and t2 (field c) it creates dependencies for a, b and c in that order, each bound to its
     * own table.
     */
    public LinkedHashSet<SQLTableFieldDependency> constructFields(LineageAnalyzeBlock block) {
        LinkedHashSet<SQLTableFieldDependency> fields = new LinkedHashSet<>();
        LinkedHashSet<SQLTableLineage> tables = block.getTableLineages();
        tables.stream()
                .filter(tableLineageDto -> tableLineageDto.getTableName() != null)
                .forEach(tableLineageDto -> {
                    LinkedHashSet<SQLLineageField> fromFields = tableLineageDto.getFields();
                    // The AtomicReference only holds the current table for the inner lambda; it is
                    // set once and never changed.
                    AtomicReference<SQLTableLineage> fromTableRef = new AtomicReference<>(tableLineageDto);
                    //将表中每个字段转换为字段依赖
                    fromFields.stream().map(field -> {
                        SQLTableLineage fromTable = fromTableRef.get();
                        // The context binds the dependency to its source table, and the field's
                        // own dependencies are added to it, so lineage of a column from a derived
                        // table carries on to what that column came from.
                        SQLTableFieldDependency tableFieldDependencyDto = lineageContext.createFieldDependency(fromTable);
                        tableFieldDependencyDto.setFieldName(field.getFieldName());
                        tableFieldDependencyDto.addDependencies(field.getDependencies());
                        return tableFieldDependencyDto;
                    }).forEach(fields::add);
                });
        return fields;
    }
}
