/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.attr;

/** A chart: known by its chart id, and copied by clone. */
public interface ChartProvider extends com.fr.stable.xml.XMLable {

    String getID();

    Object clone() throws CloneNotSupportedException;
}
