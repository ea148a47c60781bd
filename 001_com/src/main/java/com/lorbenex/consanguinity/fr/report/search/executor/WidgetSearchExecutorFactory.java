/*
 * Registry of widget search executors, registered only for WORKBOOK and CELL_ELEMENT. Unlike the
 * other factories, it returns Widget objects rather than strings and calls the one-argument
 * search, so no fromResources list is passed.
 */
package com.lorbenex.consanguinity.fr.report.search.executor;

import com.lorbenex.consanguinity.fr.report.search.executor.impl.widget.CellElementWidgetSearchExecutor;
import com.lorbenex.consanguinity.fr.report.search.executor.impl.widget.WorkbookWidgetSearchExecutor;
import com.lorbenex.consanguinity.fr.report.search.type.ResourceType;
import com.lorbenex.consanguinity.fr.report.search.utils.SearchExecutorUtils;
import com.fr.form.ui.Widget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 控件检索执行器工厂
 *
 */
public class WidgetSearchExecutorFactory {
    private static Map<ResourceType, List<Class<? extends SearchExecutor<?, Widget>>>> allExecutorMap = new HashMap<>();

    static {
        register(ResourceType.WORKBOOK, WorkbookWidgetSearchExecutor.class);
        register(ResourceType.CELL_ELEMENT, CellElementWidgetSearchExecutor.class);
    }

    public static void register(ResourceType resourceType, Class<? extends SearchExecutor<?, Widget>> clazz) {
        allExecutorMap.computeIfAbsent(resourceType, s -> new ArrayList<>());
        // Registering a class again for the same type lists it again.
        allExecutorMap.get(resourceType).add(clazz);
    }

    public static <T> List<Widget> search(T t, ResourceType resourceType) {
        // The executor is resolved from this factory's own map, which is separate from the maps of
        // the factories that return strings.
        SearchExecutor<T, Widget> searchExecutor = SearchExecutorUtils.getExecutor(allExecutorMap, resourceType);
        return searchExecutor.search(t);
    }
}
