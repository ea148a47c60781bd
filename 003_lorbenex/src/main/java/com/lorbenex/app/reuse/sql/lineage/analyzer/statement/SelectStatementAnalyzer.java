/*
 * Computes table lineage for a Druid SELECT statement. Any WITH clause is analysed first into a
 * LineageAnalyzeBlock, and the main query is then analysed against that block by the inherited
 * lineageAnalyzer.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.statement;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.fr.third.alibaba.druid.sql.ast.SQLStatement;
import com.fr.third.alibaba.druid.sql.ast.statement.SQLSelect;
import com.fr.third.alibaba.druid.sql.ast.statement.SQLSelectQuery;
import com.fr.third.alibaba.druid.sql.ast.statement.SQLSelectStatement;
import com.fr.third.alibaba.druid.sql.ast.statement.SQLWithSubqueryClause;
import com.fr.third.guava.collect.Sets;

import java.util.Set;

public class SelectStatementAnalyzer extends BaseStatementAnalyzer<SQLSelectStatement> {

    /**
     * Registers SQLSelectStatement as the only statement type this analyzer handles.
     */
    @Override
    public Set<Class<? extends SQLStatement>> parseSqlStatements() {
        return Sets.newHashSet(SQLSelectStatement.class);
    }

    @Override
    public SQLTableLineage analyse(SQLSelectStatement statement) {
        SQLSelect select = statement.getSelect();
        SQLSelectQuery query = select.getQuery();

        SQLWithSubqueryClause withSubQuery = select.getWithSubQuery();
        LineageAnalyzeBlock lineageAnalyzeBlock;
        // The WITH subqueries are analysed before the main query so the block built from them is
        // available when the query is analysed. Without a WITH clause, an empty block is passed
        // instead of null.
        if (withSubQuery != null) {
            lineageAnalyzeBlock = lineageAnalyzer.analyseFrom(withSubQuery, null);
        } else {
            lineageAnalyzeBlock = new LineageAnalyzeBlock();
        }
        return lineageAnalyzer.analyseQuery(query, lineageAnalyzeBlock);
    }
}
