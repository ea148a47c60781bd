/*
 * Analyses a parenthesised subquery in FROM into a one-table block. A WITH clause inside the
 * subquery is analysed first, and its block replaces the parent block for the inner query. The
 * query's lineage is then named after the subquery's alias. An empty block results when analysis
 * yields no lineage.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.from;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.fr.log.FineLoggerProvider;
import com.fr.stable.StringUtils;
import com.fr.third.alibaba.druid.sql.ast.statement.SQLSelect;
import com.fr.third.alibaba.druid.sql.ast.statement.SQLSubqueryTableSource;
import com.fr.third.alibaba.druid.sql.ast.statement.SQLWithSubqueryClause;

public class SubqueryTableSourceAnalyzer extends BaseTableSourceAnalyzer<SQLSubqueryTableSource> {
    private static final FineLoggerProvider logger = AppReuseLogger.getLogger();

    @Override
    public Class<SQLSubqueryTableSource> getTableSourceType() {
        return SQLSubqueryTableSource.class;
    }

    /**
     * 支持select 里面再嵌套子查询
     */
    @Override
    public LineageAnalyzeBlock analyse(SQLSubqueryTableSource tableSource, LineageAnalyzeBlock parentBlock) {
        // select * from (select * from table) 的处理
        SQLSelect select = tableSource.getSelect();
        LineageAnalyzeBlock block = new LineageAnalyzeBlock();

        //处理子查询中的 WITH 写法
        SQLWithSubqueryClause withSubQuery = select.getWithSubQuery();
        if (withSubQuery != null) {
            // The WITH analyzer starts from a new block, so the inner query sees the WITH aliases
            // but no longer the outer parent's tables.
            parentBlock = lineageAnalyzer.analyseFrom(withSubQuery, parentBlock);
        }

        //select与union共同的父类
        SQLTableLineage queryTable = lineageAnalyzer.analyseQuery(select.getQuery(), parentBlock);
        if (queryTable == null) {
            return block;
        }
        //子查询结果已是SELECT类型的表，直接使用
        if (queryTable.getTableType() == SQLTableLineage.LineageTableType.SELECT.getValue()) {
            queryTable.setTableName(tableSource.getAlias());
            block.add(queryTable);
            return block;
        }
        String alias = tableSource.getAlias();
        SQLTableLineage subTable = lineageContext.createSelectTableLineage();
        // With an alias the analysed lineage itself is kept, renamed and aliased, and the freshly
        // created SELECT lineage is not used.
        if (!StringUtils.isEmpty(alias)) {
            queryTable.setTableName(alias);
            queryTable.setAlias(alias);
            subTable = queryTable;
        } else {
            // Without an alias, a new SELECT lineage from the context stands in, taking only the
            // inner query's table name.
            subTable.setTableName(queryTable.getTableName());
            logger.warn("子查询没有设置别名：{}", tableSource.toString());
        }
        block.add(subTable);
        return block;
    }
}
