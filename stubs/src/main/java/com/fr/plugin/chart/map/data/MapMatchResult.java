/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.map.data;


public class MapMatchResult implements com.fr.stable.xml.XMLReadable, Cloneable {
    /** The area names the user matched by hand: data area name to map area name. */
    private java.util.HashMap<String,String> customResult;

    public Object setCustomResult(java.util.HashMap<String,String> arg0) {
        this.customResult = arg0;
        return null;
    }

    /** Writes each matched pair as a Match element. */
    public Object writeXML(com.fr.stable.xml.XMLPrintWriter arg0) {
        if (customResult != null) {
            for (java.util.Map.Entry<String,String> entry : customResult.entrySet()) {
                arg0.startTAG("Match").attr("area", entry.getKey()).attr("result", entry.getValue()).end();
            }
        }
        return null;
    }

    public java.util.Map<String,String> getCustomResult() {
        return customResult;
    }

    public void readXML(com.fr.stable.xml.XMLableReader reader) {
        if (reader.isAttr()) {
            customResult = new java.util.HashMap<String,String>();
        } else if ("Match".equals(reader.getTagName())) {
            customResult.put(reader.getAttrAsString("area", null), reader.getAttrAsString("result", null));
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        MapMatchResult cloned = (MapMatchResult) super.clone();
        if (customResult != null) {
            cloned.customResult = new java.util.HashMap<String,String>(customResult);
        }
        return cloned;
    }
}
