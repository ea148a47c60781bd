/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.workspace.server.connection;

import java.util.Collection;

/**
 * Which connection settings the designer's user may not use.
 */
public interface DBConnectAuth {

    Collection<String> getNoAuthConnections();
}
