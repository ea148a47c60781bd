/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.base;


public class GisLayer implements com.fr.stable.xml.XMLReadable {
    public void setLayerName(String arg0) {
    }

    public Object getGisLayerType() {
        return null;
    }

    public String getCustomTileLayer() {
        return null;
    }

    public void writeXML(com.fr.stable.xml.XMLPrintWriter arg0) {
    }

    public Object getWmsLayers() {
        return null;
    }

    public Object getWmsUrl() {
        return null;
    }

    public Object getAttribution() {
        return null;
    }

    public String getLayerName() {
        return null;
    }

    public String getShowItemName() {
        return null;
    }

    public void setCustomTileLayer(String arg0) {
    }

    public void setAttribution(String arg0) {
    }

    public void readXML(com.fr.stable.xml.XMLableReader reader) {
    }

    public void setGisLayerType(Object arg0) {
    }
}
