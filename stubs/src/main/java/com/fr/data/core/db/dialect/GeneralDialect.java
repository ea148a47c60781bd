/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.core.db.dialect;

/**
 * The dialect of a database with no dialect of its own: only the keys' defaults.
 */
public class GeneralDialect extends AbstractDialect {
}
