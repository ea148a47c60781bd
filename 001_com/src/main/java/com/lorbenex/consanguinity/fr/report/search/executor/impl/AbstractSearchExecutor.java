/*
 * Base for searchers that gather values of type U from a source of type T: init keeps a private
 * copy of the type-to-executor map, and search with exclusions prunes that copy, runs the
 * subclass's search and deduplicates the result.
 */
package com.lorbenex.consanguinity.fr.report.search.executor.impl;

import com.lorbenex.consanguinity.fr.report.search.executor.SearchExecutor;
import com.lorbenex.consanguinity.fr.report.search.type.ResourceType;
import com.lorbenex.consanguinity.fr.report.search.utils.SearchExecutorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public abstract class AbstractSearchExecutor<T, U> implements SearchExecutor<T, U> {
    private Map<ResourceType, List<Class<? extends SearchExecutor<?, U>>>> allExecutorMap = new HashMap<>();

    protected List<ResourceType> excludeTypeList = new ArrayList<>();

    /**
     * Only the outer map is copied, so removals below never change the caller's map.
     */
    @Override
    public final void init(Map<ResourceType, List<Class<? extends SearchExecutor<?, U>>>> allExecutorMap) {
        // 复制一份，不更改原对象
        this.allExecutorMap = new HashMap<>(allExecutorMap);
    }

    @Override
    public final List<U> search(T t, List<ResourceType> excludeTypeList) {
        // Set before search(t) runs because subclasses forward it to factories and child
        // executors.
        this.excludeTypeList = excludeTypeList;

        // 删除掉所有不需要执行的
        for (ResourceType excludeType : excludeTypeList) {
            // Removals persist on this instance across later calls.
            allExecutorMap.remove(excludeType);
        }
        List<U> result = search(t);
        if (result == null) {
            return new ArrayList<>();
        }
        // distinct keeps the first of equal values in order, so [a, b, a] becomes [a, b].
        return result.stream().distinct().collect(Collectors.toList());
    }

    protected SearchExecutor getExecutor(ResourceType type) {
        return SearchExecutorUtils.getExecutor(allExecutorMap, type);
    }
}
