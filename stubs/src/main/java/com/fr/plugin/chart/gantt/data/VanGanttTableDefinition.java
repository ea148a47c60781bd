/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.gantt.data;


/** The data-set definition of a gantt chart's tasks. */
public class VanGanttTableDefinition extends com.fr.chart.chartdata.TableDataDefinition {

    private String firstProcess;

    private java.util.ArrayList<String> processList;

    private String seriesName;

    private String startTime;

    private String endTime;

    private String markTime;

    private String progress;

    private String linkID;

    public String getFirstProcess() {
        return firstProcess;
    }

    public void setFirstProcess(String firstProcess) {
        this.firstProcess = firstProcess;
    }

    public java.util.ArrayList<String> getProcessList() {
        return processList;
    }

    public void setProcessList(java.util.ArrayList<String> processList) {
        this.processList = processList;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMarkTime() {
        return markTime;
    }

    public void setMarkTime(String markTime) {
        this.markTime = markTime;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getLinkID() {
        return linkID;
    }

    public void setLinkID(String linkID) {
        this.linkID = linkID;
    }
}
