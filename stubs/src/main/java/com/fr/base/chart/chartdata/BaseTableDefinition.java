/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.chart.chartdata;


/**
 * A chart data definition computed from data models; keeps the models of its last computation.
 */
public class BaseTableDefinition extends TopDefinitionProvider {
    private java.util.List<com.fr.general.data.DataModel> dataModelList = new java.util.ArrayList<com.fr.general.data.DataModel>();

    /** The data models the last computation used. */
    public java.util.List<com.fr.general.data.DataModel> getDataModelList() {
        return dataModelList;
    }

    protected void setDataModelList(java.util.List<com.fr.general.data.DataModel> dataModelList) {
        this.dataModelList = dataModelList;
    }
}
