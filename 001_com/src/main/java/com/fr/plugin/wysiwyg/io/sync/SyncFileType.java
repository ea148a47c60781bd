package com.fr.plugin.wysiwyg.io.sync;

/**
 * How a sync between cache and zip is carried out.
 */
public enum SyncFileType {
    // 不进行操作的
    DO_NOTHING,
    // 同步进行操作的
    SYNC_DO,
    // 异步进行操作的
    ASYNC_DO,
}
