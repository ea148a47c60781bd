/*
 * Contract for analyzers of one SQLSelectQuery subtype. Each one names the type it handles and
 * builds a table lineage for a query, given the parent block that encloses it.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeContextHolder;
import com.fr.third.alibaba.druid.sql.ast.statement.SQLSelectQuery;

public interface QueryAnalyzer<T extends SQLSelectQuery> extends LineageAnalyzeContextHolder {

    Class<T> getSelectQueryType();

    SQLTableLineage analyse(T query, LineageAnalyzeBlock parent);

}
