/*
 * Routes resource reads, writes, deletes and queries on entries inside a zip file to one of three
 * operators, picked per path: an FTP operator, an operator obtained through Zip4jOperateRPC, or
 * the local implementation. The local* methods are the direct zip4j-based implementation, and each
 * takes a per-path lock before touching the archive. Archives come from a path-keyed cache of
 * ZipFile instances when one has been registered, otherwise a fresh instance is built per call.
 * After saves and deletes on environment resources in a cluster, the archive bytes are also
 * written through the work resource so other nodes receive them.
 */
package com.lorbenex.resource.center.io.operator.fromzip.remote;

import com.lorbenex.resource.center.ReuseResourceContextUtils;
import com.lorbenex.resource.center.io.exception.ZipIOLogger;
import com.lorbenex.resource.center.io.operator.exception.ZipIOOperateException;
import com.fr.decision.fileserver.FileServerConfig;
import com.fr.general.IOUtils;
import com.fr.io.base.ResourcePaths;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StringUtils;
import com.fr.web.cache.ResourceModify;
import com.fr.workspace.WorkContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.util.Zip4jUtil;

public class ZipTplHelper {

    /**
     * Path-to-monitor map for the per-path locks; it is a plain HashMap, so it is only touched
     * inside the class-synchronized createFileLock, and entries are never removed.
     */
    private static Map<String, Object> fileLockMap = new HashMap<String, Object>();
    /**
     * Single shared instance handed out whenever an environment resource path is accessed while
     * FTP is enabled.
     */
    private static FTPZip4jOperate ftpZipTplOperator = new FTPZip4jOperate();

    /**
     * ZipFile instances reused by createZipFile for paths registered here; paths absent from the
     * map get a new ZipFile on every call.
     */
    private static Map<String, ZipFile> cacheZipFileMap = new ConcurrentHashMap<String, ZipFile>();

    /**
     * Builds and caches a ZipFile only when the path has no entry yet; an existing entry is kept
     * as is.
     */
    public static void createCacheZipFileIfPresent(String path) {
        FineLoggerFactory.getLogger().debug("createCacheZipFileIfPresent: {}", path);
        if (!cacheZipFileMap.containsKey(path)) {
            FineLoggerFactory.getLogger().debug("createCacheZipFile once: {}", path);
            createCacheZipFile(path);
        }
    }

    /**
     * Unconditionally replaces any cached instance for the path, which is how localOpenStream
     * refreshes an entry it found to be invalid.
     */
    public static void createCacheZipFile(String path) {
        FineLoggerFactory.getLogger().debug("createCacheZipFile, path is: {}, timestamp is: {}", path, System.currentTimeMillis());
        cacheZipFileMap.put(path, createZipFileNoCache(path));
    }

    public static void removeCacheZipFile(String path) {
        FineLoggerFactory.getLogger().debug("removeCacheZipFile, path is: {}, timestamp is: {}", path, System.currentTimeMillis());
        // Empty paths are ignored instead of being passed to the concurrent map.
        if (StringUtils.isEmpty(path)) {
            return;
        }
        cacheZipFileMap.remove(path);
    }

    /**
     * Environment resource paths go to the FTP operator when FTP is open, otherwise to the
     * RPC-provided operator; any other path uses the local Zip4jOperateImp.KEY instance.
     */
    private static Zip4jOperate getOperator(String tplPath) {
        if (ZipTplHelper.envFile(tplPath)) {
            if (ftpEnv(tplPath)) {
                return ftpZipTplOperator;
            } else {
                return getOperator();
            }
        }
        return Zip4jOperateImp.KEY;
    }

    private static void sync2AllNodes(String tplPath) {
        //如果是集群情况下，需要额外把资源配置信息写到各个节点的环境区里
        if (WorkContext.getCurrent().isCluster() && ZipTplHelper.envFile(tplPath) && !FileServerConfig.getInstance().isOpen()) {
            File file = new File(ReuseResourceContextUtils.absolutePath(tplPath));
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                WorkContext.getWorkResource().write(tplPath, IOUtils.inputStream2Bytes(fileInputStream));
            } catch (Exception e) {
                // Sync failures are logged and swallowed, so the caller's save or delete still
                // returns true.
                ZipIOLogger.warn("sync2AllNodes error", e);
            }
        }
    }

    private static Zip4jOperate getOperator() {
        return Zip4jOperateRPC.getInstance().get();
    }

    /**
     * Returns true whenever the operator call does not throw; the sync step runs after the write
     * so it copies the updated archive.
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
     * Same ordering as saveResource: delete first, then push the changed archive to the other
     * nodes.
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
     * A missing archive or entry yields false rather than an error.
     */
    public static boolean localIsDirectory(String tplPath, String resourceName) {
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

    public static long localLastModified(String tplPath, String resourceName) {
        synchronized (getFileLock(tplPath)) {
            ZipFile zip = createZipFile(tplPath);
            try {
                FileHeader fileHeader = checkResourceExist(zip, tplPath, resourceName);
                if (fileHeader == null) {
                    // With no matching entry, the global last-modify time from ResourceModify is
                    // returned instead of a per-entry value.
                    return ResourceModify.getInstance().getLastModifyTime();
                }
                // Zip headers store DOS-format timestamps; Zip4jUtil converts them to epoch
                // milliseconds.
                return Zip4jUtil.dosToExtendedEpochTme(fileHeader.getLastModifiedTime());
            } catch (Exception e) {
                throw new ZipIOOperateException(e);
            }
        }
    }

    public static List<String> localListOnlyFile(String tplPath) {
        List<String> result = new ArrayList<String>();
        synchronized (getFileLock(tplPath)) {
            ZipFile zip = createZipFile(tplPath);
            try {
                // A missing archive gives an empty list, not an exception.
                if (!checkZipExist(zip, tplPath)) {
                    return result;
                }
                @SuppressWarnings("unchecked")
                List<FileHeader> fileHeaders = zip.getFileHeaders();
                for (FileHeader fileHeader : fileHeaders) {
                    // Directory entries are skipped, so only file entry names are returned, in
                    // header order.
                    if (!fileHeader.isDirectory()) {
                        result.add(fileHeader.getFileName());
                    }
                }
                return result;
            } catch (Exception e) {
                throw new ZipIOOperateException(e);
            }
        }
    }

    public static String[] localList(String tplPath) {
        synchronized (getFileLock(tplPath)) {
            ZipFile zip = createZipFile(tplPath);
            try {
                if (!checkZipExist(zip, tplPath)) {
                    return new String[]{};
                }
                @SuppressWarnings("unchecked")
                List<FileHeader> fileHeaders = zip.getFileHeaders();
                // Unlike localListOnlyFile, directory entries are included here as well.
                String[] names = new String[fileHeaders.size()];
                for (int i = 0, len = fileHeaders.size(); i < len; i++) {
                    FileHeader fileHeader = fileHeaders.get(i);
                    names[i] = fileHeader.getFileName();
                }
                return names;
            } catch (Exception e) {
                throw new ZipIOOperateException(e);
            }
        }
    }

    public static InputStream localOpenStream(String tplPath, String resourceName) {
        InputStream inputStream = null;
        ZipIOLogger.info("start read, zip is {}, resource is {} ", tplPath, resourceName);
        synchronized (getFileLock(tplPath)) {
            ZipIOLogger.info("really start read, zip is {}, resource is {} ", tplPath, resourceName);
            ZipFile zip = createZipFile(tplPath);
            try {
                // The returned stream is null when the entry does not exist.
                inputStream = getInputStream(zip, tplPath, resourceName);
            } catch (InvalidCacheZipFile e) {
                FineLoggerFactory.getLogger().warn("invalid cache file: {}, resource is: {}, timestamp is: {}", tplPath, resourceName, System.currentTimeMillis());
                removeCacheZipFile(tplPath);
                createCacheZipFile(tplPath);
                // Because createCacheZipFile just registered a fresh instance, this lookup now
                // returns that new cached object.
                zip = createZipFile(tplPath);
                inputStream = getInputStream(zip, tplPath, resourceName);
            }
        }
        return inputStream;
    }

    private static InputStream getInputStream(ZipFile zip, String tplPath, String resourceName) {
        try {
            FileHeader fileHeader = checkResourceExist(zip, tplPath, resourceName);
            if (fileHeader == null) {
                return null;
            }
            return zip.getInputStream(fileHeader);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            // The error is recognised only by this message text; any other failure is wrapped as
            // ZipIOOperateException.
            if (e.getMessage() != null && e.getMessage().contains("invalid local header signature for file")) {
                throw new InvalidCacheZipFile();
            } else {
                throw new ZipIOOperateException(e);
            }
        } finally {
            ZipIOLogger.info("end read, zip is {}, resource is {} ", tplPath, resourceName);
        }
    }

    public static byte[] localRead(String tplPath, String resourceName) {
        // try-with-resources closes the stream after it has been fully read into a byte array.
        try (InputStream inputStream = localOpenStream(tplPath, resourceName)) {
            return IOUtils.inputStream2Bytes(inputStream);
        } catch (Exception e) {
            throw new ZipIOOperateException(e);
        }
    }

    public static boolean localDelete(String tplPath, String resourceName) {
        // createFileLock returns the same per-path monitor that getFileLock does, so deletes
        // serialize with reads and writes on the same archive.
        synchronized (createFileLock(tplPath)) {
            ZipFile zip = createZipFile(tplPath);
            try {
                // Deleting from an archive that does not exist counts as success.
                if (!checkZipExist(zip, tplPath)) {
                    return true;
                }
                FileHeader fileHeader = checkResourceExist(zip, tplPath, resourceName);
                // The matched header name is preferred, so a leading slash stripped during lookup
                // is also dropped here; with no match the name is passed through unchanged.
                zip.removeFile(fileHeader == null ? resourceName : fileHeader.getFileName());
            } catch (Exception e) {
                throw new ZipIOOperateException(e);
            }
            return true;
        }
    }

    public static boolean localExit(String tplPath, String resourceName) {
        synchronized (getFileLock(tplPath)) {
            ZipFile zip = createZipFile(tplPath);
            try {
                return checkResourceExist(zip, tplPath, resourceName) != null;
            } catch (Exception e) {
                throw new ZipIOOperateException(e);
            }
        }
    }

    /**
     * Always returns true when it returns normally; the caller's input stream is always closed by
     * this method, even on failure.
     */
    public static boolean localSave(InputStream is, String tplPath, String fileName) {
        ZipIOLogger.info("start write, zip is {}, resource is {} ", tplPath, fileName);
        synchronized (createFileLock(tplPath)) {
            ZipIOLogger.info("really start write, zip is {}, resource is {} ", tplPath, fileName);
            try {
                ZipFile zip = createZipFile(tplPath);
                ZipParameters para = new ZipParameters();
                // STORE writes the entry without compression.
                para.setCompressionMethod(CompressionMethod.STORE);
                para.setFileNameInZip(fileName);

                try {
                    FileHeader existHeader = checkResourceExist(zip, tplPath, fileName);
                    if (existHeader != null) {
                        ZipIOLogger.info("delete resource first when write, zip is {}, resource is {} ", tplPath, fileName);
                        // Any existing entry with the same name, including one found only after
                        // stripping a leading slash, is removed before the new stream is added.
                        zip.removeFile(existHeader.getFileName());
                    }
                } catch (Exception e) {
                    throw new ZipIOOperateException(e);
                }
                try {
                    zip.addStream(is, para);
                } catch (Exception e) {
                    throw new ZipIOOperateException(e);
                }
            } catch (Exception e) {
                throw new ZipIOOperateException(e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        FineLoggerFactory.getLogger().error(e.getMessage(), e);
                    }
                }
                ZipIOLogger.info("end write, zip is {}, resource is {} ", tplPath, fileName);
            }
        }
        return true;
    }

    /**
     * Hands back the registered lock for the path, registering one when none exists yet, so
     * readers and writers of the same path always share it.
     */
    private static synchronized Object getFileLock(String tplPath) {
        return createFileLock(tplPath);
    }

    /**
     * Synchronized on the class, so two threads asking for a new path at once still get the same
     * lock object.
     */
    public static synchronized Object createFileLock(String tplPath) {
        Object lock = fileLockMap.get(tplPath);
        if (lock == null) {
            lock = new Object();
            fileLockMap.put(tplPath, lock);
        }
        return lock;
    }

    private static ZipFile createZipFile(String tplPath) {
        // A cache hit returns the shared instance; a miss builds a new, uncached one.
        if (cacheZipFileMap.containsKey(tplPath)) {
            return cacheZipFileMap.get(tplPath);
        } else {
            return createZipFileNoCache(tplPath);
        }
    }

    private static ZipFile createZipFileNoCache(String tplPath) {
        // Environment resources are always resolved to an absolute path; other paths are used as
        // given if the file exists on disk, otherwise they are also resolved, e.g. a relative name
        // absent from the working directory.
        if (envFile(tplPath)) {
            tplPath = ReuseResourceContextUtils.absolutePath(tplPath);
        } else {
            if (!new File(tplPath).exists()) {
                tplPath = ReuseResourceContextUtils.absolutePath(tplPath);
            }
        }

        try {
            // The archive file itself is checked later by zipExist, so a missing file shows up as
            // a false existence check, not as an error here.
            return new ZipFile(tplPath);
        } catch (Exception e) {
            throw new ZipIOOperateException(e);
        }
    }

    private static FileHeader checkResourceExist(ZipFile zipFile, String zipPath, String resourceName) {
        if (checkZipExist(zipFile, zipPath)) {
            try {
                FileHeader fileHeader = zipFile.getFileHeader(resourceName);
                if (fileHeader == null) {
                    // Falls back to the name without a leading slash, e.g. "/img/a.png" is retried
                    // as "img/a.png".
                    if (resourceName.startsWith("/")) {
                        resourceName = resourceName.substring(1);
                        fileHeader = zipFile.getFileHeader(resourceName);
                    }
                }
                if (fileHeader != null) {
                    return fileHeader;
                }
            } catch (ZipException e) {
                //异常什么操作都不用做
            }
            // Reached when neither lookup matched or a ZipException was swallowed; the logged name
            // is the slash-stripped one if stripping happened.
            ZipIOLogger.info("resource not exist, zip path is {}, resource name is {} ", zipPath, resourceName);
        }
        return null;
    }

    private static boolean checkZipExist(ZipFile zipFile, String zipPath) {
        if (!zipExist(zipFile)) {
            ZipIOLogger.info("zip file not exist {} ", zipPath);
            return false;
        }

        return true;
    }

    private static boolean zipExist(ZipFile zipFile) {
        // A null ZipFile or one with no backing File is treated as a missing archive.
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
        return envFile(tplPath) && ReuseResourceContextUtils.ftpIsOpen();
    }

    /**
     * Private marker that getInputStream throws so localOpenStream knows to rebuild the cache and
     * retry.
     */
    private static class InvalidCacheZipFile extends RuntimeException {
    }

}
