package com.lorbenex.consanguinity.fr.report.search.utils;

import com.lorbenex.consanguinity.fr.report.search.executor.SearchExecutor;
import com.lorbenex.consanguinity.fr.report.search.executor.impl.CombineExecutor;
import com.lorbenex.consanguinity.fr.report.search.executor.impl.EmptySearchExecutor;
import com.lorbenex.consanguinity.fr.report.search.type.ResourceType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Creates the search executor registered for a resource type.
 */
public class SearchExecutorUtils {

    private SearchExecutorUtils() {
    }

    /**
     * A new executor each call, initialised with the map so it can find its child executors: no
     * class registered gives an empty executor, one class an instance of it, several classes one
     * executor combining them in registration order.
     */
    @SuppressWarnings("unchecked")
    public static <T, U> SearchExecutor<T, U> getExecutor(Map<ResourceType, List<Class<? extends SearchExecutor<?, U>>>> allExecutorMap, ResourceType resourceType) {
        List<Class<? extends SearchExecutor<?, U>>> classes = allExecutorMap.get(resourceType);
        if (classes == null || classes.isEmpty()) {
            return new EmptySearchExecutor();
        }
        List<SearchExecutor<T, U>> executors = new ArrayList<>();
        for (Class<? extends SearchExecutor<?, U>> clazz : classes) {
            // The class is created afresh for every call, so executors share no state between
            // calls.
            SearchExecutor<T, U> executor = (SearchExecutor<T, U>) newInstance(clazz);
            // Each executor gets the whole map, not only its own entry.
            executor.init(allExecutorMap);
            executors.add(executor);
        }
        // A single executor is returned as it is, without a combining wrapper.
        if (executors.size() == 1) {
            return executors.get(0);
        }
        CombineExecutor<T, U> combineExecutor = new CombineExecutor<>(executors.toArray(new SearchExecutor[0]));
        // The combiner is initialised with the same map; the executors it holds were already
        // initialised in the loop.
        combineExecutor.init(allExecutorMap);
        return combineExecutor;
    }

    private static SearchExecutor<?, ?> newInstance(Class<? extends SearchExecutor<?, ?>> clazz) {
        try {
            // Each registered class needs a no-argument constructor this class can call. Any
            // reflective failure, including an exception thrown by the constructor, becomes an
            // IllegalStateException naming the class.
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create search executor " + clazz.getName(), e);
        }
    }
}
