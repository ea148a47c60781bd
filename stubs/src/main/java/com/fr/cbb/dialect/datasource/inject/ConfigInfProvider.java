/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.datasource.inject;

/**
 * Whether a connection identity is one of the configured connections.
 */
public interface ConfigInfProvider {

    boolean contain(String identity);
}
