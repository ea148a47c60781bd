/*
 * Handles a parenthesised UNION used as a FROM source. The union is analysed as one query against
 * the parent block. Its lineage, renamed to the source's alias when one is given, forms a
 * one-table block.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.from;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.fr.stable.StringUtils;
import com.fr.third.alibaba.druid.sql.ast.statement.SQLUnionQueryTableSource;

public class UnionQueryTableSourceAnalyzer extends BaseTableSourceAnalyzer<SQLUnionQueryTableSource> {


    @Override
    public Class<SQLUnionQueryTableSource> getTableSourceType() {
        return SQLUnionQueryTableSource.class;
    }


    @Override
    public LineageAnalyzeBlock analyse(SQLUnionQueryTableSource tableSource, LineageAnalyzeBlock parentBlock) {
        SQLTableLineage tableLineage = lineageAnalyzer.analyseQuery(tableSource.getUnion(), parentBlock);
        String alias = tableSource.getAlias();
        // Without an alias the lineage keeps the name the query analysis gave it.
        if (!StringUtils.isEmpty(alias)) {
            tableLineage.setTableName(alias);
        }
        LineageAnalyzeBlock tableLineages = new LineageAnalyzeBlock();
        tableLineages.add(tableLineage);
        return tableLineages;

    }
}
