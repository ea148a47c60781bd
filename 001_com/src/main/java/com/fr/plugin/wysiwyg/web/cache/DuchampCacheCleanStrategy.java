/*
 * Decides how much of the session data-model cache to drop when the memory load level reported by
 * the platform is high. Low load returns at once. Otherwise the cache is cast to
 * DuchampDataModelCache and shrunk by an amount that grows with the level: a quarter, then half,
 * then everything. Any removal is logged.
 */
package com.fr.plugin.wysiwyg.web.cache;

import com.fr.decision.system.cache.core.AbstractTraceableCache;
import com.fr.decision.system.cache.core.CacheCleanStrategy;
import com.fr.decision.system.monitor.gc.load.LoadLevel;
import com.fr.decision.system.monitor.gc.load.LoadLevelWrapper;
import com.fr.log.FineLoggerFactory;

public class DuchampCacheCleanStrategy implements CacheCleanStrategy {
    /**
     * Returns whether entries were dropped, or true if the cast or the shrink threw.
     */
    public boolean invalidate(LoadLevelWrapper loadLevelWrapper, AbstractTraceableCache abstractTraceableCache) {
        LoadLevel loadLevel = loadLevelWrapper.getLoadLevel();
        // 内存无压力，不清理
        if (!loadLevel.isHigh()) {
            return false;
        }

        // Starts as true, so a thrown exception, including a ClassCastException for a cache of
        // another type, is still reported as an invalidation after it is logged.
        boolean invalidate = true;
        try {
            DuchampDataModelCache duchampDataModelCache = (DuchampDataModelCache) abstractTraceableCache;
            invalidate = doInvalidate(duchampDataModelCache, loadLevel);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
        }
        return invalidate;
    }

    private boolean doInvalidate(DuchampDataModelCache duchampDataModelCache, LoadLevel loadLevel) {
        //缩小大小 条目数量
        long changedSize = 0;
        boolean invalidate = true;
        // Levels for which isHigh is true but which have no case here reach default, which removes
        // nothing and logs nothing.
        switch (loadLevel) {
            case HIGH:
                // For example, 10 entries give 10/4+1 = 3 removed; the +1 removes one entry even
                // when fewer than 4 exist.
                changedSize = (duchampDataModelCache.size() / 4 + 1);
                duchampDataModelCache.decreaseItemsWithSize(changedSize);
                break;
            case TERRIBLE:
                // For example, 10 entries give 10/2+1 = 6 removed, and 1 entry gives 1.
                changedSize = (duchampDataModelCache.size() / 2 + 1);
                duchampDataModelCache.decreaseItemsWithSize(changedSize);
                break;
            case ENDANGER:
                // The size is read before invalidateAll so the log reports how many entries were
                // cleared.
                changedSize = duchampDataModelCache.size();
                duchampDataModelCache.invalidateAll();
                break;
            default:
                invalidate = false;
                break;
        }
        if (invalidate) {
            FineLoggerFactory.getLogger().info("[FVS-PDL] current memory load level is {}, reduce {} items", loadLevel.name(), changedSize);
        }
        return invalidate;
    }
}
