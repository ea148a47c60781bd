/*
 * Contract for analyzers of FROM-clause sources. Each one names the SQLObject type it handles,
 * reads one table source into the given lineage block and returns a block.
 */
package com.lorbenex.app.reuse.sql.lineage.analyzer;

import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeContextHolder;
import com.fr.third.alibaba.druid.sql.ast.SQLObject;

public interface FromAnalyzer<T extends SQLObject> extends LineageAnalyzeContextHolder {
    
    Class<T> getTableSourceType();
    
    LineageAnalyzeBlock analyse(T tableSource, LineageAnalyzeBlock lineageAnalyzeBlock);
}
