/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.xml;

/** Something that reads itself from an XML element through an XMLableReader. */
public interface XMLReadable {

    void readXML(XMLableReader reader);
}
