/*
 * Gathers the dependencies of an INTERVAL expression from its amount alone.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.expr;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.lorbenex.app.reuse.sql.lineage.utils.AnalyzerUtils;
import com.fr.stable.collections.CollectionUtils;
import com.fr.third.alibaba.druid.sql.ast.SQLExpr;
import com.fr.third.alibaba.druid.sql.ast.expr.SQLIntervalExpr;

import java.util.LinkedHashSet;

public class IntervalExprAnalyzer extends BaseExprAnalyzer<SQLIntervalExpr> {
    @Override
    public Class<SQLIntervalExpr> getSqlExprType() {
        return SQLIntervalExpr.class;
    }

    @Override
    public LinkedHashSet<SQLTableFieldDependency> analyse(SQLIntervalExpr expr, LineageAnalyzeBlock lineageAnalyzeBlock) {
        LinkedHashSet<SQLTableFieldDependency> dependencies = new LinkedHashSet<>();
        //value表达式
        SQLExpr valueExpr = expr.getValue();
        LinkedHashSet<SQLTableFieldDependency> valueExprDependencies = lineageAnalyzer.analyseExpr(lineageAnalyzeBlock, valueExpr);
        // The merge is skipped when CollectionUtils.isEmpty reports no dependencies, so the method
        // still returns an empty set rather than null.
        if (!CollectionUtils.isEmpty(valueExprDependencies)) {
            AnalyzerUtils.mergeTo(dependencies, valueExprDependencies);
        }
        return dependencies;
    }
}
