/*
 * Lifecycle hooks run around analysis of business components, all sharing one fixed extension key
 * by default.
 */
package com.lorbenex.app.reuse.core.extension.lifecycle;

import com.lorbenex.app.reuse.core.analyze.AnalyzeContext;

/**
 * 分析所有业务组件扩展
 */
public interface ExportAnalyzeLifeCycle extends LifeCycle<AnalyzeContext> {

    @Override
    default String extensionKey() {
        return "analyzeAllLifeCycleKey";
    }
}
