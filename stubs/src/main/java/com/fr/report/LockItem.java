/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report;

/**
 * What the designer can lock for editing against other designers.
 */
public enum LockItem {
    CONNECTION,
    SERVER_TABLE_DATA
}
