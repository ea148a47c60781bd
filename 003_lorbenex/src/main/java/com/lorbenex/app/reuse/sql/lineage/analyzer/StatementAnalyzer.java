/*
 * Contract for statement-level analyzers. Each reports the set of SQLStatement classes it accepts,
 * so one analyzer may serve several, and turns a statement into a table lineage.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeContextHolder;
import com.fr.third.alibaba.druid.sql.ast.SQLStatement;

import java.util.Set;

public interface StatementAnalyzer<T extends SQLStatement> extends LineageAnalyzeContextHolder {

    Set<Class<? extends SQLStatement>> parseSqlStatements();

    SQLTableLineage analyse(T sql);


}
