/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.xml;

/** Something that writes itself as XML. */
public interface XMLWriter {

    void writeXML(XMLPrintWriter writer);
}
