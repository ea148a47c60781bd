/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.custom;

import com.fr.plugin.chart.attr.plot.VanChartPlot;
import com.fr.plugin.chart.custom.type.CustomPlotType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tells the kind of a sub plot of a combined (custom) chart by its class, from what was registered.
 */
public class CustomPlotFactory {

    private static final Map<Class<? extends VanChartPlot>, CustomPlotType> TYPES = new ConcurrentHashMap<>();

    private CustomPlotFactory() {
    }

    public static void register(Class<? extends VanChartPlot> plotClass, CustomPlotType type) {
        TYPES.put(plotClass, type);
    }

    /**
     * The registered kind of the plot's class or of its nearest registered super class; null when
     * none is registered.
     */
    public static CustomPlotType getCustomType(VanChartPlot plot) {
        if (plot == null) {
            return null;
        }
        for (Class<?> c = plot.getClass(); c != null && VanChartPlot.class.isAssignableFrom(c); c = c.getSuperclass()) {
            CustomPlotType type = TYPES.get(c);
            if (type != null) {
                return type;
            }
        }
        return null;
    }
}
