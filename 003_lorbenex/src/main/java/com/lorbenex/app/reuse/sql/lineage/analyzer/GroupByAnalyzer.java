/*
 * Contract for GROUP BY analyzers, generic over the SQLObjectImpl node they accept. Given that
 * node, the current lineage block and a table lineage, each returns an ordered set of the field
 * dependencies it finds.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeContextHolder;
import com.fr.third.alibaba.druid.sql.ast.SQLObjectImpl;

import java.util.LinkedHashSet;

public interface GroupByAnalyzer<T extends SQLObjectImpl> extends LineageAnalyzeContextHolder {
    Class<T> getType();
    LinkedHashSet<SQLTableFieldDependency> analyse(T groupBy, LineageAnalyzeBlock lineageAnalyzeBlock, SQLTableLineage fromTableLineage);
}
