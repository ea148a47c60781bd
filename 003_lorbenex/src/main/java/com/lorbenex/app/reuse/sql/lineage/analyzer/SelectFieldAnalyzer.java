/*
 * Contract for select-list analyzers, one per SQLExpr subtype. Each names its type and turns a
 * select expression into SQLLineageField outputs of the given table lineage, with the block
 * holding the source tables.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer;

import com.lorbenex.app.reuse.sql.lineage.base.SQLLineageField;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeContextHolder;
import com.fr.third.alibaba.druid.sql.ast.SQLExpr;

import java.util.LinkedHashSet;

/**
 * Select表达式分析器，针对不同的Select表达式实现该接口
 */
public interface SelectFieldAnalyzer<T extends SQLExpr> extends LineageAnalyzeContextHolder {

    Class<T> getSelectFieldType();

    LinkedHashSet<SQLLineageField> analyse(T sqlExpr, SQLTableLineage lineage, LineageAnalyzeBlock block);

}
