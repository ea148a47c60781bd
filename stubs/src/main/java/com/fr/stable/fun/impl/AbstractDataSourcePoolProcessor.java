/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.fun.impl;

import com.fr.stable.fun.DataSourcePoolProcessor;

/** Base of the plug-ins' data source pool processors (registered as "DataSourcePoolProcessor"). */
public abstract class AbstractDataSourcePoolProcessor implements DataSourcePoolProcessor {

    public static final String MARK_STRING = "DataSourcePoolProcessor";

    public int currentAPILevel() {
        return 1;
    }
}
