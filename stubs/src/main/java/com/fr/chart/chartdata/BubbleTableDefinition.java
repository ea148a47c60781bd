/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.chartdata;


public class BubbleTableDefinition {
    public void setSeriesName(String arg0) {
    }

    public void setBubbleX(String arg0) {
    }

    public void setBubbleY(String arg0) {
    }

    public void setBubbleSize(String arg0) {
    }
}
