/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.structure;

import com.fr.plugin.chart.attr.plot.VanChartPlot;
import com.fr.plugin.chart.type.StructureType;

public class VanChartStructurePlot extends VanChartPlot {

    private StructureType structureType = StructureType.VERTICAL;

    public StructureType getStructureType() {
        return structureType;
    }

    public void setStructureType(StructureType structureType) {
        this.structureType = structureType;
    }
}
