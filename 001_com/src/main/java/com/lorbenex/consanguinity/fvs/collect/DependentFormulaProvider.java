package com.lorbenex.consanguinity.fvs.collect;

import java.util.Set;

/**
 * 依赖公式
 * 不只是数据集的
 */
public interface DependentFormulaProvider{

    /**
     * 依赖公式
     *
     * @return 依赖的公式
     */
    Set<String> dependentFormulas();
}
