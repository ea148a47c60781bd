/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.custom;

import com.fr.base.chart.chartdata.TopDefinitionProvider;
import com.fr.plugin.chart.custom.type.CustomPlotType;

import java.util.LinkedHashMap;
import java.util.Map;

/** A combined (custom) chart's data: one definition per kind of plot. */
public class CustomDefinition extends TopDefinitionProvider {

    private Map<CustomPlotType, TopDefinitionProvider> definitionProviderMap = new LinkedHashMap<>();

    public Map<CustomPlotType, TopDefinitionProvider> getDefinitionProviderMap() {
        return definitionProviderMap;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        CustomDefinition cloned = (CustomDefinition) super.clone();
        cloned.definitionProviderMap = new LinkedHashMap<>(definitionProviderMap);
        return cloned;
    }
}
