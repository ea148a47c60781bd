/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.chartattr;


public class ChartCollection implements com.fr.stable.xml.XMLReadable {
    public void addChart(com.fr.chartx.attr.ChartProvider arg0) {
    }

    public <T> T getChart(int arg0, Class<T> arg1) {
        return null;
    }

    public com.fr.chart.base.AttrChangeConfig getChangeConfigAttr() {
        return null;
    }

    public int getChartCount() {
        return 0;
    }

    public void renameTableData(String arg0, String arg1) {
    }

    public Object getSelectedChartProvider(Class arg0) {
        return null;
    }

    public <T> T getSelectedChart(Class<T> arg0) {
        return null;
    }

    public void readXML(com.fr.stable.xml.XMLableReader reader) {
    }
}
