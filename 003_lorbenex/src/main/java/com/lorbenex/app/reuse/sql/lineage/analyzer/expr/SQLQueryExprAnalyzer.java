/*
 * Gathers the dependencies of a scalar subquery used as an expression. The subquery is analysed as
 * a query of its own, and a dependency is built for every field it outputs.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.expr;

import com.lorbenex.app.reuse.sql.lineage.base.SQLLineageField;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.fr.third.alibaba.druid.sql.ast.expr.SQLQueryExpr;
import com.fr.third.alibaba.druid.sql.ast.statement.SQLSelect;

import java.util.LinkedHashSet;

public class SQLQueryExprAnalyzer extends BaseExprAnalyzer<SQLQueryExpr> {
    @Override
    public LinkedHashSet<SQLTableFieldDependency> analyse(SQLQueryExpr expr, LineageAnalyzeBlock lineageAnalyzeBlock) {
        LinkedHashSet<SQLTableFieldDependency> dependencies = new LinkedHashSet<>();
        //子句
        SQLSelect query = expr.getSubQuery();
        // A new, empty LineageAnalyzeBlock keeps the subquery's scope apart from the outer query's
        // tables.
        SQLTableLineage subQueryLineage = lineageAnalyzer.analyseQuery(query.getQuery(), new LineageAnalyzeBlock());
        // Each output field adds its own dependencies; (SELECT max(a) FROM t) contributes the
        // dependencies built for its single field.
        for (SQLLineageField field : subQueryLineage.getFields()) {
            LinkedHashSet<SQLTableFieldDependency> subQueryFieldDependencies = constructDependencies(subQueryLineage, field);
            dependencies.addAll(subQueryFieldDependencies);
        }
        return dependencies;
    }

    @Override
    public Class<SQLQueryExpr> getSqlExprType() {
        return SQLQueryExpr.class;
    }
}
