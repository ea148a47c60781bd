package com.lorbenex.consanguinity.fvs.collect;

import java.util.Set;

/**
 * 依赖数据集
 */
public interface DependentTableProvider {

    /**
     * 依赖的数据集名
     *
     * @return 依赖的数据集名
     */
    Set<String> dependentTableDataNames();
}
