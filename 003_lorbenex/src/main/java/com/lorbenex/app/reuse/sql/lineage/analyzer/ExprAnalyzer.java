/*
 * Contract for per-type expression analyzers. Each one reports the Druid SQLExpr subclass it
 * handles, and turns one such expression, read within a lineage block, into an ordered set of
 * table-field dependencies.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeContextHolder;
import com.fr.third.alibaba.druid.sql.ast.SQLExpr;

import java.util.LinkedHashSet;

/**
 * 表达式解析器，所有的表达式解析都需要实现该接口
 *
 */
public interface ExprAnalyzer<T extends SQLExpr> extends LineageAnalyzeContextHolder {

    Class<T> getSqlExprType();

    LinkedHashSet<SQLTableFieldDependency> analyse(T expr, LineageAnalyzeBlock lineageAnalyzeBlock);
}
