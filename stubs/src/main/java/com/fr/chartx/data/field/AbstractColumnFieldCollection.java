/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.data.field;


public abstract class AbstractColumnFieldCollection {
    protected void readAttr(com.fr.stable.xml.XMLableReader reader) {
    }

    protected void writeAttr(com.fr.stable.xml.XMLPrintWriter writer) {
    }
}
