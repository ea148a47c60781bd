/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.type;

/** What a chart condition compares: the series or category (by name or position) or the value. */
public enum ConditionKeyType {
    SERIES_INDEX, SERIES_NAME, CATEGORY_INDEX, CATEGORY_NAME, VALUE;

    public static final ConditionKeyType[] NORMAL_CONDITION_KEY_TYPES = {
            SERIES_INDEX, SERIES_NAME, CATEGORY_INDEX, CATEGORY_NAME, VALUE
    };
}
