/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.fun.impl;

/**
 * Finds the class loader of a connection's driver. Drivers are taken from the class path here.
 */
public class DataSourceDriverLoaderUtils {

    public static ClassLoader getClassLoader(String driverSource, String databaseType, String url) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return loader == null ? DataSourceDriverLoaderUtils.class.getClassLoader() : loader;
    }
}
