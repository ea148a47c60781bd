/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.chartdata;


/** A data-set chart definition whose values are summarised by a function. */
public class NormalTableDataDefinition extends TableDataDefinition {

    private com.fr.data.util.function.DataFunction dataFunction;

    public com.fr.data.util.function.DataFunction getDataFunction() {
        return dataFunction;
    }

    public void setDataFunction(com.fr.data.util.function.DataFunction dataFunction) {
        this.dataFunction = dataFunction;
    }
}
