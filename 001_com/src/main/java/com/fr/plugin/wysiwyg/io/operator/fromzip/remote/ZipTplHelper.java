/*
 * Reads and writes entries inside a zip-packaged template, routing each public operation to a
 * Zip4jOperate chosen from the path. Paths that ResourcePaths does not treat as resources go to
 * Zip4jOperateImp.KEY. Resource paths go to the FTP operator when FTP is open, and otherwise to
 * the operator registered in the current WorkContext. The local* methods do the actual zip work:
 * each takes the per-path lock from fileLockMap, gets a ZipFile through an opt-in cache that is
 * rebuilt whenever the file's modification time changes, and resolves entries through
 * checkResourceExist. Public saves and deletes are then copied to the workspace on cluster nodes.
 */
package com.fr.plugin.wysiwyg.io.operator.fromzip.remote;

import com.fr.decision.fileserver.FileServerConfig;
import com.fr.general.IOUtils;
import com.fr.io.base.ResourcePaths;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.ContextUtils;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.plugin.wysiwyg.io.exception.ZipIOLogger;
import com.fr.plugin.wysiwyg.io.operator.exception.ZipIOOperateException;
import com.fr.plugin.wysiwyg.io.operator.fromzip.remote.exception.DealException;
import com.fr.stable.StringUtils;
import com.fr.web.cache.ResourceModify;
import com.fr.workspace.WorkContext;
import com.fr.zip4j.core.ZipFile;
import com.fr.zip4j.exception.ZipException;
import com.fr.zip4j.model.FileHeader;
import com.fr.zip4j.model.ZipParameters;
import com.fr.zip4j.util.Zip4jUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ZipTplHelper {

    /**
     * 服务器运行的时候，模板跟着参数的不同，目标解析路劲不同，那么定位的锁就不同
     */
    private static Map<String /*tplPath*/, Object /*lock*/> fileLockMap = new HashMap<String, Object>();

    /**
     * One shared FTP operator instance serves every resource path while FTP is open.
     */
    private static FTPZip4jOperate ftpZipTplOperator = new FTPZip4jOperate();

    /**
     * createZipFile only consults keys already present, so caching applies only to paths
     * registered through createCacheZipFile or createCacheZipFileIfPresent.
     */
    private static Map<String, CachedZipFile> cacheZipFileMap = new ConcurrentHashMap<>();

    /**
     * Builds an entry only when the path has none; an existing entry, even a stale one, is kept
     * and refreshed lazily by createZipFile.
     */
    public static void createCacheZipFileIfPresent(String path) {
        FineLoggerFactory.getLogger().debug("createCacheZipFileIfPresent: {}", path);
        if (!cacheZipFileMap.containsKey(path)) {
            FineLoggerFactory.getLogger().debug("createCacheZipFile once: {}", path);
            createCacheZipFile(path);
        }
    }

    /**
     * Replaces any existing entry; the new CachedZipFile snapshots the file's current
     * lastModified, which later validity checks compare against. Construction failures surface as
     * ZipIOOperateException.
     */
    public static void createCacheZipFile(String path) {
        FineLoggerFactory.getLogger().debug("createCacheZipFile, path is: {}, timestamp is: {}", path, System.currentTimeMillis());
        cacheZipFileMap.put(path, new CachedZipFile(createZipFileNoCache(path)));
    }

    /**
     * Empty paths are ignored. After removal, createZipFile builds an uncached ZipFile on each
     * call until the path is registered again.
     */
    public static void removeCacheZipFile(String path) {
        FineLoggerFactory.getLogger().debug("removeCacheZipFile, path is: {}, timestamp is: {}", path, System.currentTimeMillis());
        if (StringUtils.isEmpty(path)) {
            return;
        }
        cacheZipFileMap.remove(path);
    }

    /**
     * A non-resource path uses the default implementation even when FTP is open, because the FTP
     * check applies only to resource paths.
     */
    private static Zip4jOperate getOperator(String tplPath) {
        if (!envFile(tplPath)) {
            return Zip4jOperateImp.KEY;
        }
        if (ftpEnv(tplPath)) {
            return ftpZipTplOperator;
        }
        return getOperator();
    }


    /**
     * 将模板同步到所有节点，只在集群环境下才有必要做同步，存在工作空间才有必要做同步，
     * 否则会造成将存在于外部的文件拷贝到工作空间
     */
    private static void sync2AllNodes(String tplPath) {
        // Sync is skipped outside a cluster and for paths outside the workspace, so external files
        // are never copied in.
        if (!WorkContext.getCurrent().isCluster() || !envFile(tplPath)) {
            return;
        }
        // With the file server open, no copy is made here.
        if (FileServerConfig.getInstance().isOpen()) {
            return;
        }
        // The whole zip is read into memory and written back through WorkResource; any failure is
        // only logged, so the caller still reports success.
        File file = ContextIOUtils.createFileWithRelativePath(tplPath);
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            ContextIOUtils.WorkResource.write(tplPath, IOUtils.inputStream2Bytes(fileInputStream));
        } catch (Exception e) {
            ZipIOLogger.warn("sync2AllNodes error", e);
        }
    }

    /**
     * Falls back to the default implementation when the current work context has no operator
     * registered.
     */
    private static Zip4jOperate getOperator() {
        Zip4jOperate operate = WorkContext.getCurrent().get(Zip4jOperate.class);
        return operate == null ? Zip4jOperateImp.KEY : operate;
    }

    /**
     * The write must finish before sync2AllNodes, since the sync reads the file just written.
     * Failures come only as exceptions; the return value is always true.
     */
    public static boolean saveResource(InputStream inputStream, String tplPath, String resourceName) {
        getOperator(tplPath).write(inputStream, tplPath, resourceName);
        sync2AllNodes(tplPath);
        return true;
    }

    public static byte[] readResource(String tplPath, String resourceName) {
        return getOperator(tplPath).readFully(tplPath, resourceName);
    }

    public static InputStream openStream(String tplPath, String resourceName) {
        return getOperator(tplPath).openStream(tplPath, resourceName);
    }

    /**
     * Same order as saveResource: delete first, then sync the updated zip.
     */
    public static boolean deleteResource(String tplPath, String resourceName) {
        getOperator(tplPath).delete(tplPath, resourceName);
        sync2AllNodes(tplPath);
        return true;
    }

    public static String[] listResource(String tplPath) {
        return getOperator(tplPath).list(tplPath);
    }

    public static boolean existResource(String tplPath, String resourceName) {
        return getOperator(tplPath).exist(tplPath, resourceName);
    }

    public static long lastModified(String tplPath, String resourceName) {
        return getOperator(tplPath).lastModified(tplPath, resourceName);
    }

    public static boolean isDirectory(String tplPath, String resourceName) {
        return getOperator(tplPath).isDirectory(tplPath, resourceName);
    }

    /**
     * Returns false both when the zip is missing and when the entry is missing.
     */
    static boolean localIsDirectory(String tplPath, String resourceName) {
        synchronized (getFileLock(tplPath)) {
            ZipFile zip = createZipFile(tplPath);
            try {
                FileHeader fileHeader = checkResourceExist(zip, tplPath, resourceName);
                if (fileHeader == null) {
                    return false;
                }
                return fileHeader.isDirectory();
            } catch (Exception e) {
                throw new ZipIOOperateException(e);
            }
        }
    }

    /**
     * A missing entry yields the global ResourceModify time rather than zero; a present entry's
     * DOS timestamp is converted to Java milliseconds.
     */
    static long localLastModified(String tplPath, String resourceName) {
        synchronized (getFileLock(tplPath)) {
            ZipFile zip = createZipFile(tplPath);
            try {
                FileHeader fileHeader = checkResourceExist(zip, tplPath, resourceName);
                if (fileHeader == null) {
                    return ResourceModify.getInstance().getLastModifyTime();
                }
                return Zip4jUtil.dosToJavaTme(fileHeader.getLastModFileTime());
            } catch (Exception e) {
                throw new ZipIOOperateException(e);
            }
        }
    }

    /**
     * 本地列出压缩包中的文件（不含文件夹）
     *
     * @param tplPath 模板路劲
     * @return 返回所有的文件名
     */
    public static List<String> localListOnlyFile(String tplPath) {
        List<String> result = new ArrayList<String>();
        synchronized (getFileLock(tplPath)) {
            ZipFile zip = createZipFile(tplPath);
            try {
                // A missing zip gives an empty list rather than an error.
                if (!checkZipExist(zip, tplPath)) {
                    return result;
                }
                List<FileHeader> fileHeaders = zip.getFileHeaders();
                for (FileHeader fileHeader : fileHeaders) {
                    if (!fileHeader.isDirectory()) { // 不是文件夹，才添加
                        result.add(fileHeader.getFileName());
                    }
                }
                return result;
            } catch (Exception e) {
                throw new ZipIOOperateException(e);
            }
        }
    }

    /**
     * 本地列出压缩包中的所有条目
     *
     * @param tplPath 模板路劲
     * @return 返回所有条目的名称
     */
    static String[] localList(String tplPath) {
        // Unlike localListOnlyFile, directory entries are included, in header order; a missing zip
        // yields an empty array.
        synchronized (getFileLock(tplPath)) {
            ZipFile zip = createZipFile(tplPath);
            try {
                if (!checkZipExist(zip, tplPath)) {
                    return new String[0];
                }
                List<FileHeader> fileHeaders = zip.getFileHeaders();
                String[] names = new String[fileHeaders.size()];
                int len = fileHeaders.size();
                for (int i = 0; i < len; i++) {
                    FileHeader fileHeader = fileHeaders.get(i);
                    names[i] = fileHeader.getFileName();
                }
                return names;
            } catch (Exception e) {
                throw new ZipIOOperateException(e);
            }
        }
    }

    /**
     * The lock covers only opening the stream; the caller reads it later and must close it.
     * Returns null when the entry is absent.
     */
    public static InputStream localOpenStream(String tplPath, String resourceName) {

        synchronized (getFileLock(tplPath)) {
            ZipFile zip = createZipFile(tplPath);
            try {
                return getInputStream(zip, tplPath, resourceName);
            } catch (InvalidCacheZipFile e) {
                FineLoggerFactory.getLogger().warn("invalid cache file: {}, resource is: {}, timestamp is: {}", tplPath, resourceName, System.currentTimeMillis());
                removeCacheZipFile(tplPath);
                createCacheZipFile(tplPath);
                zip = createZipFile(tplPath);
                return getInputStream(zip, tplPath, resourceName);
            }
        }
    }

    /**
     * Only the "invalid local header signature for file" message maps to InvalidCacheZipFile,
     * which triggers the cache rebuild; every other error is wrapped as ZipIOOperateException.
     */
    private static InputStream getInputStream(ZipFile zip, String tplPath, String resourceName) {
        try {
            FileHeader fileHeader = checkResourceExist(zip, tplPath, resourceName);
            if (fileHeader == null) {
                return null;
            }
            return zip.getInputStream(fileHeader);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            if (e.getMessage() != null && e.getMessage().contains("invalid local header signature for file")) {
                throw new InvalidCacheZipFile();
            }
            throw new ZipIOOperateException(e);
        }
    }

    /**
     * A missing entry makes localOpenStream return null; try-with-resources skips closing a null
     * resource, and the null is passed on to inputStream2Bytes.
     */
    static byte[] localRead(String tplPath, String resourceName) {
        try (InputStream inputStream = localOpenStream(tplPath, resourceName)) {
            return IOUtils.inputStream2Bytes(inputStream);
        } catch (Exception e) {
            throw new ZipIOOperateException(e);
        }
    }

    /**
     * A missing zip counts as success. When the header lookup finds nothing, the raw resourceName
     * is still handed to removeFile.
     */
    static boolean localDelete(String tplPath, String resourceName) {
        // createFileLock returns the same object as getFileLock, so deletes exclude concurrent
        // readers of the same path.
        synchronized (createFileLock(tplPath)) {
            ZipFile zip = createZipFile(tplPath);
            try {
                if (!checkZipExist(zip, tplPath)) {
                    return true;
                }
                FileHeader fileHeader = checkResourceExist(zip, tplPath, resourceName);
                zip.removeFile(fileHeader == null ? resourceName : fileHeader.getFileName());
            } catch (Exception e) {
                throw new ZipIOOperateException(e);
            }
        }
        return true;
    }

    /**
     * Reports existence using the same leading-slash fallback as every other lookup.
     */
    static boolean localExit(String tplPath, String resourceName) {
        synchronized (getFileLock(tplPath)) {
            ZipFile zip = createZipFile(tplPath);
            try {
                FileHeader fileHeader = checkResourceExist(zip, tplPath, resourceName);
                return fileHeader != null;
            } catch (Exception e) {
                throw new ZipIOOperateException(e);
            }
        }
    }

    /**
     * 在压缩包中保存文件
     *
     * @param is   文件流
     * @param path 压缩包的路劲
     * @param file 写入的文件在压缩包中的路劲
     * @return 始终返回true
     */
    public static boolean localSave(InputStream is, String path, String file) {

        // The entry name is validated before the lock is taken, so an invalid path never blocks
        // other callers.
        ContextIOUtils.checkInvalidIOPathIgnoreDestination(file);
        ZipIOLogger.info("start write, zip is {}, resource is {} ", path, file);

        synchronized (createFileLock(path)) {
            ZipIOLogger.info("really start write, zip is {}, resource is {} ", path, file);
            try {
                ZipFile zip = createZipFile(path);
                ZipParameters para = new ZipParameters();

                // 压缩方式：不压缩（存储）
                para.setCompressionMethod(0);
                para.setFileNameInZip(file);
                // The entry content comes from the given stream rather than from a disk file, with
                // its name taken from setFileNameInZip.
                para.setSourceExternalStream(true);
                try {
                    // An entry with the same name is removed first, so the added stream takes its
                    // place.
                    FileHeader existHeader = checkResourceExist(zip, path, file);
                    if (existHeader != null) {
                        ZipIOLogger.info("delete resource first when write, zip is {}, resource is {} ", path, file);
                        zip.removeFile(existHeader.getFileName());
                    }
                } catch (Exception e) {
                    // When DealException reports the removal failure as handled, execution
                    // continues to addStream; otherwise the original error is wrapped.
                    if (!DealException.dealSaveZipException4Remove(zip, is, path, file)) {
                        throw new ZipIOOperateException(e);
                    }
                }
                try {
                    zip.addStream(is, para);
                } catch (Exception e) {
                    // A write failure that DealException handles lets the method return true.
                    if (!DealException.dealSaveZipException4Write(zip, path, file)) {
                        throw new ZipIOOperateException(e);
                    }
                }
            } catch (Exception e1) {
                throw new ZipIOOperateException(e1);
            } finally {
                // The input stream is always closed here, whether or not the write succeeded, so
                // callers must not reuse it.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        FineLoggerFactory.getLogger().error(e.getMessage(), e);
                    }
                }
                ZipIOLogger.info("end write, zip is {}, resource is {} ", path, file);
            }
        }
        return true;
    }


    /**
     * Returns the registered lock, registering one when none exists yet, so readers and writers
     * of the same path always share it.
     */
    private synchronized static Object getFileLock(String filePath) {
        return createFileLock(filePath);
    }

    /**
     * Synchronized on the class, so two threads asking for "a.zip" at once both receive the single
     * Object stored for that key.
     */
    public synchronized static Object createFileLock(String filePath) {
        Object lock = fileLockMap.get(filePath);
        if (lock == null) {
            lock = new Object();
            fileLockMap.put(filePath, lock);
        }
        return lock;
    }

    private static ZipFile createZipFile(String tplPath) {
        // For a cached key, the remapping runs atomically per key in ConcurrentHashMap. If the
        // file's lastModified differs from the snapshot (for example after localSave rewrote it,
        // or after deletion), a fresh CachedZipFile replaces the old one.
        CachedZipFile zipFileCached = cacheZipFileMap.computeIfPresent(tplPath, (s, cachedZipFile) -> {
            if (cachedZipFile.checkValid()) {
                return cachedZipFile;
            }
            FineLoggerFactory.getLogger().info("zip file is {}, refresh cache, tplPath is {}", cachedZipFile.checkExist() ? "invalid" : "not exist", tplPath);
            return new CachedZipFile(createZipFileNoCache(tplPath));
        });
        if (zipFileCached != null) {
            return zipFileCached.zipFile;
        }
        // Paths without a cache entry get a new ZipFile on every call.
        return createZipFileNoCache(tplPath);
    }

    private static ZipFile createZipFileNoCache(String tplPath) {
        // 工作空间中的资源按相对路径创建文件，然后根据文件来构建zipFile
        if (envFile(tplPath)) {
            // Workspace resources are always resolved relative to the workspace.
            tplPath = ContextIOUtils.createFileWithRelativePath(tplPath).getAbsolutePath();
        } else {
            // A non-resource path is used as given when it exists; otherwise it is retried as a
            // workspace-relative path.
            if (!ContextIOUtils.createFile(tplPath).exists()) {
                // 文件不存在时按relative path处理一下
                tplPath = ContextIOUtils.createFileWithRelativePath(tplPath).getAbsolutePath();
            }

        }
        try {
            return ContextIOUtils.createZipFile(tplPath);
        } catch (Exception e) {
            throw new ZipIOOperateException(e);
        }
    }

    /**
     * 检查资源是否存在
     *
     * @param zipPath      zip文件路劲
     * @param resourceName 资源名称
     * @return 存在时返回资源的FileHeader，否则返回null
     */
    private static FileHeader checkResourceExist(ZipFile zipFile, String zipPath, String resourceName) {
        // The name is validated even when the zip turns out to be missing.
        ContextIOUtils.checkInvalidIOPathIgnoreDestination(resourceName);
        if (checkZipExist(zipFile, zipPath)) {
            try {
                FileHeader fileHeader = zipFile.getFileHeader(resourceName);
                // Example: "/images/a.png" not found is retried as "images/a.png"; the log below
                // then shows the stripped name.
                if (fileHeader == null && resourceName.startsWith("/")) {
                    resourceName = resourceName.substring(1);
                    fileHeader = zipFile.getFileHeader(resourceName);
                }
                if (fileHeader != null) {
                    return fileHeader;
                }
            } catch (ZipException e) {
                // 资源不存在，此处不抛异常，因为一般不存在的情况下，返回null
            }
            ZipIOLogger.info("resource not exist, zip path is {}, resource name is {} ", zipPath, resourceName);
        }
        return null;
    }

    private static boolean checkZipExist(ZipFile zipFile, String zipPath) {
        if (!zipExist(zipFile)) {
            // The log shows "null" when there is no ZipFile or no backing file.
            String absolutePath = (zipFile == null || zipFile.getFile() == null) ? "null" : zipFile.getFile().getAbsolutePath();
            ZipIOLogger.info("zip file not exist {} , absolute path is {}", zipPath, absolutePath);
            return false;
        }
        return true;
    }

    /**
     * Treats a null ZipFile or a null backing file as a missing zip.
     */
    private static boolean zipExist(ZipFile zipFile) {
        if (zipFile == null) {
            return false;
        }
        if (zipFile.getFile() == null) {
            return false;
        }
        return zipFile.getFile().exists();
    }

    private static boolean envFile(String tplPath) {
        return ResourcePaths.isResource(tplPath);
    }

    private static boolean ftpEnv(String tplPath) {
        return envFile(tplPath) && ContextUtils.ftpIsOpen();
    }

    /**
     * Internal marker thrown by getInputStream and caught only in localOpenStream to trigger the
     * single cache rebuild.
     */
    private static class InvalidCacheZipFile extends RuntimeException {
    }

    /**
     * Validity is strict equality with the snapshot; File.lastModified returns 0 for a missing
     * file, so deleting the zip also invalidates the entry. The constructor requires a ZipFile
     * with a non-null backing file.
     */
    private static class CachedZipFile {
        private final ZipFile zipFile;
        private final long lastModified;

        public CachedZipFile(ZipFile zipFile) {
            this.zipFile = zipFile;
            this.lastModified = zipFile.getFile().lastModified();
        }

        public boolean checkValid() {
            return lastModified == zipFile.getFile().lastModified();
        }

        /**
         * Used only to choose the wording of the refresh log message.
         */
        public boolean checkExist() {
            return zipFile.getFile().exists();
        }
    }

}
