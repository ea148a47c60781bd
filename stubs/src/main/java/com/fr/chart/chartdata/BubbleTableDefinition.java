/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.chartdata;


/** A bubble or scatter chart's data-set definition: series, x, y and size columns. */
public class BubbleTableDefinition extends TableDataDefinition {

    private String seriesName;

    private String bubbleX;

    private String bubbleY;

    private String bubbleSize;

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getBubbleX() {
        return bubbleX;
    }

    public void setBubbleX(String bubbleX) {
        this.bubbleX = bubbleX;
    }

    public String getBubbleY() {
        return bubbleY;
    }

    public void setBubbleY(String bubbleY) {
        this.bubbleY = bubbleY;
    }

    public String getBubbleSize() {
        return bubbleSize;
    }

    public void setBubbleSize(String bubbleSize) {
        this.bubbleSize = bubbleSize;
    }
}
