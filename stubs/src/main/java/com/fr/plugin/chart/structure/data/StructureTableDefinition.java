/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.structure.data;


public class StructureTableDefinition {
    public void setNodeID(String arg0) {
    }

    public void setParentID(String arg0) {
    }

    public void setNodeName(String arg0) {
    }

    public void setNodeValue(String arg0) {
    }

    public void setDataFunction(com.fr.data.util.function.NoneFunction arg0) {
    }
}
