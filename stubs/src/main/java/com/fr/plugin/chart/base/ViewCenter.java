/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.base;


public class ViewCenter implements com.fr.stable.xml.XMLReadable, Cloneable {
    public void writeXML(com.fr.stable.xml.XMLPrintWriter arg0) {
    }

    public void readXML(com.fr.stable.xml.XMLableReader reader) {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
