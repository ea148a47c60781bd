/*
 * Handles literal values, which name no column, by returning null instead of a dependency set.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.expr;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.fr.third.alibaba.druid.sql.ast.expr.SQLValuableExpr;

import java.util.LinkedHashSet;

public class ValuableExprAnalyzer extends BaseExprAnalyzer<SQLValuableExpr> {

    @Override
    public Class<SQLValuableExpr> getSqlExprType() {
        return SQLValuableExpr.class;
    }

    @Override
    public LinkedHashSet<SQLTableFieldDependency> analyse(SQLValuableExpr expr, LineageAnalyzeBlock lineageAnalyzeBlock) {
        // Callers receive null for literals such as 1 or 'abc', not an empty set.
        return null;
    }
}
