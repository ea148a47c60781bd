/*
 * Resolves the dependencies of x BETWEEN a AND b. The tested expression, the lower bound and the
 * upper bound are analysed in that order through the shared lineage analyzer, and the three sets
 * are combined with AnalyzerUtils.merge.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.expr;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.lorbenex.app.reuse.sql.lineage.utils.AnalyzerUtils;
import com.fr.third.alibaba.druid.sql.ast.SQLExpr;
import com.fr.third.alibaba.druid.sql.ast.expr.SQLBetweenExpr;

import java.util.LinkedHashSet;

public class BetweenExprAnalyzer extends BaseExprAnalyzer<SQLBetweenExpr> {

    @Override
    public Class<SQLBetweenExpr> getSqlExprType() {
        return SQLBetweenExpr.class;
    }

    @Override
    public LinkedHashSet<SQLTableFieldDependency> analyse(SQLBetweenExpr expr, LineageAnalyzeBlock block) {
        SQLExpr testExpr = expr.getTestExpr();
        // The bounds are analysed as well, so col BETWEEN t.lo AND t.hi depends on all three
        // columns, not on col alone.
        LinkedHashSet<SQLTableFieldDependency> testDependency = lineageAnalyzer.analyseExpr(block, testExpr);
        SQLExpr beginExpr = expr.getBeginExpr();
        LinkedHashSet<SQLTableFieldDependency> beginDependency = lineageAnalyzer.analyseExpr(block, beginExpr);
        SQLExpr endExpr = expr.getEndExpr();
        LinkedHashSet<SQLTableFieldDependency> dependencies2 = lineageAnalyzer.analyseExpr(block, endExpr);
        // The sets are passed to merge in the order test, begin, end.
        return AnalyzerUtils.merge(testDependency, beginDependency, dependencies2);
    }
}
