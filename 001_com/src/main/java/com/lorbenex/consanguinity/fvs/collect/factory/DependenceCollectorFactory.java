/*
 * Builds dependency collectors, runs their collection step once and returns them ready to read.
 * Cell and chart collectors are created directly. Custom collectors come from a static registry of
 * classes keyed by extension type and are instantiated by reflection. Failed or unregistered
 * custom lookups fall back to a shared empty collector.
 */
package com.lorbenex.consanguinity.fvs.collect.factory;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.consanguinity.fvs.collect.AbstractBasicDependenceCollector;
import com.lorbenex.consanguinity.fvs.collect.BasicDependenceCollector;
import com.lorbenex.consanguinity.fvs.collect.impl.CellElementDependenceCollector;
import com.lorbenex.consanguinity.fvs.collect.impl.ChartCollectionDependenceCollector;
import com.lorbenex.consanguinity.fvs.collect.impl.extension.CustomDependenceCollector;
import com.lorbenex.consanguinity.fvs.collect.impl.extension.DependenceCollectorExtensionType;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.invoke.Reflect;
import com.fr.json.JSONObject;
import com.fr.report.cell.CellElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 收集者工厂
 */
public class DependenceCollectorFactory {

    /**
     * 按扩展类型注册的自定义收集器
     */
    private static final Map<DependenceCollectorExtensionType, Class<? extends CustomDependenceCollector<?>>> EXTENTION_MAP = new HashMap<>();

    /**
     * Registering again for the same type replaces the earlier class, since the map holds one
     * entry per key.
     */
    public static void registerCustomDependenceCollector(DependenceCollectorExtensionType dependenceCollectorType,
                                                         Class<? extends CustomDependenceCollector<?>> collectorClass) {
        EXTENTION_MAP.put(dependenceCollectorType, collectorClass);
    }

    public static void removeCustomDependenceCollector(DependenceCollectorExtensionType dependenceCollectorType) {
        EXTENTION_MAP.remove(dependenceCollectorType);
    }

    public static BasicDependenceCollector getCustomDependenceCollector(DependenceCollectorExtensionType dependenceCollectorType, Object param) {
        Class<? extends CustomDependenceCollector<?>> collectorClass = EXTENTION_MAP.get(DependenceCollectorExtensionType.COMPUTE_ATTRIBUTE);
        if (collectorClass != null) {
            try {
                // Reflect passes param to the collector class's constructor. An exception there or
                // in doCollect is logged, and the empty collector is returned instead.
                CustomDependenceCollector<?> collector = Reflect.on(collectorClass).create(param).get();
                return collect(collector);
            } catch (Exception e) {
                AppReuseLogger.getLogger().error(e, e.getMessage());
            }
        }
        // The same empty instance goes to every caller, so anything added to its sets is seen by
        // all of them.
        return CustomDependenceCollector.EMPTY_COLLECTOR;
    }


    /**
     * The JSON list is passed as the constructor argument of whatever class is registered for
     * COMPUTE_ATTRIBUTE.
     */
    public static BasicDependenceCollector getComputeAttributeDependenceCollectorAndCollect(List<JSONObject> computeAttrJsonArray) {
        return getCustomDependenceCollector(DependenceCollectorExtensionType.COMPUTE_ATTRIBUTE, computeAttrJsonArray);
    }


    public static BasicDependenceCollector getChartCollectionDependenceCollectorAndCollect(ChartCollection chartCollection) {
        return collect(new ChartCollectionDependenceCollector(chartCollection));
    }

    public static BasicDependenceCollector getCellElementDependenceCollectorAndCollect(CellElement cellElement) {
        return collect(new CellElementDependenceCollector(cellElement));
    }


    /**
     * Each public getter creates a fresh collector before calling this, so results never carry
     * over from one element to the next.
     */
    @NotNull
    private static BasicDependenceCollector collect(AbstractBasicDependenceCollector collector) {
        collector.doCollect();
        return collector;
    }


}
