/*
 * Copies content between zip files and their cache folders in both directions. Each direction is
 * set per service to do nothing, run inline, or run on a new thread. cache2zip and zip2cache read
 * that setting and call the doCache2Zip and doZip2Cache overloads. Those overloads resolve the
 * cache path through ZipSyncConfigManager, then either handle a local file directly or hand
 * environment paths to ZipSyncService. Asynchronous write-back goes through ZipSyncService's
 * per-zip sync state, so a call arriving while another thread is working leaves the work to that
 * thread.
 */
package com.fr.plugin.wysiwyg.io.sync;

import com.fr.concurrent.FineExecutors;
import com.fr.decision.base.util.UUIDUtil;
import com.fr.general.CommonIOUtils;
import com.fr.general.IOUtils;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.plugin.wysiwyg.io.exception.ZipIOLogger;
import com.fr.plugin.wysiwyg.io.sync.config.ZipSyncConfigManager;
import com.fr.plugin.wysiwyg.io.sync.exception.ZipSyncFileException;
import com.fr.plugin.wysiwyg.io.sync.service.CacheTimestampHelper;
import com.fr.plugin.wysiwyg.io.sync.service.ZipSyncHelper;
import com.fr.plugin.wysiwyg.io.sync.service.ZipSyncService;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ZipSyncUtils {

    /**
     * Prefix of zip paths that are read through the service even when they are not relative to the
     * environment; see doZip2Cache.
     */
    private static final String vcsPath = StableUtils.pathJoin(new String[]{"assets", "vcs", "cache"});

    /**
     * 将缓存写回zip的方法
     */
    public static void cache2zip(final String serviceName, final String zipPath) {
        // With DO_NOTHING the zip is not written; only the cache's timestamp is marked
        // inconsistent.
        SyncFileType syncFileType = ZipSyncConfigManager.getCache2ZipSyncFileType(serviceName);
        if (syncFileType == SyncFileType.DO_NOTHING) {
            String cachePath = ZipSyncConfigManager.getCachePath(serviceName, zipPath);
            CacheTimestampHelper.makeCacheTimestampInconsistent(cachePath);
            return;
        }
        // 如果该类型配置为异步，则启异步线程去做cache2zip工作
        if (syncFileType == SyncFileType.ASYNC_DO) {
            FineExecutors.newThread(new Runnable() {
                @Override
                public void run() {
                    // 1. 先拿出前面是否拥有任务
                    ZipSyncState state = ZipSyncService.getInstance().addSyncState(serviceName, zipPath);

                    // 2. 状态不对，就不要去做
                    if (state.isOtherThreadDoing()) {
                        // TWO_TASK means another thread is already in its loop, so this thread
                        // returns and leaves the newly added task for that thread.
                        ZipIOLogger.info("there is another thread is doing doCache2Zip");
                        return;
                    }

                    // 3. 循环处理积压的任务
                    while (state.hasTask()) {
                        try {
                            // A failure is only logged, so the thread still calls
                            // subtractSyncState and goes on to any further task instead of leaving
                            // the state raised.
                            doCache2Zip(serviceName, zipPath);
                        } catch (Exception e) {
                            ZipIOLogger.error("ZipSyncUtils.doCache2Zip failed: " + e.getMessage());
                        }
                        // 3.1 查看之前是否还有任务，有的再执行一次，如果返回none就退出线程
                        state = ZipSyncService.getInstance().subtractSyncState(serviceName, zipPath);
                    }
                }
            }, "[Zip Sync]:cache2zip").start();
        } else {
            // The synchronous path still counts itself so that asynchronous callers see it as
            // running. The count is lowered again even when doCache2Zip throws.
            ZipSyncService.getInstance().addSyncState(serviceName, zipPath);
            try {
                doCache2Zip(serviceName, zipPath);
            } finally {
                ZipSyncService.getInstance().subtractSyncState(serviceName, zipPath);
            }
        }
    }

    /**
     * 将zip读取到缓存里的方法，如果是异步的，也是启异步线程做该工作
     */
    public static boolean zip2cache(final String serviceName, final String zipPath) {
        SyncFileType syncFileType = ZipSyncConfigManager.getZip2CacheSyncFileType(serviceName);

        // 1. 如果该类型为不操作，则直接判断该资源的缓存是否存在
        if (syncFileType == SyncFileType.DO_NOTHING) {
            // Nothing is loaded; the answer is simply whether a cache already exists.
            return ContextIOUtils.WorkResource.exist(ZipSyncConfigManager.getCachePath(serviceName, zipPath));
        }

        // 2. 读取操作之前，及时地删除失效的缓存
        ZipSyncService.getInstance().deleteInvalidCacheBeforeRead(serviceName, zipPath);

        // 3. 如果是异步执行，则启异步线程去读，并且直接判断此时，资源是否已经存在，通过上一步，不存在则直接返回false
        if (syncFileType == SyncFileType.ASYNC_DO) {
            FineExecutors.newThread(new Runnable() {
                @Override
                public void run() {
                    doZip2Cache(serviceName, zipPath);
                }
            }, "[Zip Sync]:zip2cache").start();
            // Checked right after the thread starts, so this usually reports the cache as it was
            // before this load, for example false after a stale cache was just deleted.
            return ContextIOUtils.WorkResource.exist(ZipSyncConfigManager.getCachePath(serviceName, zipPath));
        }

        // 4. 同步执行，一定是成功的
        doZip2Cache(serviceName, zipPath);
        // Any failure in doZip2Cache throws ZipSyncFileException, so reaching this line means the
        // cache exists.
        return true;
    }

    public static boolean deleteCache(String serviceName, String zipPath, String reason) {
        // 先将存在的任务池清除
        ZipSyncService.getInstance().flushCache2ZipTask(serviceName, zipPath);
        // 再将缓存删除
        String cachePath = ZipSyncConfigManager.getCachePath(serviceName, zipPath);
        // Returns ZipSyncHelper's result for the cache folder; the task flush above happens either
        // way.
        return ZipSyncHelper.deleteCache(serviceName, cachePath, reason);
    }

    /**
     * 根据zip路径取得缓存路径，将缓存写回zip
     */
    private static void doCache2Zip(String serviceName, String zipPath) {
        String cachePath = ZipSyncConfigManager.getCachePath(serviceName, zipPath);
        doCache2Zip(serviceName, cachePath, zipPath);
    }

    /**
     * Local zips are overwritten directly from the packed cache stream; paths relative to the
     * environment go through the service. The cache is first written to tempZipFile, which then
     * replaces the zip; tempZipFile is deleted in finally.
     */
    public static void doCache2Zip(String serviceName, String cachePath, String zipPath) {
        ZipIOLogger.info("start ZipSyncUtils.doCache2Zip, zipPath is {}", zipPath);
        if (!ZipSyncConfigManager.relativeEnvPath(serviceName, zipPath)) {
            File file = ContextIOUtils.createFile(zipPath);
            InputStream inputStream = null;
            // A random name under the sync temp folder keeps concurrent write-backs from sharing a
            // temp file.
            File tempZipFile = ContextIOUtils.createFile(StableUtils.pathJoin(new String[]{ZipSyncHelper.localZipSyncTempPath(), UUIDUtil.generate()}));
            // The zip is only replaced after the cache has been fully written to tempZipFile, so a
            // null stream or a failed copy leaves the zip untouched.
            try {
                inputStream = ZipSyncService.getInstance().readFolderFully(serviceName, cachePath);
                if (inputStream == null) {
                    ZipIOLogger.error("ZipSyncUtils.doCache2zip inputStream == null");
                    // Returns without an exception, so the end log line is skipped; the finally
                    // block still closes the stream and deletes the temp file.
                    return;
                }
                StableUtils.makesureFileExist(tempZipFile);
                try (OutputStream zos = new FileOutputStream(tempZipFile)) {
                    IOUtils.copyBinaryTo(inputStream, zos);
                }
                StableUtils.makesureFileExist(file);
                // REPLACE_EXISTING lets the move overwrite the zip that makesureFileExist
                // guarantees is present.
                Files.move(tempZipFile.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (ZipSyncFileException e) {
                throw e;
            } catch (Exception e) {
                throw new ZipSyncFileException(e);
            } finally {
                ContextIOUtils.ResourceIOUtils.close(inputStream);
                CommonIOUtils.deleteFile(tempZipFile);
            }
        } else {
            // Environment-relative zips are written by the service, which receives the paths in
            // zip, then cache, order.
            ZipSyncService.getInstance().doCache2zip(serviceName, zipPath, cachePath);
        }
        ZipIOLogger.info("end ZipSyncUtils.doCache2Zip, zipPath is {}", zipPath);
    }

    /**
     * 根据zip路径取得缓存路径，将zip写入缓存
     */
    public static void doZip2Cache(String serviceName, String zipPath) {
        String cachePath = ZipSyncConfigManager.getCachePath(serviceName, zipPath);
        doZip2Cache(serviceName, cachePath, zipPath);
    }

    public static void doZip2Cache(String serviceName, String cachePath, String zipPath) {
        // An existing cache is never reloaded here, so a stale cache must be removed first, as
        // zip2cache does before reading.
        if (ContextIOUtils.WorkResource.exist(cachePath)) {
            return;
        }
        ZipIOLogger.info("really start ZipSyncUtils.doZip2Cache, zipPath is {}", zipPath);
        // Paths under vcsPath take the service branch even when they are not relative to the
        // environment.
        if (!ZipSyncConfigManager.relativeEnvPath(serviceName, zipPath) && !startsWithVcsPath(zipPath)) {
            File file = ContextIOUtils.createFile(zipPath);
            if (!file.exists()) {
                throw new ZipSyncFileException("local zip file is not exist: " + zipPath);
            }
            try (InputStream inputStream = new FileInputStream(file)) {
                ZipSyncService.getInstance().writeFolder(cachePath, inputStream);
                // 写入缓存的时候，也要写入相应的时间戳
                CacheTimestampHelper.makeCacheTimestampConsistent(cachePath, file);
            } catch (Exception e) {
                // If writeFolder throws, the timestamp is not marked consistent, and the failure
                // is wrapped as ZipSyncFileException.
                throw new ZipSyncFileException(e);
            }
        } else {
            // This branch checks existence through WorkResource rather than java.io.File.
            if (!ContextIOUtils.WorkResource.exist(zipPath)) {
                throw new ZipSyncFileException("remote zip file is not exist: " + zipPath);
            }
            ZipSyncService.getInstance().doZip2cache(serviceName, zipPath, cachePath);
        }
        ZipIOLogger.info("end ZipSyncUtils.doZip2Cache, zipPath is {}", zipPath);
    }

    private static boolean startsWithVcsPath(String zipPath) {
        // A null or empty path is never treated as a vcs path; otherwise this is a plain string
        // prefix test.
        return StringUtils.isNotEmpty(zipPath) && zipPath.startsWith(vcsPath);
    }
}
