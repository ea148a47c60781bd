/*
 * A no-op searcher: init ignores the map, and both search methods return a new empty list whatever
 * the input or exclusions.
 */
package com.lorbenex.consanguinity.fr.report.search.executor.impl;

import com.lorbenex.consanguinity.fr.report.search.executor.SearchExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 空执行器
 *
 */
public class EmptySearchExecutor implements SearchExecutor {
    @Override
    public void init(Map allExecutorMap) {
    }

    @Override
    public List search(Object o) {
        return new ArrayList();
    }

    @Override
    public List search(Object o, List exclude) {
        return new ArrayList();
    }
}
