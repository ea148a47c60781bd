/*
 * Base for lineage context holders: setting a context also caches that context's SQL lineage
 * analyzer, so subclasses can use lineageAnalyzer directly afterwards.
 */
package com.lorbenex.app.reuse.sql.lineage.context;

import com.lorbenex.app.reuse.sql.lineage.analyzer.SQLLineageAnalyzer;

/**
 * 实现LineageAnalyzeContextHolder的基类, 通过setLineageContext(LineageAnalyzeContext)便可以直接调用lineageAnalyzer
 */
public class BaseLineageAnalyzerHolder implements LineageAnalyzeContextHolder {

    protected LineageAnalyzeContext lineageContext;

    protected SQLLineageAnalyzer lineageAnalyzer;


    @Override
    public void setLineageContext(LineageAnalyzeContext lineageContext) {
        // The analyzer is read once here, so a later setLineageAnalyzer on the context is not seen
        // until this method runs again.
        this.lineageAnalyzer = lineageContext.getLineageAnalyzer();
        this.lineageContext = lineageContext;
    }
}
