/*
 * Collects the field dependencies of a CASE expression by analysing its parts in order: the
 * optional compared value, then each WHEN item's condition and result, then the ELSE branch. Each
 * part goes back through lineageAnalyzer.analyseExpr, so a nested expression is handled by the
 * analyzer that matches its type. All results gather into one insertion-ordered set, where
 * duplicates collapse.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.expr;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.lorbenex.app.reuse.sql.lineage.utils.AnalyzerUtils;
import com.fr.stable.collections.CollectionUtils;
import com.fr.third.alibaba.druid.sql.ast.SQLExpr;
import com.fr.third.alibaba.druid.sql.ast.expr.SQLCaseExpr;

import java.util.LinkedHashSet;
import java.util.List;

public class CaseExprExprAnalyzer extends BaseExprAnalyzer<SQLCaseExpr> {
    @Override
    public Class<SQLCaseExpr> getSqlExprType() {
        return SQLCaseExpr.class;
    }

    @Override
    public LinkedHashSet<SQLTableFieldDependency> analyse(SQLCaseExpr expr, LineageAnalyzeBlock lineageAnalyzeBlock) {
        // Insertion order keeps dependencies in source order: the value, then the WHEN items, then
        // ELSE.
        LinkedHashSet<SQLTableFieldDependency> dependencies = new LinkedHashSet<>();
        //value比较表达式
        SQLExpr valueExpr = expr.getValueExpr();
        // In a searched CASE (CASE WHEN ... END) there is no compared value, and whatever
        // analyseExpr returns for it still goes through mergeTo.
        LinkedHashSet<SQLTableFieldDependency> valueDependencies = lineageAnalyzer.analyseExpr(lineageAnalyzeBlock, valueExpr);
        AnalyzerUtils.mergeTo(dependencies, valueDependencies);
        //when子句
        List<SQLCaseExpr.Item> items = expr.getItems();
        // A CASE with no WHEN items goes straight on to the ELSE branch.
        if (!CollectionUtils.isEmpty(items)) {
            for (SQLCaseExpr.Item item : items) {
                LinkedHashSet<SQLTableFieldDependency> itemDependencies = constructDependencies(lineageAnalyzeBlock, item);
                dependencies.addAll(itemDependencies);
            }
        }
        //else子句
        LinkedHashSet<SQLTableFieldDependency> elseDependencies = lineageAnalyzer.analyseExpr(lineageAnalyzeBlock, expr.getElseExpr());
        AnalyzerUtils.mergeTo(dependencies, elseDependencies);
        return dependencies;
    }

    /**
     * Combines one WHEN item's condition and result; for WHEN a > 0 THEN b the merge receives a's
     * set first, then b's.
     */
    private LinkedHashSet<SQLTableFieldDependency> constructDependencies(LineageAnalyzeBlock lineageAnalyzeBlock, SQLCaseExpr.Item item) {
        LinkedHashSet<SQLTableFieldDependency> conditionDependencies = lineageAnalyzer.analyseExpr(lineageAnalyzeBlock, item.getConditionExpr());
        LinkedHashSet<SQLTableFieldDependency> valueDependencies = lineageAnalyzer.analyseExpr(lineageAnalyzeBlock, item.getValueExpr());
        return AnalyzerUtils.merge(conditionDependencies, valueDependencies);
    }
}
