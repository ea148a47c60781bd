/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.scatter.attr;


public class ScatterAttrTooltip extends com.fr.plugin.chart.base.AttrTooltip {
}
