/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.chart.chartdata;


public class TopDefinitionProvider {
}
