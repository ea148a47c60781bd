/*
 * Gathers the dependencies of an IN list by analysing the tested expression first and then each
 * target value, merging all results in order.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.expr;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.lorbenex.app.reuse.sql.lineage.utils.AnalyzerUtils;
import com.fr.third.alibaba.druid.sql.ast.expr.SQLInListExpr;

import java.util.LinkedHashSet;

public class InListExprAnalyzer extends BaseExprAnalyzer<SQLInListExpr> {

    @Override
    public Class<SQLInListExpr> getSqlExprType() {
        return SQLInListExpr.class;
    }

    @Override
    public LinkedHashSet<SQLTableFieldDependency> analyse(SQLInListExpr expr, LineageAnalyzeBlock lineageAnalyzeBlock) {
        // Shared accumulator, filled by the lambda below.
        LinkedHashSet<SQLTableFieldDependency> dependencies = new LinkedHashSet<>();
        //字段表达式
        LinkedHashSet<SQLTableFieldDependency> exprDependencies = lineageAnalyzer.analyseExpr(lineageAnalyzeBlock, expr.getExpr());
        AnalyzerUtils.mergeTo(dependencies, exprDependencies);
        //target列表
        expr.getTargetList().forEach(item -> {
            LinkedHashSet<SQLTableFieldDependency> itemDependencies = lineageAnalyzer.analyseExpr(lineageAnalyzeBlock, item);
            AnalyzerUtils.mergeTo(dependencies, itemDependencies);
        });
        return dependencies;
    }
}
