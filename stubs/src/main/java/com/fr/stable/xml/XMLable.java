/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.xml;

/** Reads and writes itself as XML and can be cloned. */
public interface XMLable extends XMLReadable, XMLWriter, com.fr.stable.FCloneable, java.io.Serializable {

    Object clone() throws CloneNotSupportedException;
}
