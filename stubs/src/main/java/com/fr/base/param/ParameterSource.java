/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.param;

/** Where a parameter's value comes from. */
public enum ParameterSource {
    DEFAULT_SOURCE,
    TEMPLATE_SOURCE,
    TABLE_DATA_SOURCE,
    GLOBAL_SOURCE
}
