/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.datasource.inject;

import com.fr.cbb.dialect.datasource.prop.ConnectionProperties;

/**
 * Where driver classes come from.
 */
public interface ClassRelateProvider {

    ClassLoader getClassloader(ConnectionProperties properties);

    Class<?> classForName(String className) throws ClassNotFoundException;
}
