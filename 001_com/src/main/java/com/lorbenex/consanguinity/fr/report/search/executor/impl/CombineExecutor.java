/*
 * Runs several searchers on the same input and concatenates their results in array order.
 */
package com.lorbenex.consanguinity.fr.report.search.executor.impl;

import com.lorbenex.consanguinity.fr.report.search.executor.SearchExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合执行器
 *
 */
public class CombineExecutor<T, U> extends AbstractSearchExecutor<T, U> {
    /*
     * 组合执行器的执行列表
     */
    private SearchExecutor<T, U>[] searchExecutors;

    public CombineExecutor(SearchExecutor<T, U>[] searchExecutors) {
        this.searchExecutors = searchExecutors;
    }

    @Override
    public List<U> search(T t) {
        List<U> list = new ArrayList<>();
        for (SearchExecutor<T, U> searchExecutor : searchExecutors) {
            // 注意，要把excludeTypeList传入进去
            list.addAll(searchExecutor.search(t, excludeTypeList));
        }
        return list;
    }


}
