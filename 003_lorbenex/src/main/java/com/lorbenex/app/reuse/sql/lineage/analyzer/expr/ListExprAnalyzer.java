/*
 * Gathers the dependencies of a parenthesised list by analysing each item and merging the results
 * into one insertion-ordered set.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.expr;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.lorbenex.app.reuse.sql.lineage.utils.AnalyzerUtils;
import com.fr.third.alibaba.druid.sql.ast.expr.SQLListExpr;

import java.util.LinkedHashSet;

public class ListExprAnalyzer extends BaseExprAnalyzer<SQLListExpr> {
    @Override
    public Class<SQLListExpr> getSqlExprType() {
        return SQLListExpr.class;
    }

    @Override
    public LinkedHashSet<SQLTableFieldDependency> analyse(SQLListExpr expr, LineageAnalyzeBlock lineageAnalyzeBlock) {
        LinkedHashSet<SQLTableFieldDependency> dependencies = new LinkedHashSet<>();
        // Items are analysed in order, so (a, b, a) yields a then b, with the repeated a
        // collapsing.
        expr.getItems().forEach(item -> {
            LinkedHashSet<SQLTableFieldDependency> itemDependencies = lineageAnalyzer.analyseExpr(lineageAnalyzeBlock, item);
            AnalyzerUtils.mergeTo(dependencies, itemDependencies);
        });
        // An empty list gives an empty set, not null.
        return dependencies;
    }
}
