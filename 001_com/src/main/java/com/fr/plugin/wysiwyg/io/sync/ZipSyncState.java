/*
 * Tracks queued cache-to-zip tasks per zip; TWO_TASK means another thread is already working.
 */
package com.fr.plugin.wysiwyg.io.sync;

public enum ZipSyncState {
    // 空闲状态
    NONE_TASK,
    // 1个任务
    ONE_TASK,
    // 2个任务
    TWO_TASK;

    public boolean isOtherThreadDoing() {
        return this == TWO_TASK;
    }

    public boolean hasTask() {
        return this == ONE_TASK || this == TWO_TASK;
    }
}
