/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.chartdata;

public class NormalTableDataDefinition extends com.fr.base.chart.chartdata.TopDefinitionProvider {
}
