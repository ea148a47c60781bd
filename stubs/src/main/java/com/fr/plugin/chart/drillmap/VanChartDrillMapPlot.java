/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.drillmap;

import com.fr.js.NameJavaScriptGroup;
import com.fr.plugin.chart.map.VanChartMapPlot;
import com.fr.plugin.chart.type.MapType;

import java.util.ArrayList;
import java.util.List;

/**
 * A map chart the reader drills into, layer by layer.
 */
public class VanChartDrillMapPlot extends VanChartMapPlot {

    private List<MapType> layerMapTypeList = new ArrayList<>();
    private NameJavaScriptGroup drillUpHyperLink;
    private com.fr.chart.base.DrillMapTools drillMapTools;

    public List<MapType> getLayerMapTypeList() {
        return layerMapTypeList;
    }

    public NameJavaScriptGroup getDrillUpHyperLink() {
        return drillUpHyperLink;
    }

    public void setDrillUpHyperLink(NameJavaScriptGroup drillUpHyperLink) {
        this.drillUpHyperLink = drillUpHyperLink;
    }

    public com.fr.chart.base.DrillMapTools getDrillMapTools() {
        return drillMapTools;
    }

    public void setDrillMapTools(com.fr.chart.base.DrillMapTools drillMapTools) {
        this.drillMapTools = drillMapTools;
    }
}
