/*
 * Flattens a JOIN into one block that holds the tables of both sides, each side analysed against
 * the parent block. The join condition is then analysed against the combined block. Any
 * dependencies it yields are recorded as a JOIN condition together with the condition text.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.from;

import com.lorbenex.app.reuse.sql.lineage.base.SQLLineageCondition;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.fr.stable.StringUtils;
import com.fr.third.alibaba.druid.sql.ast.SQLExpr;
import com.fr.third.alibaba.druid.sql.ast.statement.SQLJoinTableSource;
import com.fr.third.alibaba.druid.sql.ast.statement.SQLTableSource;

import java.util.LinkedHashSet;

/**
 * JOIN 表
 */
public class JoinTableSourceAnalyzer extends BaseTableSourceAnalyzer<SQLJoinTableSource> {

    @Override
    public Class<SQLJoinTableSource> getTableSourceType() {
        return SQLJoinTableSource.class;
    }

    @Override
    public LineageAnalyzeBlock analyse(SQLJoinTableSource tableSource, LineageAnalyzeBlock parentBlock) {

        LineageAnalyzeBlock currentBlock = new LineageAnalyzeBlock();
        //正常的join左边为主表
        analyseJoinTableSource(currentBlock, tableSource.getLeft(), parentBlock);
        analyseJoinTableSource(currentBlock, tableSource.getRight(), parentBlock);
        SQLExpr conditionExpr = tableSource.getCondition();
        // Runs only after both sides are added, so the ON clause can resolve columns from either
        // side, such as a.id = b.id.
        LinkedHashSet<SQLTableFieldDependency> whereDependencies = lineageAnalyzer.analyseWhere(currentBlock, conditionExpr);
        if (whereDependencies != null) {
            SQLLineageCondition condition = new SQLLineageCondition();
            condition.setConditionType(SQLLineageCondition.LineageConditionType.JOIN);
            condition.setDependencies(whereDependencies);
            condition.setConditionString(conditionExpr.toString());
            currentBlock.addFieldCondition(condition);
        }
        return currentBlock;

    }

    /**
     * 增加别名
     */
    private void analyseJoinTableSource(LineageAnalyzeBlock finalBlock, SQLTableSource tableSource, LineageAnalyzeBlock lastBlock) {
        LineageAnalyzeBlock oneBlock = lineageAnalyzer.analyseFrom(tableSource, lastBlock);
        // The source's alias is copied onto a side's block only when that block holds exactly one
        // table; a multi-table side keeps its tables' own aliases.
        if (oneBlock.size() == 1) {
            //如果lineageAnalyzeBlock 只会有一张表,则把alias表名赋值给Lineage
            String alias = tableSource.getAlias();
            if (!StringUtils.isEmpty(alias)) {
                oneBlock.setAlias(alias);
            }
        }
        finalBlock.add(oneBlock);
    }
}
