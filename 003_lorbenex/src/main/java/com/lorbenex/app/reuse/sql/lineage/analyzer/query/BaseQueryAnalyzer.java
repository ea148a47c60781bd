/*
 * Common base for analyzers of select queries, giving them the inherited lineage analyzer and
 * context and a shared way to turn select items into table fields.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.query;

import com.lorbenex.app.reuse.sql.lineage.analyzer.QueryAnalyzer;
import com.lorbenex.app.reuse.sql.lineage.base.SQLLineageField;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.context.BaseLineageAnalyzerHolder;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.fr.third.alibaba.druid.sql.ast.statement.SQLSelectItem;
import com.fr.third.alibaba.druid.sql.ast.statement.SQLSelectQuery;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * 查询语句解析基类
 *
 */
public abstract class BaseQueryAnalyzer<T extends SQLSelectQuery> extends BaseLineageAnalyzerHolder implements QueryAnalyzer<T> {

    /**
     * Resolves each select item in list order through lineageAnalyzer.analyseSelectItem and
     * appends the returned fields directly to the table's field set. Because one item returns a
     * set, it can add several fields, and a field equal to one already present is not added twice.
     */
    protected void selectFieldsAnalyser(SQLTableLineage tableLineage, LineageAnalyzeBlock lineageAnalyzeBlock, List<SQLSelectItem> selectList) {
        for (SQLSelectItem selectItem : selectList) {
            LinkedHashSet<SQLLineageField> fieldLineages = lineageAnalyzer.analyseSelectItem(tableLineage, lineageAnalyzeBlock, selectItem);
            tableLineage.getFields().addAll(fieldLineages);
        }
    }

}
