/*
 * Offers two fluent entry points for getting zip file operators. CacheBuilder fills a
 * ZipSyncConfig for a named service and registers its folders with ContextIOUtils as each folder
 * is set. On build it validates the config, stores it in ZipSyncConfigManager and returns a
 * ZipFileOperateFromCache bound to the service name. ZipBuilder needs no configuration and returns
 * the shared read-only or read-write zip operator instances.
 */
package com.fr.plugin.wysiwyg.io;

import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.plugin.wysiwyg.io.operator.fromcache.ZipFileOperateFromCache;
import com.fr.plugin.wysiwyg.io.operator.fromzip.OnlyReadOperateFromZip;
import com.fr.plugin.wysiwyg.io.operator.fromzip.ZipFileOperateFromZip;
import com.fr.plugin.wysiwyg.io.sync.SyncFileType;
import com.fr.plugin.wysiwyg.io.sync.config.ZipSyncConfig;
import com.fr.plugin.wysiwyg.io.sync.config.ZipSyncConfigManager;
import com.fr.plugin.wysiwyg.io.sync.exception.ZipSyncServiceCreateException;
import com.fr.stable.StringUtils;

public class ZipIOOperatorBuilder {

    public static CacheBuilder newCacheBuilder(String serviceName) {
        return new CacheBuilder(serviceName);
    }

    public static ZipBuilder newZipBuilder() {
        return new ZipBuilder();
    }


    public static final class CacheBuilder {

        /**
         * Each builder owns one config. Every setter writes into it, and build passes it to
         * ZipSyncConfigManager.storeConfig.
         */
        private ZipSyncConfig syncConfig = new ZipSyncConfig();

        /**
         * The service name is taken here, but an empty name is rejected only when building.
         */
        public CacheBuilder(String serviceName) {
            syncConfig.setServiceName(serviceName);
        }

        /**
         * 设置缓存目录
         *
         * @param cacheFolder 缓存目录（相对路径）
         * @return CacheBuilder
         */
        public CacheBuilder setCacheFolder(String cacheFolder) {
            syncConfig.setCacheFolder(cacheFolder);
            // Unlike the other setters, this one acts at once: it creates the folder in the work
            // resource and registers it as both an unzip and an IO destination, even if build is
            // never called.
            ContextIOUtils.WorkResource.createDirectory(cacheFolder);
            ContextIOUtils.registerUnzipDestination(cacheFolder);
            ContextIOUtils.registerIODestination(cacheFolder);
            return this;
        }

        /**
         * 设置zip目录
         *
         * @param zipFolder zip路径（相对路径）
         * @return CacheBuilder
         */
        public CacheBuilder setZipFolder(String zipFolder) {
            syncConfig.setZipFolder(zipFolder);
            // The zip folder is only registered as an IO destination; it is not created.
            ContextIOUtils.registerIODestination(zipFolder);
            return this;
        }

        /**
         * 设置和zip同步的检查间隔
         *
         * @param checkInterval 监控周期
         * @return CacheBuilder
         */
        public CacheBuilder setCheckInterval(long checkInterval) {
            syncConfig.setCheckInterval(checkInterval);
            return this;
        }

        /**
         * 设置写入缓存的方式
         *
         * @param writeCacheType 写入缓存的方式
         * @return CacheBuilder
         */
        public CacheBuilder setWriteCacheType(SyncFileType writeCacheType) {
            syncConfig.setWriteCacheType(writeCacheType);
            return this;
        }

        /**
         * 设置从缓存读数据的方式
         *
         * @param readCacheType 从缓存读数据的方式
         * @return CacheBuilder
         */
        public CacheBuilder setReadCacheType(SyncFileType readCacheType) {
            syncConfig.setReadCacheType(readCacheType);
            return this;
        }

        /**
         * 设置如何检查无用缓存
         *
         * @param invalidCacheChecker 检查无用缓存规则
         * @return CacheBuilder
         */
        public CacheBuilder setInvalidCacheChecker(ZipSyncConfig.InvalidCacheChecker invalidCacheChecker) {
            syncConfig.setInvalidCacheChecker(invalidCacheChecker);
            return this;
        }

        /**
         * 设置扫描同步时，当文件名和传入的文件名完全相同时，同步时忽略此文件
         * @param  excludeFileNames 需要忽略的文件名列表
         * @return CacheBuilder
         */
        public CacheBuilder setExcludeFileNames(String[] excludeFileNames) {
            // A null array throws here; otherwise each name is passed to the config in order.
            for (int i = 0; i < excludeFileNames.length; i++) {
                syncConfig.addExcludeFileName(excludeFileNames[i]);
            }
            return this;
        }

        /**
         * 创建ZipFileOperateFromCache
         *
         * @return ZipFileOperateFromCache
         */
        public ZipFileOperateFromCache buildFileOperateFromCache() {
            // The checks run in order: service name, then cache folder, then zip folder, so the
            // first missing value names the exception. Nothing is stored unless all three pass.
            if (StringUtils.isEmpty(syncConfig.getServiceName())) {
                throw new ZipSyncServiceCreateException("must set your service name");
            }
            if (StringUtils.isEmpty(syncConfig.getCacheFolder())) {
                throw new ZipSyncServiceCreateException("must set cache path");
            }
            if (StringUtils.isEmpty(syncConfig.getZipFolder())) {
                throw new ZipSyncServiceCreateException("must set zip path");
            }
            ZipSyncConfigManager.storeConfig(syncConfig);
            return new ZipFileOperateFromCache(syncConfig.getServiceName());
        }
    }

    public static final class ZipBuilder {

        /**
         * 只读的zip打开文件的方式
         *
         * @return OnlyReadOperateFromZip
         */
        public OnlyReadOperateFromZip buildOnlyReadFileOperateFromZip() {
            // Both methods return a shared KEY instance rather than a new operator on each call.
            return OnlyReadOperateFromZip.KEY;
        }

        /**
         * 可读写的zip打开文件的方式
         *
         * @return ZipFileOperateFromZip
         */
        public ZipFileOperateFromZip buildFileOperateFromZip() {
            return ZipFileOperateFromZip.KEY;
        }
    }
}
