/*
 * Passes a unary expression through to the analysis of its operand.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.expr;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.fr.third.alibaba.druid.sql.ast.expr.SQLUnaryExpr;

import java.util.LinkedHashSet;

public class UnaryExprAnalyzer extends BaseExprAnalyzer<SQLUnaryExpr> {

    @Override
    public Class<SQLUnaryExpr> getSqlExprType() {
        return SQLUnaryExpr.class;
    }

    @Override
    public LinkedHashSet<SQLTableFieldDependency> analyse(SQLUnaryExpr expr, LineageAnalyzeBlock lineageAnalyzeBlock) {
        // -x or NOT x depends exactly on x; the operator itself adds no field.
        return lineageAnalyzer.analyseExpr(lineageAnalyzeBlock, expr.getExpr());
    }
}
