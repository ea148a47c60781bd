/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.drillmap.data;

import com.fr.base.chart.chartdata.TopDefinitionProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A drill map's data: either one bottom-level definition, or one definition per drill layer.
 */
public class DrillMapDefinition extends TopDefinitionProvider {

    private boolean fromBottomData;
    private TopDefinitionProvider bottomDataDefinition;
    private List<TopDefinitionProvider> eachLayerDataDefinitionList = new ArrayList<>();

    public boolean isFromBottomData() {
        return fromBottomData;
    }

    public void setFromBottomData(boolean fromBottomData) {
        this.fromBottomData = fromBottomData;
    }

    public TopDefinitionProvider getBottomDataDefinition() {
        return bottomDataDefinition;
    }

    public void setBottomDataDefinition(TopDefinitionProvider bottomDataDefinition) {
        this.bottomDataDefinition = bottomDataDefinition;
    }

    public List<TopDefinitionProvider> getEachLayerDataDefinitionList() {
        return eachLayerDataDefinitionList;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        DrillMapDefinition cloned = (DrillMapDefinition) super.clone();
        cloned.eachLayerDataDefinitionList = new ArrayList<>(eachLayerDataDefinitionList);
        return cloned;
    }
}
