/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.chart.result;


public class WebChartIDInfo {

    private int sheetIndex;
    private String name;
    private String ecName;

    public WebChartIDInfo() {
    }

    public WebChartIDInfo(int sheetIndex, String name, String ecName) {
        this.sheetIndex = sheetIndex;
        this.name = name;
        this.ecName = ecName;
    }

    /** The id of a chart widget of a visual template: named by the widget, on the first sheet. */
    public static WebChartIDInfo createDuchampChartIDInfo(String widgetID) {
        return new WebChartIDInfo(0, widgetID, null);
    }

    public int getSheetIndex() {
        return sheetIndex;
    }

    public String getName() {
        return name;
    }

    public String getEcName() {
        return ecName;
    }
}
