/*
 * Passes a CAST expression through to the analysis of its operand.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.expr;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.fr.third.alibaba.druid.sql.ast.expr.SQLCastExpr;

import java.util.LinkedHashSet;

public class CastExprAnalyzer extends BaseExprAnalyzer<SQLCastExpr> {
    @Override
    public Class<SQLCastExpr> getSqlExprType() {
        return SQLCastExpr.class;
    }

    @Override
    public LinkedHashSet<SQLTableFieldDependency> analyse(SQLCastExpr expr, LineageAnalyzeBlock lineageAnalyzeBlock) {
        // Only the operand is analysed, and the target type adds nothing, so CAST(x AS INT) yields
        // exactly x's dependencies.
        return lineageAnalyzer.analyseExpr(lineageAnalyzeBlock, expr.getExpr());
    }
}
