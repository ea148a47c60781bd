/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.box.attr;


public class AttrBoxTooltip extends com.fr.plugin.chart.base.AttrTooltip {
}
