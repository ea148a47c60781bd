/*
 * Records the time a cache was synced with its zip as the name of the single file inside a
 * timestamp_folder subdirectory of the cache directory. Staleness is found by comparing that name
 * with the zip's current last-modified time in milliseconds. The same folder name is how the sweep
 * in ZipSyncConfigManager recognizes a cache directory. Writing the current time instead of the
 * zip's time forces the next comparison to report a mismatch, unless the zip's last-modified time
 * equals that instant.
 */
package com.fr.plugin.wysiwyg.io.sync.service;

import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.plugin.wysiwyg.io.exception.ZipIOLogger;
import com.fr.stable.StableUtils;

import java.io.File;

/**
 * 无效缓存校验
 */
public class CacheTimestampHelper {

    public static final String TIMESTAMP_DIR_NAME = "timestamp_folder";

    /**
     * 将缓存时间戳设置为和zip文件最后修改时间一样
     * @param cachePath 缓存路径
     * @param zipFile zip文件
     */
    public static void makeCacheTimestampConsistent(String cachePath, File zipFile){
        setCacheTimestamp(cachePath, zipFile.lastModified());
    }

    public static void makeCacheTimestampConsistent(String cachePath, String zipPath){
        setCacheTimestamp(cachePath, ContextIOUtils.WorkResource.lastModified(zipPath));
    }

    public static void makeCacheTimestampInconsistent(String cachePath){
        setCacheTimestamp(cachePath, System.currentTimeMillis());
    }

    private static void setCacheTimestamp(String cachePath, long timestamp) {
        // The old folder is removed first so that exactly one timestamp file remains;
        // timestampInconsistent treats any other count as invalid.
        ContextIOUtils.WorkResource.delete(StableUtils.pathJoin(cachePath, TIMESTAMP_DIR_NAME));
        ContextIOUtils.WorkResource.createFile(StableUtils.pathJoin(cachePath, TIMESTAMP_DIR_NAME, String.valueOf(timestamp)));
        ZipIOLogger.info("updateCacheTimestamp, cachePath is {},  timestamp is {}", cachePath, timestamp);
    }

    /**
     * 缓存文件时间戳和zip 不一致
     * @param zipPath zip文件路径
     * @param cachePath 缓存文件路径
     * @return 是否不一致
     */
    public static boolean timestampInconsistent(String zipPath, String cachePath) {
        String dirPath = StableUtils.pathJoin(cachePath, TIMESTAMP_DIR_NAME);
        // A missing timestamp folder always counts as inconsistent.
        if(!ContextIOUtils.WorkResource.exist(dirPath)){
            ZipIOLogger.info("timestamp folder is not exist, cachePath is {}", cachePath);
            return true;
        }
        String[] children = ContextIOUtils.WorkResource.list(dirPath);
        // Zero files, several files or a failed listing also count as inconsistent.
        if(children == null || children.length != 1){
            ZipIOLogger.info("timestamp file is not exist, cachePath is {}", cachePath);
            return true;
        }
        String file = children[0];
        // 毫秒
        boolean equals = file.equals(String.valueOf(ContextIOUtils.WorkResource.lastModified(zipPath)));
        ZipIOLogger.info("cache timestamp file name is equals zip file lastModified ? {}", equals);
        return !equals;
    }
}
