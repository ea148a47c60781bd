/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.type;


public class ConditionKeyType {
    public static com.fr.plugin.chart.type.ConditionKeyType[] NORMAL_CONDITION_KEY_TYPES;
}
