/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.core.db.dialect;

/**
 * The dialect of H2 databases.
 */
public class H2Dialect extends AbstractDialect {
}
