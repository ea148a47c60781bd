/*
 * Gathers the dependencies of a GROUPING SETS expression by analysing each parameter in turn and
 * merging the results into one ordered set.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.expr;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.lorbenex.app.reuse.sql.lineage.utils.AnalyzerUtils;
import com.fr.third.alibaba.druid.sql.ast.expr.SQLGroupingSetExpr;

import java.util.LinkedHashSet;

public class GroupingSetExprAnalyzer extends BaseExprAnalyzer<SQLGroupingSetExpr> {
    @Override
    public Class<SQLGroupingSetExpr> getSqlExprType() {
        return SQLGroupingSetExpr.class;
    }

    @Override
    public LinkedHashSet<SQLTableFieldDependency> analyse(SQLGroupingSetExpr expr, LineageAnalyzeBlock lineageAnalyzeBlock) {
        LinkedHashSet<SQLTableFieldDependency> dependencies = new LinkedHashSet<>();
        // Every parameter is sent back through analyseExpr, so a nested parameter is handled by
        // the analyzer that matches its own type. GROUPING SETS (a, b) yields a's dependencies,
        // then b's.
        expr.getParameters().forEach(param -> {
            LinkedHashSet<SQLTableFieldDependency> paramDependencies = lineageAnalyzer.analyseExpr(lineageAnalyzeBlock, param);
            AnalyzerUtils.mergeTo(dependencies, paramDependencies);
        });
        // With no parameters the loop never runs, and an empty set comes back rather than null.
        return dependencies;
    }
}
