/*
 * Base for collectors that fill three sets of names in doCollect and expose them through the
 * provider getters. The getters return the fields themselves, not copies, so results only appear
 * after doCollect has run.
 */
package com.lorbenex.consanguinity.fvs.collect;

import java.util.HashSet;
import java.util.Set;

/**
 * 基础依赖
 */
public abstract class AbstractBasicDependenceCollector implements BasicDependenceCollector {

    protected final Set<String> dependentFormulas = new HashSet<>();

    protected final Set<String> dependentTableNames = new HashSet<>();

    protected final Set<String> dependentConnectionNames = new HashSet<>();

    /**
     * 收集依赖
     */
    public abstract void doCollect();

    @Override
    public Set<String> dependentFormulas() {
        return dependentFormulas;
    }

    @Override
    public Set<String> dependentTableDataNames() {
        return dependentTableNames;
    }

    @Override
    public Set<String> dependentConnectionNames() {
        return dependentConnectionNames;
    }


}
