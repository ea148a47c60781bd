/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.system.cache.core;

import com.fr.decision.system.monitor.gc.load.LoadLevelWrapper;

/** Shrinks a cache for a memory load; whether it removed anything. */
public interface CacheCleanStrategy {

    boolean invalidate(LoadLevelWrapper loadLevelWrapper, AbstractTraceableCache abstractTraceableCache);
}
