/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.system.cache.core;

/** Which caches are cleaned first when memory runs short (LOW first). */
public enum CachePriority {
    LOW, MEDIUM, HIGH
}
