/*
 * Same registry pattern for the formula search executors: each ResourceType maps to executor
 * classes whose results are String lists. Five types are registered at class load, and FORMULA
 * itself has no entry here. search resolves the executor through SearchExecutorUtils.getExecutor
 * and passes on the fromResources list.
 */
package com.lorbenex.consanguinity.fr.report.search.executor;

import com.lorbenex.consanguinity.fr.report.search.executor.impl.formula.CellElementFormulaSearchExecutor;
import com.lorbenex.consanguinity.fr.report.search.executor.impl.formula.PresentFormulaSearchExecutor;
import com.lorbenex.consanguinity.fr.report.search.executor.impl.formula.TableDataFormulaSearchExecutor;
import com.lorbenex.consanguinity.fr.report.search.executor.impl.formula.WidgetFormulaSearchExecutor;
import com.lorbenex.consanguinity.fr.report.search.executor.impl.formula.WorkbookFormulaSearchExecutor;
import com.lorbenex.consanguinity.fr.report.search.type.ResourceType;
import com.lorbenex.consanguinity.fr.report.search.utils.SearchExecutorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公式检索执行器工厂
 *
 */
public class FormulaSearchExecutorFactory {
    private static Map<ResourceType, List<Class<? extends SearchExecutor<?, String>>>> allExecutorMap = new HashMap<>();

    static {
        register(ResourceType.WORKBOOK, WorkbookFormulaSearchExecutor.class);
        register(ResourceType.CELL_ELEMENT, CellElementFormulaSearchExecutor.class);
        register(ResourceType.TABLE_DATA, TableDataFormulaSearchExecutor.class);
        register(ResourceType.WIDGET, WidgetFormulaSearchExecutor.class);
        register(ResourceType.PRESENT, PresentFormulaSearchExecutor.class);
    }

    public static void register(ResourceType resourceType, Class<? extends SearchExecutor<?, String>> clazz) {
        // computeIfAbsent creates the list on the first registration for a type, so the get that
        // follows never returns null.
        allExecutorMap.computeIfAbsent(resourceType, s -> new ArrayList<>());
        allExecutorMap.get(resourceType).add(clazz);
    }

    public static <T> List<String> search(T t, ResourceType resourceType) {
        // The two-argument form starts a search with an empty fromResources list.
        return search(t, resourceType, new ArrayList<>());
    }

    public static <T> List<String> search(T t, ResourceType resourceType, List<ResourceType> fromResources) {
        SearchExecutor<T, String> searchExecutor = SearchExecutorUtils.getExecutor(allExecutorMap, resourceType);
        return searchExecutor.search(t, fromResources);
    }
}
