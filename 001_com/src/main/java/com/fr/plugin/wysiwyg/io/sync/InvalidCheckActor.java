/*
 * Chooses when caches that disagree with their zip are detected and deleted.
 */
package com.fr.plugin.wysiwyg.io.sync;

public enum InvalidCheckActor {
    /**
     * 读操作之前，检查是否cache2zip的状态是不一致的，是的话，就删除对应的缓存。
     */
    BEFORE_READ,
    /**
     * 用定时器来检查，是否cache2zip的状态是不一致的，是的话，就删除对应的缓存。
     */
    USE_TIMER,
}
