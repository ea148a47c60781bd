/*
 * Moves template data between a zipped template file and its unpacked cache folder, and tracks the
 * open sync tasks for each zip path. readFolderFully packs the cache folder into an uncompressed
 * temp zip and returns a stream over it. When FTP is on, it first copies the folder from the work
 * resources into a local temp folder. doCache2zip passes that stream to save, which writes a
 * ".tmp" sibling, checks it, removes the old zip and renames the sibling into place. doZip2cache
 * goes the other way through writeFolder, which spills the stream to a temp file and unzips it
 * into the cache path. addSyncState and subtractSyncState change the per-path task count kept by
 * ZipSyncStateHelper and update the cache timestamp. flushCache2ZipTask blocks until that count
 * shows no task.
 */
package com.fr.plugin.wysiwyg.io.sync.service;

import com.fr.decision.base.util.UUIDUtil;
import com.fr.event.EventDispatcher;
import com.fr.general.CommonIOUtils;
import com.fr.general.IOUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.ContextUtils;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.plugin.wysiwyg.io.exception.DuchampLoggerFactory;
import com.fr.plugin.wysiwyg.io.exception.ZipIOLogger;
import com.fr.plugin.wysiwyg.io.exception.enhance.LogEnhance;
import com.fr.plugin.wysiwyg.io.exception.enhance.TplPath;
import com.fr.plugin.wysiwyg.io.sync.InvalidCheckActor;
import com.fr.plugin.wysiwyg.io.sync.ZipSyncState;
import com.fr.plugin.wysiwyg.io.sync.config.ZipSyncConfigManager;
import com.fr.stable.StableUtils;
import com.fr.third.org.apache.commons.lang3.time.StopWatch;
import com.fr.workspace.TemplateFileEvent;
import com.fr.workspace.TemplateInfo;
import com.fr.workspace.WorkContext;
import com.fr.workspace.exception.DiskSpaceFullException;
import com.fr.zip4j.core.ZipFile;
import com.fr.zip4j.exception.ZipException;
import com.fr.zip4j.model.ZipParameters;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@LogEnhance
public class ZipSyncServiceImp implements ZipSyncService {

    /**
     * Shared instance. The class declares no fields, so every method works only through static
     * helpers and the work resources.
     */
    public static final ZipSyncServiceImp KEY = new ZipSyncServiceImp();

    @Override
    public ZipSyncState addSyncState(String serviceName, @TplPath String zipPath) {
        // The count goes up before the timestamp is touched. The first opener gets ONE_TASK and
        // any later opener gets TWO_TASK.
        ZipSyncState zipSyncState = ZipSyncStateHelper.localAddSyncState(zipPath);
        // 记下新的时间戳
        String cachePath = ZipSyncConfigManager.getCachePath(serviceName, zipPath);
        CacheTimestampHelper.makeCacheTimestampInconsistent(cachePath);
        return zipSyncState;
    }

    @Override
    public ZipSyncState subtractSyncState(String serviceName, @TplPath String zipPath) {
        String cachePath = ZipSyncConfigManager.getCachePath(serviceName, zipPath);
        // 记下新的时间戳
        CacheTimestampHelper.makeCacheTimestampConsistent(cachePath, zipPath);
        // The timestamp is recorded before the count drops. A flush waiter released by this drop
        // therefore already sees the new timestamp.
        return ZipSyncStateHelper.localSubtractSyncState(zipPath);
    }

    @Override
    public InputStream readFolderFully(String serviceName, String cachePath) {
        // cache to temp
        // 这段耗时可能很大
        StopWatch watch = new StopWatch();
        watch.start();
        TempFileInputStream inputStream;

        // 集群下，cache文件夹只存在于ftp上
        // 判断逻辑为 是否开启了ftp
        boolean needDownloadCacheFromFTP = ContextUtils.ftpIsOpen();
        // With FTP on, the cache is copied into a local temp folder under its relative path;
        // otherwise the local cache folder is zipped in place.
        // Each read gets its own temp root, so concurrent reads of one cache path do not share a folder.
        String tempCacheRootPath = StableUtils.pathJoin(new String[]{ZipSyncHelper.localZipSyncTempPath(), UUIDUtil.generate()});
        // For example, with FTP on and cachePath "a/b", the folder becomes <temp>/<uuid>/a/b. With
        // FTP off, it is the local cache folder itself, which is zipped in place.
        String cacheFolderPath = needDownloadCacheFromFTP
                ? StableUtils.pathJoin(new String[]{tempCacheRootPath, cachePath})
                : ContextIOUtils.createFileWithRelativePath(cachePath).getAbsolutePath();
        // The zip gets its own UUID outside tempCacheRootPath, so the finally block that removes
        // the copied cache leaves the zip in place for the returned stream.
        String tempZipPath = StableUtils.pathJoin(new String[]{ZipSyncHelper.localZipSyncTempPath(), UUIDUtil.generate()});
        FineLoggerFactory.getLogger().info("cache folder path: {}, temp zip path: {}", cacheFolderPath, tempZipPath);
        File cacheFolderFile = ContextIOUtils.createFile(cacheFolderPath);
        File tempZipFile = ContextIOUtils.createFile(tempZipPath);
        try {
            if (needDownloadCacheFromFTP) {
                // ftp to temp
                ftpCache2TempCache(cachePath, cacheFolderFile);
            }
            // Packing runs only after the FTP copy has finished, so the zip reflects the complete
            // temp folder.
            ZipFile zipFile = getFolderFullyZipFile(serviceName, cachePath, tempZipFile, cacheFolderFile);

            // A zip that zip4j cannot read as valid is rejected here instead of being streamed to
            // doCache2zip.
            if (!zipFile.isValidZipFile()) {
                throw new RuntimeException(ZipIOLogger.errorAndReturnMessage("cache to tempZipFile: zipFile is invalidate. cache path is {}", cachePath));
            }


            // The temp zip is not deleted in this method. It must stay on disk while the returned
            // stream reads it.
            inputStream = new TempFileInputStream(tempZipFile);
        } catch (Exception e) {
            // 这里应该记录cache path，而不是temp path
            throw new RuntimeException(ZipIOLogger.errorAndReturnMessage("cache to temp.fvs error, cache path is {}", cachePath), e);
        } finally {
            // delete temp
            if (needDownloadCacheFromFTP) {
                // Only the copied cache tree is removed; tempZipPath lives outside it. With FTP
                // off, nothing is deleted, because the folder is the real cache.
                CommonIOUtils.deleteFile(ContextIOUtils.createFile(tempCacheRootPath));
            }
            // The elapsed time is logged on both success and failure, since this runs in finally.
            ZipIOLogger.info("cache {} to temp.fvs spend time {} ms", cachePath, watch.getTime());
        }
        return inputStream;
    }

    /**
     * Builds the zip at tempZipFile from the contents of fromDir, placed at the zip root because
     * the root folder is not included. Entries are stored without compression (method 0), and file
     * names configured for the service are skipped. The method throws before writing anything if
     * fromDir lacks a non-empty editor.tpl.
     */
    private ZipFile getFolderFullyZipFile(String serviceName, String cachePath, File tempZipFile, File fromDir) throws ZipException {
        ZipFile zipFile = ContextIOUtils.createZipFile(tempZipFile);
        ZipParameters para = new ZipParameters();
        //设置压缩文件参数
        //设置压缩方法：仅存储，不压缩
        para.setCompressionMethod(0);
        //设置是否要包含根文件夹
        para.setIncludeRootFolder(false);

        // Each configured name is added as an exclusion, so those files never reach the packed
        // zip.
        Set<String> excludedFileNames = ZipSyncConfigManager.getExcludeFileNames(serviceName);
        for (String excludedFileName : excludedFileNames) {
            para.addExcludedFileName(excludedFileName);
        }
        // 判断cache dir是否存在
        if (!isCacheDirValid(fromDir)) {
            throw new RuntimeException(ZipIOLogger.errorAndReturnMessage("cache dir or tpl file not exists or tpl file size is 0, cache path is {}", cachePath));
        }

        try {
            // The file count is informational only. A failure here, such as list() returning null,
            // is swallowed so logging never stops the zip.
            DuchampLoggerFactory.getZipIOLogger().info("cache dir contains {} files, cache path is {}", fromDir.list().length, cachePath);
        } catch (Exception ignore) {
        }
        zipFile.addFolder(fromDir, para);
        return zipFile;
    }

    /**
     * The folder counts as valid only when it exists and contains an editor.tpl whose length is
     * greater than zero. An empty tpl file fails the check.
     */
    private boolean isCacheDirValid(File cacheDir) {
        File tpl = ContextIOUtils.createFile(cacheDir, "editor.tpl");
        return cacheDir != null && cacheDir.exists() && tpl.exists() && tpl.length() > 0;
    }

    /**
     * 删除cache
     *
     * @param serviceName
     * @param zipPath
     */
    @Override
    public void deleteInvalidCacheBeforeRead(String serviceName, @TplPath String zipPath) {
        // 查看cache文件是否在失效中
        String cachePath = ZipSyncConfigManager.getCachePath(serviceName, zipPath);
        // 可以直接删除
        if (ZipSyncConfigManager.invalidCache(serviceName, zipPath, cachePath, InvalidCheckActor.BEFORE_READ)) {
            // Deletion happens only when the config manager reports the cache invalid for the
            // BEFORE_READ check. Otherwise the cache is kept.
            ZipSyncHelper.deleteCacheWithReadCheck(serviceName, cachePath);
        }
    }

    /**
     * 将inputStream数据写到磁盘中，之后解压到cachePath中
     *
     * @param cachePath
     * @param inputStream
     */
    @Override
    public void writeFolder(@TplPath String cachePath, InputStream inputStream) {
        // 暂时存放到临时目录下
        // 这段耗时可能很大
        StopWatch watch = new StopWatch();
        watch.start();
        // A fresh UUID name under the zip sync temp path keeps concurrent writes from sharing one
        // temp file.
        File tempFile = ContextIOUtils.createFile(StableUtils.pathJoin(
                new String[]{ZipSyncHelper.localZipSyncTempPath(), UUIDUtil.generate()}));
        try (FileOutputStream outputStream = new FileOutputStream(tempFile)) {
            // The file must exist before binary copying and unzipping use its path.
            StableUtils.makesureFileExist(tempFile);
            IOUtils.copyBinaryTo(inputStream, outputStream);
            // 解压到cache path
            ContextIOUtils.unzipFVS(tempFile.getPath(), cachePath);
        } catch (Exception e) {
            throw new RuntimeException(ZipIOLogger.errorAndReturnMessage("writeFolder error, cache path is {}", cachePath), e);
        } finally {
            // delete temp file
            CommonIOUtils.deleteFile(tempFile);
            ZipIOLogger.info("writeFolder {} spend time {} ms", cachePath, watch.getTime());
        }
    }

    /**
     * sync cache 2 zip
     *
     * @param serviceName
     * @param zipPath
     * @param cachePath
     */
    @Override
    public void doCache2zip(String serviceName, @TplPath String zipPath, String cachePath) {
        // 将cache下的文件及文件夹压缩到temp下
        // 这段耗时可能很大
        StopWatch watch = new StopWatch();
        watch.start();
        InputStream inputStream = null;
        try {
            // This throws on any packing failure, so the null check below guards only a null
            // return.
            inputStream = this.readFolderFully(serviceName, cachePath);

            if (inputStream == null) {
                throw new RuntimeException(ZipIOLogger.errorAndReturnMessage("ZipSyncServiceImp.doCache2zip inputStream == null, cache path is {}", cachePath));
            }

            // For example, zipPath "x.fvs" is first written as "x.fvs.tmp" and only renamed once
            // it checks out.
            String tmpPath = zipPath + ".tmp";

            save(tmpPath, zipPath, inputStream);
        } catch (Exception e) {
            throw new RuntimeException(ZipIOLogger.errorAndReturnMessage("temp.fvs to {} is error", zipPath), e);
        } finally {
            // Closing in finally releases the temp zip stream even when save throws.
            ContextIOUtils.ResourceIOUtils.close(inputStream);
            ZipIOLogger.info("temp.fvs to {} spend time {} ms", zipPath, watch.getTime());
        }
    }

    /**
     * Steps run in a fixed order: write the temp file, reject zero length as a full disk, check
     * that it is a zip, delete the existing target, fire the modify event, then rename. Any
     * failing step throws, and later steps are skipped.
     */
    private void save(String tmpPath, String zipPath, InputStream inputStream) {
        boolean written = ContextIOUtils.ResourceIOUtils.tryWrite(tmpPath, inputStream);
        if (!written) {
            throw new RuntimeException(ZipIOLogger.errorAndReturnMessage("write to {}.temp error", zipPath));
        }
        if (ContextIOUtils.ResourceIOUtils.getLength(tmpPath) <= 0) {
            throw new DiskSpaceFullException();
        }
        if (!checkTempFVSValid(tmpPath)) {
            throw new RuntimeException(ZipIOLogger.errorAndReturnMessage("{}.temp is not valid zip file", zipPath));
        }

        boolean exist = ContextIOUtils.ResourceIOUtils.exist(zipPath);
        //防止服务器删除didn't be deleted
        if (exist && !deleteOrCatchException(zipPath)) {
            throw new RuntimeException(String.format("deleted old %s failed", zipPath));
        }

        if (exist) {
            // The MODIFY event is fired only when a previous zip existed. A first save fires none.
            EventDispatcher.asyncFire(TemplateFileEvent.MODIFY, new TemplateInfo(zipPath));
        }

        boolean renameTo = ContextIOUtils.ResourceIOUtils.renameTo(tmpPath, zipPath);
        if (!renameTo) {
            throw new RuntimeException(String.format("rename from %s to %s failed", tmpPath, zipPath));
        }
    }

    /**
     * The method first deletes through the resource layer. If that fails, it resolves the real
     * local path and deletes with Files.delete. It returns true only when the file is gone
     * afterwards.
     */
    private boolean deleteOrCatchException(String zipPath) {
        //防止服务器删除didn't be deleted
        if (ContextIOUtils.ResourceIOUtils.delete(zipPath)) {
            return true;
        }

        File file = ContextIOUtils.createFile(ContextIOUtils.ResourceIOUtils.getRealPath(zipPath));
        if (!file.exists()) {
            // A file missing at the real path after a failed resource delete counts as not
            // deleted, so save aborts.
            return false;
        }

        try {
            Files.delete(file.toPath());
            return !file.exists();
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().error(t.getMessage(), t);
            return false;
        }
    }


    /**
     * The check returns true when the temp file is not found at the local relative path, so
     * validation is skipped. It returns false when zip4j throws while opening the file.
     */
    private boolean checkTempFVSValid(String tmpPath) {
        File tempFile = ContextIOUtils.createFileWithRelativePath(tmpPath);
        if (tempFile.exists()) {
            try {
                ZipFile zipFile = ContextIOUtils.createZipFile(tempFile);
                return zipFile.isValidZipFile();
            } catch (ZipException e) {
                ZipIOLogger.error(e.getMessage(), e);
                return false;
            }
        }

        return true;
    }

    @Override
    public void flushCache2ZipTask(String serviceName, @TplPath String zipPath) {
        ZipIOLogger.debug("start flush cache2zip, {}", zipPath);
        // The method returns at once when the path has no recorded task.
        ZipSyncState syncState = ZipSyncStateHelper.getSyncState(zipPath);
        if (ZipSyncStateHelper.hasSyncTask(syncState)) {
            // 说明当前在执行任务
            if (WorkContext.getCurrent().isCluster()) {
                // 集群情况下，睡眠等待
                // 睡眠等待 本机或其他机 调用关闭的任务执行完成
                while (ZipSyncStateHelper.hasSyncTask(syncState)) {
                    try {
                        Thread.sleep(100);
                        syncState = ZipSyncStateHelper.getSyncState(zipPath);
                    } catch (InterruptedException e) {
                        // ignore
                    }
                }
            } else {
                if (ZipSyncStateHelper.hasSyncTask(syncState)) {
                    // In a single process, a latch is registered whose count is the state's
                    // ordinal. Each localSubtractSyncState counts it down once. A null latch means
                    // the task finished between the two checks.
                    CountDownLatch latch = ZipSyncStateHelper.localCreateCountDownLatch(zipPath);
                    if (latch != null) {
                        try {
                            // The wait is capped at 10 minutes, after which the method returns
                            // even if tasks remain. The latch is then unregistered.
                            latch.await(10, TimeUnit.MINUTES);
                        } catch (InterruptedException e) {
                            // ignore
                        }
                        ZipSyncStateHelper.localRemoveCountDownLatch(zipPath);
                    }
                }
            }
        }
        ZipIOLogger.debug("end flush cache2zip, {}", zipPath);
    }

    /**
     * zip 2 cache
     * <p>
     * 将zip解压到cache path
     *
     * @param serviceName
     * @param zipPath
     * @param cachePath
     */
    @Override
    public void doZip2cache(String serviceName, @TplPath String zipPath, String cachePath) {
        // The zip stream is closed by try-with-resources after unzipping, whether or not
        // writeFolder throws.
        try (InputStream inputStream = ContextIOUtils.WorkResource.openStream(zipPath)) {
            if (inputStream == null) {
                throw new RuntimeException(ZipIOLogger.errorAndReturnMessage("doZip2cache openStream is null, zip path is {}", zipPath));
            }
            writeFolder(cachePath, inputStream);
            // The timestamp is marked consistent only after the unzip has succeeded. A failed
            // unzip leaves it as it was.
            CacheTimestampHelper.makeCacheTimestampConsistent(cachePath, zipPath);
        } catch (Exception e) {
            throw new RuntimeException(ZipIOLogger.errorAndReturnMessage("doZip2cache error, zip path is {}", zipPath), e);
        }
    }


    /**
     * 加到临时目录上
     */
    private static void ftpCache2TempCache(String relativeCachePath, File localTempCacheDir) {
        // 将cache dir下面的文件递归写到localTempCacheDir
        StableUtils.mkdirs(localTempCacheDir);
        // A null listing leaves an empty local folder and copies nothing.
        String[] children = ContextIOUtils.WorkResource.list(relativeCachePath);
        if (children == null) {
            return;
        }

        for (String child : children) {
            String relativeChildPath = StableUtils.pathJoin(new String[]{relativeCachePath, child});
            File childFile = ContextIOUtils.createFile(
                    StableUtils.pathJoin(new String[]{localTempCacheDir.getPath(), child}));
            // Directories recurse with the child's relative path and local folder, so the local
            // tree mirrors the remote one.
            if (ContextIOUtils.WorkResource.isDirectory(relativeChildPath)) {
                // 递归
                ftpCache2TempCache(relativeChildPath, childFile);
            } else {
                try (FileOutputStream outputStream = new FileOutputStream(childFile)) {
                    outputStream.write(ContextIOUtils.WorkResource.readFully(relativeChildPath));
                } catch (Exception e) {
                    // A file that fails to copy stops the read, so a partial temp cache is never
                    // packed.
                    throw new RuntimeException(ZipIOLogger.errorAndReturnMessage("ftpToCache error, path is {}", relativeChildPath), e);
                }
            }
        }
    }

    /**
     * temp拷贝到cache中
     */
    private static void copyToCache(File tempDir, String toPath) {
        // Walks tempDir and writes each file's bytes to toPath/name in the work resources. It
        // recurses into subfolders except those named timestamp_folder. A null listing throws
        // instead of silently copying nothing.
        File[] files = tempDir.listFiles();
        if (files == null) {
            throw new RuntimeException(ZipIOLogger.errorAndReturnMessage("doZipToCache-tempToCache, temp file listFiles result is null, temp file is: {}, cache path is :{}", tempDir.getPath(), toPath));
        }
        for (File file : files) {
            String filePath = StableUtils.pathJoin(new String[]{toPath, file.getName()});
            if (file.isFile()) {
                try (FileInputStream fileInputStream = new FileInputStream(file)) {
                    ContextIOUtils.WorkResource.write(filePath, IOUtils.inputStream2Bytes(fileInputStream));
                } catch (Exception e) {
                    throw new RuntimeException(ZipIOLogger.errorAndReturnMessage("copyToCache error, path is {}", filePath), e);
                }
            } else if (file.isDirectory() & !"timestamp_folder".equals(file.getName())) {
                copyToCache(file, filePath);
            }
        }
    }
}
