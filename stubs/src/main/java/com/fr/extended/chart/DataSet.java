/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.extended.chart;


public class DataSet {
    public com.fr.extended.chart.AbstractDataConfig getDataConfig() {
        return null;
    }
}
