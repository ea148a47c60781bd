/*
 * Builds the lineage of one SELECT query block as a new select table. The FROM source is resolved
 * first into a block of source tables, and the select items are then resolved into fields of the
 * new table. The WHERE, ORDER BY and GROUP BY clauses are each turned into a condition holding
 * their dependencies, and any field conditions stored on the block are appended last. ORDER BY and
 * GROUP BY are resolved against the select table after it has been filled.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.query;

import com.lorbenex.app.reuse.sql.lineage.base.SQLLineageCondition;
import com.lorbenex.app.reuse.sql.lineage.base.SQLLineageField;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.lorbenex.app.reuse.sql.lineage.exceptions.FieldNotFoundException;
import com.lorbenex.app.reuse.sql.lineage.exceptions.LineageRuntimeException;
import com.lorbenex.app.reuse.sql.lineage.exceptions.TableNotFoundException;
import com.fr.stable.collections.CollectionUtils;
import com.fr.third.alibaba.druid.sql.ast.SQLExpr;
import com.fr.third.alibaba.druid.sql.ast.statement.SQLSelectItem;
import com.fr.third.alibaba.druid.sql.ast.statement.SQLSelectQueryBlock;
import com.fr.third.alibaba.druid.sql.ast.statement.SQLTableSource;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * 解析select查询块
 *
 */
public class SelectQueryBlockAnalyzer extends BaseQueryAnalyzer<SQLSelectQueryBlock> {


    @Override
    public Class<SQLSelectQueryBlock> getSelectQueryType() {
        return SQLSelectQueryBlock.class;
    }

    @Override
    public SQLTableLineage analyse(SQLSelectQueryBlock sqlSelectQuery, LineageAnalyzeBlock lineageAnalyzeBlock) {
        LineageAnalyzeBlock block;
        SQLTableSource from = sqlSelectQuery.getFrom();
        // Without a FROM clause, e.g. SELECT 1, the block is a new empty one, so the single-table
        // path below runs with zero tables.
        if (from != null) {
            block = lineageAnalyzer.analyseFrom(from, lineageAnalyzeBlock);
        } else {
            block = new LineageAnalyzeBlock();
        }
        List<SQLSelectItem> selectList = sqlSelectQuery.getSelectList();
        // An empty or null select list is rejected before the select table is created.
        if (CollectionUtils.isEmpty(selectList)) {
            throw new LineageRuntimeException("当前select为空！");
        }
        SQLTableLineage selectTable = lineageContext.createSelectTableLineage();
        // With zero or one source table, every item is resolved against the whole block in one
        // pass. With two or more tables, e.g. a join, each table is tried alone.
        if (block.size() <= 1) {
            if (block.size() == 1) {
                SQLTableLineage tableLineage = block.getFirst();
                // For a physical table, analyseSelect runs on each select expression against that
                // table before the fields are collected. For any other table type this step is
                // skipped.
                if (tableLineage.getTableType() == SQLTableLineage.LineageTableType.PHYSICAL.getValue()) {
                    for (SQLSelectItem selectItem : selectList) {
                        SQLExpr expr = selectItem.getExpr();
                        lineageAnalyzer.analyseSelect(tableLineage, block, expr);
                    }
                }
            }
            selectFieldsAnalyser(selectTable, block, selectList);
        } else {
            // Each table is wrapped in its own one-table block, so an item is resolved against
            // that table only.
            for (SQLTableLineage table : block.getTableLineages()) {
                LineageAnalyzeBlock tryTables = new LineageAnalyzeBlock();
                tryTables.add(table);
                for (SQLSelectItem selectItem : selectList) {
                    // An item that raises FieldNotFoundException or TableNotFoundException for
                    // this table is skipped for it and still tried against the remaining tables.
                    try {
                        LinkedHashSet<SQLLineageField> fields = lineageAnalyzer.analyseSelectItem(table, tryTables, selectItem);
                        if (!CollectionUtils.isEmpty(fields)) {
                            fields.forEach(field -> {
                                String fieldName = field.getFieldName();
                                // Fields are merged by name. The first table that yields a name
                                // creates the field. A later table yielding the same name
                                // overwrites its type, valuable flag, comment and data type, while
                                // its dependencies are added to the existing ones.
                                SQLLineageField selectField = selectTable.getField(fieldName);
                                if (selectField == null) {
                                    selectField = new SQLLineageField();
                                    selectField.setFieldName(fieldName);
                                    selectTable.addField(selectField);
                                }
                                selectField.setFieldType(field.getFieldType());
                                selectField.setValuable(field.getValuable());
                                selectField.setComment(field.getComment());
                                selectField.setDataType(field.getDataType());
                                selectField.addDependencies(field.getDependencies());
                            });
                        }
                    } catch (FieldNotFoundException | TableNotFoundException e) {
                        //查到这里这种情况则忽略
                    }
                }
            }
        }
        //where
        LinkedHashSet<SQLLineageCondition> conditions = selectTable.getConditions();
        // WHERE is resolved against the source block only. A null result records no condition;
        // otherwise the clause's toString text becomes the condition string.
        LinkedHashSet<SQLTableFieldDependency> whereDependencies = lineageAnalyzer.analyseWhere(block, sqlSelectQuery.getWhere());
        if (whereDependencies != null) {
            SQLLineageCondition condition = new SQLLineageCondition();
            condition.setConditionType(SQLLineageCondition.LineageConditionType.WHERE);
            condition.setConditionString(sqlSelectQuery.getWhere().toString());
            condition.setDependencies(whereDependencies);
            conditions.add(condition);
        }
        //order
        LinkedHashSet<SQLTableFieldDependency> orderDependencies = lineageAnalyzer.analyseOrderBy(selectTable, block, sqlSelectQuery.getOrderBy());
        // ORDER BY and GROUP BY also receive the select table, unlike WHERE, and likewise add a
        // condition only when the result is not null.
        if (orderDependencies != null) {
            SQLLineageCondition condition = new SQLLineageCondition();
            condition.setConditionType(SQLLineageCondition.LineageConditionType.ORDER);
            condition.setConditionString(sqlSelectQuery.getOrderBy().toString());
            condition.setDependencies(orderDependencies);
            conditions.add(condition);
        }
        //group by
        LinkedHashSet<SQLTableFieldDependency> groupByDependencies = lineageAnalyzer.analyseGroupBy(selectTable, block, sqlSelectQuery.getGroupBy());
        if (groupByDependencies != null) {
            SQLLineageCondition condition = new SQLLineageCondition();
            condition.setConditionType(SQLLineageCondition.LineageConditionType.GROUP_BY);
            condition.setConditionString(sqlSelectQuery.getGroupBy().toString());
            condition.setDependencies(groupByDependencies);
            conditions.add(condition);
        }
        // Conditions stored on the block are appended after the clause conditions.
        LinkedHashSet<SQLLineageCondition> fieldConditions = block.getFieldConditions();
        if (!CollectionUtils.isEmpty(fieldConditions)) {
            conditions.addAll(fieldConditions);
        }
        return selectTable;
    }
}
