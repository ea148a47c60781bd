/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.box.data;

public class VanBoxTableResultDefinition extends com.fr.base.chart.chartdata.TopDefinitionProvider {
}
