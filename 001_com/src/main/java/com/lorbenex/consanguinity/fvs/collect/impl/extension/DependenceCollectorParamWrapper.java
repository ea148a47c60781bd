/*
 * Holds one typed value for a custom collector; the reference is fixed at construction.
 */
package com.lorbenex.consanguinity.fvs.collect.impl.extension;

/**
 * 参数包装器
 */
public class DependenceCollectorParamWrapper<T>{

    private final T param;

    public DependenceCollectorParamWrapper(T param) {
        this.param = param;
    }

    public T getParam() {
        return param;
    }
}
