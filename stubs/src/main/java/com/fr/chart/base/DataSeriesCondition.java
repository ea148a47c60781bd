/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.base;


public class DataSeriesCondition implements com.fr.stable.xml.XMLable {
    public com.fr.json.JSONObject toJSONObject(com.fr.stable.web.Repository repo) throws com.fr.json.JSONException {
        return null;
    }

    public String getConditionType() {
        return null;
    }

    public void readXML(com.fr.stable.xml.XMLableReader reader) {
    }

    public void writeXML(com.fr.stable.xml.XMLPrintWriter writer) {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
