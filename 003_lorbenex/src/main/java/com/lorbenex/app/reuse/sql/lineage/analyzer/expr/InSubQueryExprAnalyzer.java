/*
 * Collects dependencies for an IN subquery predicate. It combines the tested expression's
 * dependencies with those built from the subquery's own lineage. The subquery goes through
 * analyseQuery rather than analyseExpr, because it is a full query with its own FROM scope.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.expr;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.lorbenex.app.reuse.sql.lineage.utils.AnalyzerUtils;
import com.fr.third.alibaba.druid.sql.ast.SQLExpr;
import com.fr.third.alibaba.druid.sql.ast.expr.SQLInSubQueryExpr;
import com.fr.third.alibaba.druid.sql.ast.statement.SQLSelect;

import java.util.LinkedHashSet;

public class InSubQueryExprAnalyzer extends BaseExprAnalyzer<SQLInSubQueryExpr> {
    @Override
    public Class<SQLInSubQueryExpr> getSqlExprType() {
        return SQLInSubQueryExpr.class;
    }

    @Override
    public LinkedHashSet<SQLTableFieldDependency> analyse(SQLInSubQueryExpr expr, LineageAnalyzeBlock lineageAnalyzeBlock) {
        LinkedHashSet<SQLTableFieldDependency> dependencies = new LinkedHashSet<>();
        SQLExpr fieldExpr = expr.getExpr();
        //字段表达式
        LinkedHashSet<SQLTableFieldDependency> exprDependencies = lineageAnalyzer.analyseExpr(lineageAnalyzeBlock, fieldExpr);
        // The left-hand expression is analysed in the outer block, where its tables are visible.
        AnalyzerUtils.mergeTo(dependencies, exprDependencies);
        //子句
        SQLSelect query = expr.getSubQuery();
        // The subquery gets a new, empty LineageAnalyzeBlock, so lookups inside it cannot see the
        // outer query's tables.
        SQLTableLineage subQueryLineage = lineageAnalyzer.analyseQuery(query.getQuery(), new LineageAnalyzeBlock());
        // The whole subquery lineage is turned into dependencies at once, through the one-argument
        // constructDependencies.
        LinkedHashSet<SQLTableFieldDependency> subQueryDependencies = constructDependencies(subQueryLineage);
        dependencies.addAll(subQueryDependencies);
        return dependencies;
    }
}
