package com.lorbenex.consanguinity.fr.report.search.executor;

import com.lorbenex.consanguinity.fr.report.search.type.ResourceType;

import java.util.List;
import java.util.Map;

/**
 * 检索执行器接口
 *
 */
public interface SearchExecutor<T, U> {
    /**
     * 初始化
     */
    public void init(Map<ResourceType, List<Class<? extends SearchExecutor<?, U>>>> allExecutorMap);

    /**
     * 检索
     */
    public List<U> search(T t);

    /**
     * 检索
     */
    public List<U> search(T t, List<ResourceType> fromResources);
}
