/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.fun.impl;

import com.fr.stable.fun.Provider;

/**
 * A plug-in that loads the JDBC driver of some connections with its own class loader.
 */
public abstract class AbstractDataSourceDriverLoader implements Provider {

    public static final String XML_TAG = "DataSourceDriverLoader";

    public abstract boolean isInterceptAllowed(String databaseType, String url);

    public abstract ClassLoader getClassLoader();

    @Override
    public String mark4Provider() {
        return getClass().getName();
    }
}
