/*
 * Builds a block from a WITH clause with one lineage per distinct alias. Each lineage comes from
 * analysing the entry's subquery and is named after the entry's alias.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.from;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.fr.third.alibaba.druid.sql.ast.statement.SQLSelect;
import com.fr.third.alibaba.druid.sql.ast.statement.SQLWithSubqueryClause;

/**
 * WITH语句
 */
public class SQLWithSubqueryClauseAnalyzer extends BaseTableSourceAnalyzer<SQLWithSubqueryClause> {

    @Override
    public Class<SQLWithSubqueryClause> getTableSourceType() {
        return SQLWithSubqueryClause.class;
    }

    @Override
    public LineageAnalyzeBlock analyse(SQLWithSubqueryClause withSubQuery, LineageAnalyzeBlock parentBlock) {
        LineageAnalyzeBlock block = new LineageAnalyzeBlock();
        // A null clause yields an empty block instead of an exception, so callers can pass an
        // absent WITH clause straight through.
        if (withSubQuery == null) {
            return block;
        }
        withSubQuery.getEntries().forEach(entry -> {
            String aliasName = entry.getAlias();
            // 同名别名只保留第一个
            if (block.containsTableName(aliasName)) {
                return;
            }
            SQLSelect subQuery = entry.getSubQuery();
            // Each entry is analysed against the block built so far, so an entry can see earlier WITH
            // aliases.
            SQLTableLineage tableLineage = lineageAnalyzer.analyseQuery(subQuery.getQuery(), block);
            // The alias becomes the table name, overwriting whatever name the query analysis gave
            // the lineage.
            tableLineage.setTableName(aliasName);
            block.add(tableLineage);
        });
        return block;

    }
}
