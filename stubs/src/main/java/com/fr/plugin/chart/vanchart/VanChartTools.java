/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.vanchart;

/** The tool buttons shown on a chart: sort, export, full screen. */
public class VanChartTools implements Cloneable {

    private boolean sort = true;
    private boolean export = true;
    private boolean fullScreen = true;

    public boolean isSort() {
        return sort;
    }

    public void setSort(boolean sort) {
        this.sort = sort;
    }

    public boolean isExport() {
        return export;
    }

    public void setExport(boolean export) {
        this.export = export;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    @Override
    public VanChartTools clone() throws CloneNotSupportedException {
        return (VanChartTools) super.clone();
    }
}
