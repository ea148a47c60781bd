/*
 * Registry that maps each ResourceType to the executor classes that search that kind of resource
 * for data connection names. The static block fills the shared map once at class load, and
 * register can append more entries later. search picks an executor for the requested type through
 * SearchExecutorUtils.getExecutor and runs it with the fromResources list.
 */
package com.lorbenex.consanguinity.fr.report.search.executor;

import com.lorbenex.consanguinity.fr.report.search.executor.impl.connection.CellElementConnectionSearchExecutor;
import com.lorbenex.consanguinity.fr.report.search.executor.impl.connection.FormulaConnectionSearchExecutor;
import com.lorbenex.consanguinity.fr.report.search.executor.impl.connection.PresentConnectionSearchExecutor;
import com.lorbenex.consanguinity.fr.report.search.executor.impl.connection.TableDataConnectionSearchExecutor;
import com.lorbenex.consanguinity.fr.report.search.executor.impl.connection.WidgetConnectionSearchExecutor;
import com.lorbenex.consanguinity.fr.report.search.executor.impl.connection.WorkbookConnectionSearchExecutor;
import com.lorbenex.consanguinity.fr.report.search.type.ResourceType;
import com.lorbenex.consanguinity.fr.report.search.utils.SearchExecutorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据连接检索执行器工厂
 *
 */
public class ConnectionSearchExecutorFactory {
    /**
     * Each type holds a list, so several classes can be registered for one type. The same class
     * registered twice is listed twice.
     */
    private static Map<ResourceType, List<Class<? extends SearchExecutor<?, String>>>> allExecutorMap = new HashMap<>();
    static {
        register(ResourceType.WORKBOOK, WorkbookConnectionSearchExecutor.class);
        register(ResourceType.CELL_ELEMENT, CellElementConnectionSearchExecutor.class);
        register(ResourceType.WIDGET, WidgetConnectionSearchExecutor.class);
        register(ResourceType.FORMULA, FormulaConnectionSearchExecutor.class);
        // TABLE_DATA is the type under which the server data set builder searches for connections.
        register(ResourceType.TABLE_DATA, TableDataConnectionSearchExecutor.class);
        register(ResourceType.PRESENT, PresentConnectionSearchExecutor.class);
    }

    public static void register(ResourceType resourceType, Class<? extends SearchExecutor<?, String>> clazz) {
        allExecutorMap.computeIfAbsent(resourceType, s -> new ArrayList<>());
        allExecutorMap.get(resourceType).add(clazz);
    }

    public static <T> List<String> search(T t, ResourceType resourceType) {
        // A top-level search starts with a fresh, empty fromResources list.
        return search(t, resourceType, new ArrayList<>());
    }

    public static <T> List<String> search(T t, ResourceType resourceType, List<ResourceType> fromResources) {
        SearchExecutor<T, String> searchExecutor = SearchExecutorUtils.getExecutor(allExecutorMap, resourceType);
        return searchExecutor.search(t, fromResources);
    }
}
