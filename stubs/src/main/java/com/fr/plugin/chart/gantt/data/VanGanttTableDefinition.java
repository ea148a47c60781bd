/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.gantt.data;


public class VanGanttTableDefinition {
    public void setFirstProcess(String arg0) {
    }

    public void setProcessList(java.util.ArrayList<String> arg0) {
    }

    public void setSeriesName(String arg0) {
    }

    public void setStartTime(String arg0) {
    }

    public void setEndTime(String arg0) {
    }

    public void setMarkTime(String arg0) {
    }

    public void setProgress(String arg0) {
    }

    public void setLinkID(String arg0) {
    }
}
