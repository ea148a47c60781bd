/*
 * Resolves a bare column name to the table and field it comes from, then builds the dependency for
 * that pair. With exactly one table in the analysis block, the lookup goes straight to that table.
 * Otherwise the block searches its tables by field name. A name that cannot be resolved raises
 * FieldNotFoundException, which callers such as MethodInvokeExprAnalyzer may catch.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.expr;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.sql.lineage.base.SQLLineageField;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.lorbenex.app.reuse.sql.lineage.exceptions.FieldNotFoundException;
import com.lorbenex.app.reuse.sql.lineage.utils.AnalyzerUtils;
import com.fr.log.FineLoggerProvider;
import com.fr.third.alibaba.druid.sql.ast.expr.SQLIdentifierExpr;

import java.util.LinkedHashSet;

public class IdentifierExprAnalyzer extends BaseExprAnalyzer<SQLIdentifierExpr> {
    private static final FineLoggerProvider logger = AppReuseLogger.getLogger();

    @Override
    public Class<SQLIdentifierExpr> getSqlExprType() {
        return SQLIdentifierExpr.class;
    }

    @Override
    public LinkedHashSet<SQLTableFieldDependency> analyse(SQLIdentifierExpr expr, LineageAnalyzeBlock lineageAnalyzeBlock) {
        // The name is passed through formatFieldName before any lookup, so field keys in the
        // block's tables must use that same format.
        String fieldName = AnalyzerUtils.formatFieldName(expr.getName());
        //如果只有一个表，直接获取
        if (lineageAnalyzeBlock.size() == 1) {
            SQLTableLineage table = lineageAnalyzeBlock.getFirst();
            SQLLineageField field = table.getField(fieldName);
            if (field == null) {
                // A missing field aborts the analysis, and the message lists the tables in scope.
                throw new FieldNotFoundException("can't not find " + fieldName + " from:" + lineageAnalyzeBlock.keysToString());
            }
            return constructDependencies(table, field);
        }
        //否则字段可能未带表名，通过字段名搜索所在的表和字段
        return lineageAnalyzeBlock.fuzzySearchByFieldName(fieldName, (tableLineage, fieldLineage) -> {
            if (tableLineage == null) {
                throw new FieldNotFoundException("can't not find " + fieldName + " from:" + lineageAnalyzeBlock.keysToString());
            }
            return constructDependencies(tableLineage, fieldLineage);
        });
    }
}
