package com.lorbenex.app.reuse.sql.lineage.context;

/**
 * 血缘分析对象的持有者，用于统一处理解析过程中的Lineage定义
 */
public interface LineageAnalyzeContextHolder {

    /**
     * 设置解析上下文LineageAnalyzeContext
     *
     * @param lineageContext 血缘解析上下文
     */
    void setLineageContext(LineageAnalyzeContext lineageContext);

}
