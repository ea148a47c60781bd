package com.lorbenex.app.reuse.core.extension.lifecycle;

import com.lorbenex.app.reuse.core.extension.ExtensionPoint;

/**
 * 扩展生命周期
 */
public interface LifeCycle<T> extends ExtensionPoint {

    /**
     * 前置流程
     * @param context 上下文
     */
    void before(T context);

    /**
     * 后置流程
     * @param context 上下文
     */
    void after(T context);

    /**
     * Defaults to true, so an implementation takes part for every context unless it overrides this
     * check.
     */
    default boolean accept(T context) {
        return true;
    }
}
