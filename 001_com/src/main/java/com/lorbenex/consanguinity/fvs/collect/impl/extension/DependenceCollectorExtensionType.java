package com.lorbenex.consanguinity.fvs.collect.impl.extension;

/**
 * 收集扩展的枚举类型
 */
public enum DependenceCollectorExtensionType {
    /**
     * 计算属性的扩展
     */
    COMPUTE_ATTRIBUTE
}
