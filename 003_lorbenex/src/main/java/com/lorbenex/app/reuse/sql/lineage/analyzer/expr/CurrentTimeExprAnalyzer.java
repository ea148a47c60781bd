/*
 * Handles current-time expressions, which name no column, by returning null instead of a
 * dependency set.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.expr;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.fr.third.alibaba.druid.sql.ast.SQLCurrentTimeExpr;

import java.util.LinkedHashSet;

public class CurrentTimeExprAnalyzer extends BaseExprAnalyzer<SQLCurrentTimeExpr> {
    @Override
    public Class<SQLCurrentTimeExpr> getSqlExprType() {
        return SQLCurrentTimeExpr.class;
    }

    @Override
    public LinkedHashSet<SQLTableFieldDependency> analyse(SQLCurrentTimeExpr expr, LineageAnalyzeBlock lineageAnalyzeBlock) {
        // Callers of analyseExpr receive null here, not an empty set, just as they do from
        // ExistsExprAnalyzer and ValuableExprAnalyzer.
        return null;
    }
}
