/*
 * Resolves a qualified column such as t.col: it looks up the owner name in the analysis block,
 * then takes the field from that table. If the block holds no table under that key and the owner
 * name is empty, it searches the block's tables by field name instead. Every other failure raises
 * FieldNotFoundException.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.expr;

import com.lorbenex.app.reuse.sql.lineage.base.SQLLineageField;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.lorbenex.app.reuse.sql.lineage.exceptions.FieldNotFoundException;
import com.lorbenex.app.reuse.sql.lineage.utils.AnalyzerUtils;
import com.fr.stable.StringUtils;
import com.fr.third.alibaba.druid.sql.ast.expr.SQLPropertyExpr;

import java.util.LinkedHashSet;

public class PropertyExprAnalyzer extends BaseExprAnalyzer<SQLPropertyExpr> {
    @Override
    public Class<SQLPropertyExpr> getSqlExprType() {
        return SQLPropertyExpr.class;
    }

    @Override
    public LinkedHashSet<SQLTableFieldDependency> analyse(SQLPropertyExpr expr, LineageAnalyzeBlock lineageAnalyzeBlock) {
        // The owner is used as a key exactly as written, while the field name goes through
        // formatFieldName.
        String tableName = expr.getOwnernName();
        String fieldName = AnalyzerUtils.formatFieldName(expr.getName());
        // For t.col, getTable("t") returns the table that the FROM clause registered under t, or
        // null if there is none.
        SQLTableLineage table = lineageAnalyzeBlock.getTable(tableName);
        if (table == null) {
            //tableName为空时，在当前lineageAnalyzeBlock中按fieldName搜索所在的表
            if (StringUtils.isNotEmpty(tableName)) {
                throw new FieldNotFoundException(fieldName + " from:" + lineageAnalyzeBlock.keysToString());
            }
            // The callback returns null when the search finds no field, which leaves dependencies
            // null.
            LinkedHashSet<SQLTableFieldDependency> dependencies = lineageAnalyzeBlock.fuzzySearchByFieldName(fieldName, (tableLineage, fieldLineage) -> {
                if (fieldLineage != null) {
                    return constructDependencies(tableLineage, fieldLineage);
                }
                return null;
            });
            // A non-null result means the search matched a field.
            if (dependencies != null) {
                return dependencies;
            }
            throw new FieldNotFoundException(fieldName + " from:" + lineageAnalyzeBlock.keysToString());
        }
        // Once the table is found, the field is fetched and passed on without a null check.
        SQLLineageField field = table.getField(fieldName);
        return constructDependencies(table, field);
    }


}
