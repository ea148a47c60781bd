/*
 * Handles EXISTS predicates by returning null without analysing the wrapped subquery.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.expr;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.fr.third.alibaba.druid.sql.ast.expr.SQLExistsExpr;

import java.util.LinkedHashSet;

public class ExistsExprAnalyzer extends BaseExprAnalyzer<SQLExistsExpr> {
    @Override
    public Class<SQLExistsExpr> getSqlExprType() {
        return SQLExistsExpr.class;
    }

    @Override
    public LinkedHashSet<SQLTableFieldDependency> analyse(SQLExistsExpr expr, LineageAnalyzeBlock lineageAnalyzeBlock) {
        // Unlike InSubQueryExprAnalyzer, this method never hands the subquery to analyseQuery, so
        // its tables contribute nothing here.
        return null;
    }
}
