/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.map.data;


public class MapMatchResult implements com.fr.stable.xml.XMLReadable, Cloneable {
    public Object setCustomResult(java.util.HashMap<String,String> arg0) {
        return null;
    }

    public Object writeXML(com.fr.stable.xml.XMLPrintWriter arg0) {
        return null;
    }

    public java.util.Map<String,String> getCustomResult() {
        return null;
    }

    public void readXML(com.fr.stable.xml.XMLableReader reader) {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
