/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.designer.style.background;


public class ChartNameObjectCreator {
    public ChartNameObjectCreator() {
    }

    public ChartNameObjectCreator(String[] arg0, String arg1, Class<com.fr.plugin.chart.attr.axis.VanChartAlertValue> arg2, Class arg3) {
    }
}
