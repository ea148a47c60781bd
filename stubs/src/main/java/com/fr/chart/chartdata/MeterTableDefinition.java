/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.chartdata;


public class MeterTableDefinition {
    public void setName(String arg0) {
    }

    public void setValue(String arg0) {
    }

    public void setTargetValue(String arg0) {
    }
}
