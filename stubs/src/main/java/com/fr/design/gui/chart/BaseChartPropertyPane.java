/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.chart;

import com.fr.chart.chartattr.ChartCollection;
import com.fr.design.mainframe.JTemplate;
import com.fr.design.mainframe.chart.ChartEditPane;

import javax.swing.JPanel;
import java.awt.BorderLayout;

/** The chart property region: the edit pane of the chart being edited. */
public class BaseChartPropertyPane extends JPanel {

    private ChartEditPane chartEditPane;

    public BaseChartPropertyPane() {
        super(new BorderLayout());
    }

    /** The edit pane of the last chart populated; null before any. */
    public ChartEditPane getChartEditPane() {
        return chartEditPane;
    }

    public void populateChartPropertyPane(ChartCollection collection, JTemplate jTemplate) {
        if (chartEditPane == null) {
            chartEditPane = new ChartEditPane();
            add(chartEditPane, BorderLayout.CENTER);
        }
        chartEditPane.populate(collection);
    }
}
