package com.fr.plugin.wysiwyg.component;

import com.fr.form.FormElementCaseResultProvider;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.form.ui.ElementCaseEditorProvider;
import com.fr.general.ComparatorUtils;
import com.fr.plugin.wysiwyg.report.DuchampElementCaseWidget;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The interface Ec unit.
 */
public interface ECUnit {
    /**
     * Gets result ec map.
     *
     * @return the result ec map
     */
    ConcurrentHashMap<String, FormElementCaseResultProvider> getResultECMap();

    /**
     * Clear result element case.
     * 清除结果用展现数据的名称
     *
     * @param widgetName  the widget name
     */
    void clearResultElementCase(String widgetName);

    /**
     * Clear all result element cases.
     */
    void clearResultElementCase();

    /**
     * @return the ec map
     */
    Map<String, DuchampElementCaseWidget> getECMap();

    /**
     * Add ec widget.
     *
     * @param widgetID             the widget id
     * @param jsonWidget     the parsed widget
     */
    void addECWidget(String widgetID, DuchampElementCaseWidget jsonWidget);

    /**
     * Gets ec widget.
     *
     * @param widgetID the id
     * @return the ec widget
     */
    DuchampElementCaseWidget getECWidget(String widgetID);

    /**
     * 按照ID区分了元素格信息
     *
     * @return the elementcase map
     */
    default Map<String, ElementCaseEditor> getElementCasesWithID() {
        // Keys are widget IDs from getECMap(), values are their editors.
        Map<String, ElementCaseEditor> result = new HashMap<>();
        getECMap().forEach((id, duchampElementCaseWidget) -> {
            result.put(id, duchampElementCaseWidget.getEditor());
        });
        return result;
    }

    /**
     * 按照ID区分得到的全部的元素格，找到第一个name相同的元素格
     *
     * @param name 需要查询的元素格名称
     * @return 根据名称查到的元素格
     */
    default ElementCaseEditor getElementCaseEditorByName(String name) {
        // Names are compared case-insensitively. A null name or a null editor widget name throws.
        // With duplicate names, the first match depends on the map's iteration order.
        for (DuchampElementCaseWidget duchampElementCaseWidget : getECMap().values()) {
            if (ComparatorUtils.equals(name.toUpperCase(), duchampElementCaseWidget.getEditor().getWidgetName().toUpperCase())) {
                return duchampElementCaseWidget.getEditor();
            }
        }
        return null;
    }

    /**
     * Gets elementcases.
     *
     * @return the elementcases
     */
    default ElementCaseEditorProvider[] getElementCases() {
        // The array order follows the map's iteration order.
        return getElementCasesWithID().values().toArray(new ElementCaseEditorProvider[0]);
    }

    /**
     * 根据元素格的名称找到ID
     *
     * @param name 需要查询的元素格名称
     * @return 元素格的ID
     */
    default String findECWidgetIdByName(String name) {
        // Throws unless the implementation overrides it.
        throw new UnsupportedOperationException();
    }

    /**
     * 得到现在所有元素格的ID
     *
     * @return ECWidgetIds string [ ]
     */
    default String[] getAllECWidgetIds() {
        // Throws unless the implementation overrides it.
        throw new UnsupportedOperationException();
    }
}
