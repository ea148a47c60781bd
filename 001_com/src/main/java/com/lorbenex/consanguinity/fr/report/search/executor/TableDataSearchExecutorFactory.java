/*
 * Registry that maps each ResourceType to the executor classes that search that kind of resource
 * for data set names. Seven types are registered at class load, including TEMPLATE_TABLE_DATA,
 * which neither the connection nor the formula factory registers. search resolves the executor
 * through SearchExecutorUtils.getExecutor and runs it with the fromResources list.
 */
package com.lorbenex.consanguinity.fr.report.search.executor;

import com.lorbenex.consanguinity.fr.report.search.executor.impl.tabledata.CellElementTableDataSearchExecutor;
import com.lorbenex.consanguinity.fr.report.search.executor.impl.tabledata.FormulaTableDataSearchExecutor;
import com.lorbenex.consanguinity.fr.report.search.executor.impl.tabledata.PresentTableDataSearchExecutor;
import com.lorbenex.consanguinity.fr.report.search.executor.impl.tabledata.TableDataSearchExecutor;
import com.lorbenex.consanguinity.fr.report.search.executor.impl.tabledata.WidgetTableDataSearchExecutor;
import com.lorbenex.consanguinity.fr.report.search.executor.impl.tabledata.WorkbookTableDataSearchExecutor;
import com.lorbenex.consanguinity.fr.report.search.executor.impl.tabledata.WorkbookTemplateTableDataSearchExecutor;
import com.lorbenex.consanguinity.fr.report.search.type.ResourceType;
import com.lorbenex.consanguinity.fr.report.search.utils.SearchExecutorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据集检索执行器工厂
 *
 */
public class TableDataSearchExecutorFactory {
    /**
     * The map is static and shared. Each type keeps a list, so repeated registrations of a class
     * appear repeatedly.
     */
    private static Map<ResourceType, List<Class<? extends SearchExecutor<?, String>>>> allExecutorMap = new HashMap<>();

    static {
        register(ResourceType.WORKBOOK, WorkbookTableDataSearchExecutor.class);
        register(ResourceType.CELL_ELEMENT, CellElementTableDataSearchExecutor.class);
        register(ResourceType.WIDGET, WidgetTableDataSearchExecutor.class);
        register(ResourceType.FORMULA, FormulaTableDataSearchExecutor.class);
        // Under TABLE_DATA this finds the data sets that a data set refers to;
        // ServerTableDataConsanguinityBuilderImpl uses it to link server data sets to each other.
        register(ResourceType.TABLE_DATA, TableDataSearchExecutor.class);
        register(ResourceType.TEMPLATE_TABLE_DATA, WorkbookTemplateTableDataSearchExecutor.class);
        register(ResourceType.PRESENT, PresentTableDataSearchExecutor.class);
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
