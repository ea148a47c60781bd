/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.base;


public class VanChartHtmlLabel implements com.fr.stable.xml.XMLReadable {
    public Object setCustomText(String arg0) {
        return null;
    }

    public Object writeXML(com.fr.stable.xml.XMLPrintWriter arg0) {
        return null;
    }

    public Object addToJSONObject(com.fr.json.JSONObject arg0) {
        return null;
    }

    public void readXML(com.fr.stable.xml.XMLableReader reader) {
    }
}
