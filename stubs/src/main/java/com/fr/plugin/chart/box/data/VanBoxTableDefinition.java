/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.box.data;


public class VanBoxTableDefinition extends com.fr.chart.chartdata.TableDataDefinition {
    private com.fr.chart.chartdata.NormalTableDataDefinition detailedDefinition;
    private VanBoxTableResultDefinition resultDefinition;

    public com.fr.chart.chartdata.NormalTableDataDefinition getDetailedDefinition() {
        return detailedDefinition;
    }

    public VanBoxTableResultDefinition getResultDefinition() {
        return resultDefinition;
    }

    public void setResultDefinition(VanBoxTableResultDefinition resultDefinition) {
        this.resultDefinition = resultDefinition;
    }

    public void setDetailedDefinition(com.fr.chart.chartdata.NormalTableDataDefinition detailedDefinition) {
        this.detailedDefinition = detailedDefinition;
    }
}
