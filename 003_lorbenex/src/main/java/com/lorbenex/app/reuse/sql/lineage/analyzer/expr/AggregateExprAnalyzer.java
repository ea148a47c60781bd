/*
 * Collects the field dependencies of an aggregate or window call. The window's ORDER BY is
 * analysed first, then its PARTITION BY expressions, then each argument. Every partial result is
 * passed to AnalyzerUtils.mergeTo with one shared set as the target. For SUM(x) OVER (PARTITION BY
 * p ORDER BY o) the parts are analysed in the order o, p, x. Nested parts go back through the
 * shared lineage analyzer, so they may be of any expression type it handles.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.expr;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.lorbenex.app.reuse.sql.lineage.utils.AnalyzerUtils;
import com.fr.third.alibaba.druid.sql.ast.SQLExpr;
import com.fr.third.alibaba.druid.sql.ast.SQLOrderBy;
import com.fr.third.alibaba.druid.sql.ast.SQLOver;
import com.fr.third.alibaba.druid.sql.ast.expr.SQLAggregateExpr;

import java.util.LinkedHashSet;
import java.util.List;

public class AggregateExprAnalyzer extends BaseExprAnalyzer<SQLAggregateExpr> {

    @Override
    public LinkedHashSet<SQLTableFieldDependency> analyse(SQLAggregateExpr expr, LineageAnalyzeBlock block) {
        LinkedHashSet<SQLTableFieldDependency> dependencies = new LinkedHashSet<>();
        SQLOver over = expr.getOver();
        if (over != null) {
            SQLOrderBy orderBy = over.getOrderBy();
            // The window ORDER BY is read against a new empty SQLTableLineage, not the enclosing
            // query's lineage, with the block as the only source of tables.
            LinkedHashSet<SQLTableFieldDependency> orderByDependencies = lineageAnalyzer.analyseOrderBy(new SQLTableLineage(), block, orderBy);
            AnalyzerUtils.mergeTo(dependencies, orderByDependencies);
            List<SQLExpr> partitionBy = over.getPartitionBy();
            // PARTITION BY may be absent, so a null list is skipped; expressions are analysed in
            // list order.
            if (partitionBy != null) {
                partitionBy.forEach(arg -> {
                    LinkedHashSet<SQLTableFieldDependency> partitionByDependencies = lineageAnalyzer.analyseExpr(block, arg);
                    AnalyzerUtils.mergeTo(dependencies, partitionByDependencies);
                });
            }
        }
        // Arguments come after any window parts, so in the shared set they are merged last.
        List<SQLExpr> arguments = expr.getArguments();
        arguments.forEach(arg -> {
            LinkedHashSet<SQLTableFieldDependency> argDependencies = lineageAnalyzer.analyseExpr(block, arg);
            AnalyzerUtils.mergeTo(dependencies, argDependencies);
        });
        return dependencies;
    }
    
    @Override
    public Class<SQLAggregateExpr> getSqlExprType() {
        return SQLAggregateExpr.class;
    }
}
