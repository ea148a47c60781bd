/*
 * Holds the settings of one zip sync service: its cache root, its zip root, the excluded file
 * names, the sweep interval, the read and write sync types, and a replaceable checker that decides
 * whether a cache entry is invalid. invalidCache hands itself to the checker, so a checker set
 * through setInvalidCacheChecker can read any of these settings. The default checker picks its
 * rule from the write type, not the read type, and always starts from the timestamp comparison in
 * CacheTimestampHelper.
 */
package com.fr.plugin.wysiwyg.io.sync.config;

import com.fr.plugin.wysiwyg.io.sync.InvalidCheckActor;
import com.fr.plugin.wysiwyg.io.sync.SyncFileType;
import com.fr.plugin.wysiwyg.io.sync.service.CacheTimestampHelper;
import com.fr.plugin.wysiwyg.io.sync.service.ZipSyncStateHelper;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * zip 同步服务的配置参数
 */
public class ZipSyncConfig implements Serializable {

    private static final long serialVersionUID = -728870063817396408L;

    /**
     * In milliseconds: 24*60*60*1000 = 86,400,000, which fits in int arithmetic before widening to
     * long.
     */
    public static final long ONE_DAY = 24 * 60 * 60 * 1000;
    /**
     *  服务名(通常和服务类名一致) key
     */
    private String serviceName;
    /**
     *  编辑态文件的缓存根目录
     */
    private String cacheFolder;
    /**
     * 编辑态文件的zip根目录
     */
    private String zipFolder;
    /**
     * 排除的文件名
     */
    private Set<String> excludeFileNames = new HashSet<>();
    /**
     * 距离上次和下次检测间的间隔, 默认一天
     */
    private long checkInterval = ONE_DAY;
    /**
     * 读缓存的类型，默认同步
     */
    private SyncFileType readCacheType = SyncFileType.SYNC_DO;
    /**
     * 写缓存的类型, 默认异步
     */
    private SyncFileType writeCacheType = SyncFileType.ASYNC_DO;
    /**
     * 无效缓存校验器
     */
    private InvalidCacheChecker invalidCacheChecker = new InvalidCacheChecker();

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public SyncFileType getReadCacheType() {
        return readCacheType;
    }

    public void setReadCacheType(SyncFileType readCacheType) {
        this.readCacheType = readCacheType;
    }

    public SyncFileType getWriteCacheType() {
        return writeCacheType;
    }

    public void setWriteCacheType(SyncFileType writeCacheType) {
        this.writeCacheType = writeCacheType;
    }

    public InvalidCacheChecker getInvalidCacheChecker() {
        return invalidCacheChecker;
    }

    public void setInvalidCacheChecker(InvalidCacheChecker invalidCacheChecker) {
        this.invalidCacheChecker = invalidCacheChecker;
    }

    public String getCacheFolder() {
        return cacheFolder;
    }

    public void setCacheFolder(String cacheFolder) {
        this.cacheFolder = cacheFolder;
    }

    public String getZipFolder() {
        return zipFolder;
    }

    public void setZipFolder(String zipFolder) {
        this.zipFolder = zipFolder;
    }

    public long getCheckInterval() {
        return checkInterval;
    }

    public void setCheckInterval(long checkInterval) {
        this.checkInterval = checkInterval;
    }

    /**
     * A plain string prefix test against zipFolder, so zipFolder must be set first or startsWith
     * throws NullPointerException.
     */
    public boolean envPath(String zipPath) {
        return zipPath.startsWith(zipFolder);
    }

    public boolean cachePath(String zipPath) {
        return zipPath.startsWith(cacheFolder);
    }

    public void addExcludeFileName(String name) {
        excludeFileNames.add(name);
    }

    /**
     * Returns the field itself, so changes made by the caller change this config.
     */
    public Set<String> getExcludeFileNames() {
        return excludeFileNames;
    }

    /**
     * Passes this config along, so the checker sees the current write type.
     */
    public boolean invalidCache(String zipPath, String cachePath, InvalidCheckActor invalidCheckActor) {
        return invalidCacheChecker.invalidCache(zipPath, cachePath, this, invalidCheckActor);
    }

    /**
     * 无效缓存校验器
     */
    public static class InvalidCacheChecker {

        /**
         * 缓存校验
         * @param zipPath  zip文件路径
         * @param cachePath 缓存路径
         * @param config  zipSync配置
         * @param invalidCheckActor 校验发起方
         * @return 缓存是否无效
         */
        protected boolean invalidCache(String zipPath, String cachePath, ZipSyncConfig config, InvalidCheckActor invalidCheckActor) {
            // writeCacheType must not be null, because switching on a null enum throws
            // NullPointerException.
            switch (config.writeCacheType) {
                case DO_NOTHING:
                    // A BEFORE_READ check never reports invalid here, and the && short-circuit
                    // skips the timestamp read in that case; other actors, such as the timer, get
                    // invalid whenever the timestamps differ.
                    return invalidCheckActor != InvalidCheckActor.BEFORE_READ && CacheTimestampHelper.timestampInconsistent(zipPath, cachePath);
                case SYNC_DO:
                case ASYNC_DO:
                    // Stale timestamps still count as valid while a sync task is pending for the
                    // zip path, so a cache that is waiting to be written back is not discarded.
                    return CacheTimestampHelper.timestampInconsistent(zipPath, cachePath) && !ZipSyncStateHelper.hasSyncTask(zipPath);
                default:
                    // Any other write type never marks a cache invalid.
                    return false;
            }
        }
    }
}
