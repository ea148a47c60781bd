/*
 * Base type for statement analyzers: it joins the lineage-analyzer holder base class to the
 * StatementAnalyzer contract for one Druid SQL statement type T.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.statement;

import com.lorbenex.app.reuse.sql.lineage.analyzer.StatementAnalyzer;
import com.lorbenex.app.reuse.sql.lineage.context.BaseLineageAnalyzerHolder;
import com.fr.third.alibaba.druid.sql.ast.SQLStatement;

public abstract class BaseStatementAnalyzer<T extends SQLStatement> extends BaseLineageAnalyzerHolder
        implements StatementAnalyzer<T> {
}
