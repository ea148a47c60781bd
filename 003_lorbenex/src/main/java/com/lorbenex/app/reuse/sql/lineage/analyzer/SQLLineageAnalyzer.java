/*
 * Central contract of the lineage analysis. A statement becomes a table lineage, and a query's
 * FROM sources are gathered into a block. Select items, WHERE, GROUP BY and ORDER BY are then
 * resolved against that block into field dependencies. The per-type analyzers call back into these
 * methods for nested parts; the expression analyzers here use analyseExpr and analyseOrderBy, so
 * the recursion over an expression tree runs through this interface. FROM tables must already be
 * in the block before expressions are read against it, because AllColumnExprAnalyzer takes its
 * tables from block.getTableLineages().
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer;

import com.lorbenex.app.reuse.sql.lineage.base.SQLLineageField;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeContext;
import com.fr.third.alibaba.druid.sql.ast.SQLExpr;
import com.fr.third.alibaba.druid.sql.ast.SQLObject;
import com.fr.third.alibaba.druid.sql.ast.SQLOrderBy;
import com.fr.third.alibaba.druid.sql.ast.SQLStatement;
import com.fr.third.alibaba.druid.sql.ast.statement.SQLSelectGroupByClause;
import com.fr.third.alibaba.druid.sql.ast.statement.SQLSelectItem;
import com.fr.third.alibaba.druid.sql.ast.statement.SQLSelectQuery;

import java.util.LinkedHashSet;

public interface SQLLineageAnalyzer {
    
    /**
     * AllColumnExprAnalyzer gets the lineage table service through this context to load the
     * columns of physical tables.
     */
    LineageAnalyzeContext getContext();
    
    /**
     * 分析SQLStatement 获取血缘关系
     *
     * @param statement SQLStatement
     * @return 血缘关系
     */
    SQLTableLineage analyseStatement(SQLStatement statement);
    
    /**
     * 分析Query，生成SQLTableLineage
     * @param selectQuery 查询表达式
     * @param parent 父级分析区块Block
     * @return SQLTableLineage 血缘关系
     */
    SQLTableLineage analyseQuery(SQLSelectQuery selectQuery, LineageAnalyzeBlock parent);
    
    /**
     * 递归分析from表达式中的所有子表，添加到父Block中并返回
     * @param tableSource from表达式的表引用
     * @param parent 父级分析区块Block
     * @return 添加所有子表的父级分析区块Block
     */
    LineageAnalyzeBlock analyseFrom(SQLObject tableSource, LineageAnalyzeBlock parent);
    
    /**
     * 递归分析Where表达式，添加SQLLineageField中 dependencies
     * @param where where表达式
     * @return 所有的依赖Dependency
     */
    LinkedHashSet<SQLTableFieldDependency> analyseWhere(LineageAnalyzeBlock block, SQLExpr where);
    
    /**
     * 针对每一个SQLLineageField，递归分析表达式，添加SQLLineageField中 dependencies
     *
     * @param block AnalyzeBlock
     * @param expr 表达式
     * @return 所有的依赖Dependency
     */
    LinkedHashSet<SQLTableFieldDependency> analyseExpr(LineageAnalyzeBlock block, SQLExpr expr);
    
    /**
     * AggregateExprAnalyzer also calls this for a window's ORDER BY, passing a new empty
     * SQLTableLineage as tableLineage.
     */
    LinkedHashSet<SQLTableFieldDependency> analyseOrderBy(SQLTableLineage tableLineage, LineageAnalyzeBlock block, SQLOrderBy orderBy);
    
    LinkedHashSet<SQLTableFieldDependency> analyseGroupBy(SQLTableLineage tableLineage, LineageAnalyzeBlock block, SQLSelectGroupByClause groupBy);
    
    /**
     * Produces output fields for one select item, against the given lineage and block.
     */
    LinkedHashSet<SQLLineageField> analyseSelectItem(SQLTableLineage lineage, LineageAnalyzeBlock block, SQLSelectItem item);
    
    /**
     * Produces output fields for a bare select expression, against the given lineage and block.
     */
    LinkedHashSet<SQLLineageField> analyseSelect(SQLTableLineage lineage, LineageAnalyzeBlock block, SQLExpr expr);
}
