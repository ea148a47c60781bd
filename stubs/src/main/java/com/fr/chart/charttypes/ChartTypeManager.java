/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.charttypes;

import com.fr.chart.impl.AbstractChartType;
import com.fr.chartx.attr.ChartProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's chart registry: the chart types by chart id, in the order they were registered.
 * A type is registered under the id of its first chart unless an id is given.
 */
public class ChartTypeManager {

    private static final ChartTypeManager INSTANCE = new ChartTypeManager();

    private final Map<String, AbstractChartType> types = new LinkedHashMap<String, AbstractChartType>();
    /** The designer's side of each chart type, by chart id; kept as objects so the server needs no designer classes. */
    private final Map<String, Object> uis = new LinkedHashMap<String, Object>();

    public static ChartTypeManager getInstance() {
        return INSTANCE;
    }

    /** The registry; the types are registered by the time a caller gets it. */
    public static ChartTypeManager getInstanceWithCheck() {
        return INSTANCE;
    }

    public synchronized String register(AbstractChartType type) {
        ChartProvider[] charts = type.getChartTypes();
        if (charts == null || charts.length == 0 || charts[0].getID() == null) {
            throw new IllegalArgumentException("chart type " + type.getClass().getName() + " has no chart with an id");
        }
        String id = charts[0].getID();
        register(id, type);
        return id;
    }

    public synchronized void register(String chartID, AbstractChartType type) {
        types.put(chartID, type);
    }

    public synchronized void remove(String chartID) {
        types.remove(chartID);
        uis.remove(chartID);
    }

    /** Registers how the designer offers the chart type of the id. */
    public synchronized void registerUI(String chartID, Object ui) {
        uis.put(chartID, ui);
    }

    public synchronized Object getUI(String chartID) {
        return uis.get(chartID);
    }

    /** The ids the designer's chart dialog offers: those with both a type and a designer side. */
    public synchronized List<String> getOfferedChartIDs() {
        List<String> ids = new ArrayList<String>();
        for (String id : types.keySet()) {
            if (uis.containsKey(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    public synchronized AbstractChartType getChartType(String chartID) {
        return types.get(chartID);
    }

    /** The charts of the type registered under the id; none when no type is. */
    public synchronized ChartProvider[] getCharts(String chartID) {
        AbstractChartType type = types.get(chartID);
        return type == null ? new ChartProvider[0] : type.getChartTypes();
    }

    public synchronized List<String> getChartIDs() {
        return new ArrayList<String>(types.keySet());
    }
}
