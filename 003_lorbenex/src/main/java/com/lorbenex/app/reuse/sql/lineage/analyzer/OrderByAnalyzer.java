/*
 * Contract for ORDER BY analyzers. Unlike the other analyzer interfaces here it is not generic and
 * always takes SQLOrderBy. Given the clause, the current block and a table lineage, it returns an
 * ordered set of the field dependencies it finds.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeContextHolder;
import com.fr.third.alibaba.druid.sql.ast.SQLOrderBy;

import java.util.LinkedHashSet;

public interface OrderByAnalyzer extends LineageAnalyzeContextHolder {
    Class<SQLOrderBy> getType();
    LinkedHashSet<SQLTableFieldDependency> analyse(SQLOrderBy groupBy, LineageAnalyzeBlock lineageAnalyzeBlock, SQLTableLineage fromTableLineage);
}
