/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.chartx.impl;


/**
 * The chart dialog's Data tab: the single data pane the chart type gives (or its own content),
 * filled from and written to the data definition of the chart being edited; its changes reach the
 * dialog's listener.
 */
public abstract class AbstractDataPane extends com.fr.design.mainframe.chart.AbstractChartAttrPane {
    private com.fr.design.chartx.single.SingleDataPane singleDataPane;

    protected com.fr.design.chartx.single.SingleDataPane createSingleDataPane() {
        return null;
    }

    protected javax.swing.JPanel createContentPane() {
        singleDataPane = createSingleDataPane();
        javax.swing.JPanel content = new javax.swing.JPanel(new java.awt.BorderLayout());
        if (singleDataPane != null) {
            content.add(singleDataPane, java.awt.BorderLayout.NORTH);
        }
        return content;
    }

    public AbstractDataPane() {
    }

    public AbstractDataPane(com.fr.design.gui.frpane.AttributeChangeListener arg0) {
        if (arg0 != null) {
            addAttributeChangeListener(arg0);
        }
    }

    @Override
    protected String title4PopupWindow() {
        return "Data";
    }

    public void populate(com.fr.chart.chartattr.ChartCollection collection) {
        com.fr.chartx.attr.ChartProvider chart = collection == null ? null : collection.getSelectedChartProvider();
        if (chart instanceof com.fr.chart.impl.AbstractChartWithData) {
            repeatLayout(collection);
            populate(((com.fr.chart.impl.AbstractChartWithData) chart).getChartDataDefinition());
        }
    }

    /** Writes the edited definition into the chart; a pane that gives none leaves the chart's. */
    public void update(com.fr.chart.chartattr.ChartCollection collection) {
        com.fr.chartx.attr.ChartProvider chart = collection == null ? null : collection.getSelectedChartProvider();
        if (chart instanceof com.fr.chart.impl.AbstractChartWithData) {
            com.fr.chartx.data.ChartDataDefinitionProvider definition = update();
            if (definition != null) {
                ((com.fr.chart.impl.AbstractChartWithData) chart).setChartDataDefinition(definition);
            }
        }
    }

    protected void populate(com.fr.chartx.data.ChartDataDefinitionProvider chartCollection) {
        if (singleDataPane != null) {
            singleDataPane.populateBean(chartCollection instanceof com.fr.chartx.data.AbstractDataDefinition
                    ? (com.fr.chartx.data.AbstractDataDefinition) chartCollection : null);
        }
    }

    protected com.fr.chartx.data.ChartDataDefinitionProvider update() {
        return singleDataPane == null ? null : singleDataPane.updateBean();
    }

    protected void repeatLayout(com.fr.chart.chartattr.ChartCollection chartCollection) {
    }
}
