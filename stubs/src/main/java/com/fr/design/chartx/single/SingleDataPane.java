/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chartx.single;


/**
 * A chart's data from one source: the data set pane around the table fields pane it is given. A
 * definition read from report cells is kept as it is until a data set is chosen.
 */
public class SingleDataPane extends javax.swing.JPanel {
    private DataSetPane dataSetPane;
    private com.fr.chartx.data.AbstractDataDefinition shown;

    public SingleDataPane() {
        this(null, null);
    }

    public SingleDataPane(Object arg0, Object arg1) {
        super(new java.awt.BorderLayout());
        dataSetPane = new DataSetPane(arg0 instanceof java.awt.Component ? (java.awt.Component) arg0 : null);
        add(dataSetPane, java.awt.BorderLayout.CENTER);
    }

    public void populateBean(com.fr.chartx.data.AbstractDataDefinition arg0) {
        this.shown = arg0;
        dataSetPane.populateBean(arg0 instanceof com.fr.chartx.data.DataSetDefinition ? (com.fr.chartx.data.DataSetDefinition) arg0 : null);
    }

    /** The data set definition edited; the shown definition while no data set is chosen. */
    public com.fr.chartx.data.ChartDataDefinitionProvider updateBean() {
        com.fr.chartx.data.DataSetDefinition definition = dataSetPane.updateBean();
        return definition.getNameTableData() == null ? shown : definition;
    }
}
