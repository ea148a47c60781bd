/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.data;


/**
 * Chart data taken from report cells.
 */
public class CellDataDefinition extends AbstractDataDefinition {

    @Override
    public void readXML(com.fr.stable.xml.XMLableReader reader) {
    }

    @Override
    public void writeXML(com.fr.stable.xml.XMLPrintWriter writer) {
    }

}
