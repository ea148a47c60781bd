/*
 * Collects the column dependencies of a GROUP BY clause together with its HAVING condition, and
 * returns them as one insertion-ordered set. Each grouping expression is resolved through
 * AnalyzerUtils.analyzeDependencies against the select table and the block of source tables. The
 * HAVING expression is then resolved the same way.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.group;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.lorbenex.app.reuse.sql.lineage.utils.AnalyzerUtils;
import com.fr.third.alibaba.druid.sql.ast.statement.SQLSelectGroupByClause;

import java.util.LinkedHashSet;

/**
 * 解析Group By、Having语句
 *
 */
public class SelectGroupByClauseAnalyzer extends BaseGroupByAnalyzer<SQLSelectGroupByClause> {

    @Override
    public Class<SQLSelectGroupByClause> getType() {
        return SQLSelectGroupByClause.class;
    }

    @Override
    public LinkedHashSet<SQLTableFieldDependency> analyse(SQLSelectGroupByClause sqlObject, LineageAnalyzeBlock lineageAnalyzeBlock, SQLTableLineage selectTableLineage) {
        LinkedHashSet<SQLTableFieldDependency> dependencies = new LinkedHashSet<>();
        // Grouping items are merged in the order they are written, so their dependencies come
        // before the HAVING ones in the result.
        sqlObject.getItems().forEach(expr -> {
            LinkedHashSet<SQLTableFieldDependency> groupByDependencies = AnalyzerUtils.analyzeDependencies(selectTableLineage, lineageAnalyzeBlock, lineageAnalyzer, expr);
            AnalyzerUtils.mergeTo(dependencies, groupByDependencies);
        });
        LinkedHashSet<SQLTableFieldDependency> havingDependencies = AnalyzerUtils.analyzeDependencies(selectTableLineage, lineageAnalyzeBlock, lineageAnalyzer, sqlObject.getHaving());
        AnalyzerUtils.mergeTo(dependencies, havingDependencies);
        return dependencies;
    }

}
