/*
 * Combines the formula, table and connection providers, adding a default merge that copies all
 * three result sets into a NodeBasicDependenceBox, where duplicates collapse.
 */
package com.lorbenex.consanguinity.fvs.collect;

/**
 * 依赖收集器
 */
public interface BasicDependenceCollector extends DependentFormulaProvider, DependentTableProvider, DependentConnectionProvider {

    default void merge(NodeBasicDependenceBox box) {
        box.addConnectionNames(dependentConnectionNames());
        box.addTableDataNames(dependentTableDataNames());
        box.addFormulas(dependentFormulas());
    }
}
