/*
 * Base for FROM-source analyzers: it pairs the holder's shared lineage context and analyzer with
 * the FromAnalyzer contract for node type T.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer.from;

import com.lorbenex.app.reuse.sql.lineage.analyzer.FromAnalyzer;
import com.lorbenex.app.reuse.sql.lineage.context.BaseLineageAnalyzerHolder;
import com.fr.third.alibaba.druid.sql.ast.SQLObject;

public abstract class BaseTableSourceAnalyzer<T extends SQLObject> extends BaseLineageAnalyzerHolder implements FromAnalyzer<T> {
}
