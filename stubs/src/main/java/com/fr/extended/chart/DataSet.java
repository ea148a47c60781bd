/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.extended.chart;


/**
 * The data of an extended chart: from a data set (ExtendedTableDataSet) or from report cells
 * (ExtendedReportDataSet), read through its data config.
 */
public interface DataSet {
    com.fr.extended.chart.AbstractDataConfig getDataConfig();
}
