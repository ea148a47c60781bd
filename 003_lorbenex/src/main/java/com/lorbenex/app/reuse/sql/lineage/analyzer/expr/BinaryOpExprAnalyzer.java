/*
 * Resolves the dependencies of a binary operation such as a + b or a = b. The left operand is
 * analysed first, then the right, and each goes back through analyseExpr, so nested operands such
 * as b * c inside a + b * c are handled by whichever analyzer matches them.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.expr;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.lorbenex.app.reuse.sql.lineage.utils.AnalyzerUtils;
import com.fr.third.alibaba.druid.sql.ast.SQLExpr;
import com.fr.third.alibaba.druid.sql.ast.expr.SQLBinaryOpExpr;

import java.util.LinkedHashSet;

public class BinaryOpExprAnalyzer extends BaseExprAnalyzer<SQLBinaryOpExpr> {

    @Override
    public Class<SQLBinaryOpExpr> getSqlExprType() {
        return SQLBinaryOpExpr.class;
    }

    @Override
    public LinkedHashSet<SQLTableFieldDependency> analyse(SQLBinaryOpExpr expr, LineageAnalyzeBlock block) {
        SQLExpr leftExpr = expr.getLeft();
        LinkedHashSet<SQLTableFieldDependency> dependencies1 = lineageAnalyzer.analyseExpr(block, leftExpr);
        SQLExpr rightExpr = expr.getRight();
        LinkedHashSet<SQLTableFieldDependency> dependencies2 = lineageAnalyzer.analyseExpr(block, rightExpr);
        // The left operand's set is the mergeTo target, and whatever mergeTo returns goes to the
        // caller.
        return AnalyzerUtils.mergeTo(dependencies1, dependencies2);
    }
}
