/*
 * Collects the column dependencies of an ORDER BY clause. The expression of each sort item,
 * without its direction, is resolved through AnalyzerUtils.analyzeDependencies against the select
 * table and the block of source tables. The results are joined into one set in the order the items
 * are written.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.order;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.context.BaseLineageAnalyzerHolder;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.lorbenex.app.reuse.sql.lineage.utils.AnalyzerUtils;
import com.fr.third.alibaba.druid.sql.ast.SQLExpr;
import com.fr.third.alibaba.druid.sql.ast.SQLOrderBy;

import java.util.LinkedHashSet;

/**
 * 解析Order By语句
 */
public class OrderByAnalyzer extends BaseLineageAnalyzerHolder implements com.lorbenex.app.reuse.sql.lineage.analyzer.OrderByAnalyzer {

    @Override
    public Class<SQLOrderBy> getType() {
        return SQLOrderBy.class;
    }

    @Override
    public LinkedHashSet<SQLTableFieldDependency> analyse(SQLOrderBy sqlObject, LineageAnalyzeBlock lineageAnalyzeBlock, SQLTableLineage selectTableLineage) {
        LinkedHashSet<SQLTableFieldDependency> dependencies = new LinkedHashSet<>();
        sqlObject.getItems().forEach(item -> {
            SQLExpr expr = item.getExpr();
            LinkedHashSet<SQLTableFieldDependency> orderByDependencies = AnalyzerUtils.analyzeDependencies(selectTableLineage, lineageAnalyzeBlock, lineageAnalyzer, expr);
            // The results are joined with addAll, so a dependency equal to one already in the set
            // is kept only once, at its first position, as LinkedHashSet does.
            dependencies.addAll(orderByDependencies);
        });
        return dependencies;
    }

}
