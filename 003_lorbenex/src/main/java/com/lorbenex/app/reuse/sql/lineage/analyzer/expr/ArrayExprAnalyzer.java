/*
 * Treats an array expression as its base expression: the dependencies are exactly what the lineage
 * analyzer returns for expr.getExpr(). No other part of the array expression is analysed, so no
 * other part adds dependencies.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.expr;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.fr.third.alibaba.druid.sql.ast.expr.SQLArrayExpr;

import java.util.LinkedHashSet;

public class ArrayExprAnalyzer extends BaseExprAnalyzer<SQLArrayExpr> {

    @Override
    public Class<SQLArrayExpr> getSqlExprType() {
        return SQLArrayExpr.class;
    }

    @Override
    public LinkedHashSet<SQLTableFieldDependency> analyse(SQLArrayExpr expr, LineageAnalyzeBlock block) {
        return lineageAnalyzer.analyseExpr(block, expr.getExpr());
    }
}
