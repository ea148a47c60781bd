/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;

import com.fr.data.impl.Connection;

/**
 * A data set that reads through a database connection.
 */
public interface TableDataConnection {

    Connection getDatabase();
}
