package com.lorbenex.consanguinity.fvs.collect;

import java.util.Set;

/**
 * 依赖连接提供者
 */
public interface DependentConnectionProvider{

    /**
     * 连接名
     *
     * @return 依赖的连接名
     */
    Set<String> dependentConnectionNames();
}
