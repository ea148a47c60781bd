/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.vanchart;


public class VanChart implements com.fr.chartx.attr.ChartProvider, Cloneable {

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public Object getTitle() {
        return null;
    }

    public void setBackground(Object arg0) {
    }

    public Object getVanChartTools() {
        return null;
    }

    public Object getPlot() {
        return null;
    }

    public void setThemeCustom() {
    }

    public void setAutoThemeCustom() {
    }

    public void setBorderStyle(int arg0) {
    }

    public Object getRefreshMoreLabel() {
        return null;
    }

    public com.fr.base.chart.chartdata.TopDefinitionProvider getFilterDefinition() {
        return null;
    }

    public void setFilterDefinition(com.fr.base.chart.chartdata.TopDefinitionProvider arg0) {
    }
}
