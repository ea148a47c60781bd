/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.extended.chart;


public class ToHyperlinkJSONHelper {
    public static void addIDInfoToLinkGroup(com.fr.js.NameJavaScriptGroup arg0, com.fr.base.chart.result.WebChartIDInfo arg1) {
    }

    public static void addJSON(Object arg0, String arg1, com.fr.json.JSONObject arg2, com.fr.js.NameJavaScriptGroup arg3, com.fr.extended.chart.HyperLinkPara[] arg4) {
    }

    public static void addJSON(Object arg0, com.fr.json.JSONObject arg1, com.fr.js.NameJavaScriptGroup arg2, com.fr.extended.chart.HyperLinkPara[] arg3) {
    }

    public static Object addAutoLinkJSON(com.fr.js.NameJavaScriptGroup arg0, com.fr.extended.chart.HyperLinkPara[] arg1) {
        return null;
    }
}
