/*
 * Serves each zip operation from an unpacked local copy of the zip, kept under a cache directory
 * found from serviceName and zipPath. Writes and deletes change the cached resource first and then
 * call ZipSyncUtils.cache2zip for that zip. Reads, listings and queries first call
 * ZipSyncUtils.zip2cache, and when it reports false they return an empty value (null, 0, an empty
 * array or false) without touching the cache. Every resource path is the cache directory joined
 * with the resource name.
 */
package com.fr.plugin.wysiwyg.io.operator.fromcache;

import com.fr.general.IOUtils;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.plugin.wysiwyg.io.operator.ZipFileOperate;
import com.fr.plugin.wysiwyg.io.sync.ZipSyncUtils;
import com.fr.plugin.wysiwyg.io.sync.config.ZipSyncConfigManager;
import com.fr.plugin.wysiwyg.io.sync.service.ZipSyncService;
import com.fr.stable.StableUtils;

import java.io.InputStream;
import java.util.function.Function;

/**
 * 通过本地缓存文件间接对远程的zip文件的操作实现
 *
 */
public class ZipFileOperateFromCache implements ZipFileOperate {

    /**
     * 关联标识:
     * 不同的zip文件IO实例会缓存到不同的路径下，用于隔离
     */
    private String serviceName;

    /**
     * The name is never reassigned, so one instance always resolves a given zipPath to the same
     * cache path, and instances with different names resolve it to different paths.
     */
    public ZipFileOperateFromCache(String serviceName) {
        this.serviceName = serviceName;
    }

    @Override
    public boolean write(String zipPath, String resourceName, byte[] data) {
        // The cached file is written before cache2zip runs, so the sync sees the new content;
        // neither result is checked, so this returns true unless a call throws.
        ContextIOUtils.WorkResource.write(resourceCachePath(zipPath, resourceName), data);
        ZipSyncUtils.cache2zip(serviceName, zipPath);
        return true;
    }

    @Override
    public boolean write(String zipPath, String resourceName, InputStream inputStream) {
        // The whole stream is read into a byte array first, then handled the same way as the
        // byte-array write.
        ContextIOUtils.WorkResource.write(resourceCachePath(zipPath, resourceName), IOUtils.inputStream2Bytes(inputStream));
        ZipSyncUtils.cache2zip(serviceName, zipPath);
        return true;
    }

    @Override
    public boolean delete(String zipPath, String resourceName) {
        // The sync runs even when the delete reports false, and the delete's own result is what is
        // returned.
        boolean res = ContextIOUtils.WorkResource.delete(resourceCachePath(zipPath, resourceName));
        ZipSyncUtils.cache2zip(serviceName, zipPath);
        return res;
    }

    @Override
    public byte[] readFully(String zipPath, String resourceName) {
        // zip2cache must succeed before the cached path is read; on false this returns null
        // without reading the cache.
        boolean exist = ZipSyncUtils.zip2cache(serviceName, zipPath);
        if(exist) {
            return ContextIOUtils.WorkResource.readFully(resourceCachePath(zipPath, resourceName));
        } else {
            return null;
        }
    }

    @Override
    public InputStream openStream(String zipPath, String resourceName) {
        boolean exist = ZipSyncUtils.zip2cache(serviceName, zipPath);
        if(exist) {
            return ContextIOUtils.WorkResource.openStream(resourceCachePath(zipPath, resourceName));
        } else {
            return null;
        }
    }

    public long length(String zipPath, String resourceName) {
        boolean exist = ZipSyncUtils.zip2cache(serviceName, zipPath);
        if(exist) {
            return ContextIOUtils.WorkResource.length(resourceCachePath(zipPath, resourceName));
        } else {
            return 0L;
        }
    }

    @Override
    public String[] list(String zipPath) {
        boolean exist = ZipSyncUtils.zip2cache(serviceName, zipPath);
        if(exist) {
            // Lists the zip's whole cache directory instead of filtering entry names by prefix the
            // way the interface default does.
            return ContextIOUtils.WorkResource.list(cachePath(zipPath));
        } else {
            return new String[0];
        }
    }

    @Override
    public String[] list(String zipPath, String directory) {
        // Replaces the default prefix filter: the directory is joined onto the cache path and that
        // folder is listed, so directory "img" lists <cachePath>/img.
        boolean exist = ZipSyncUtils.zip2cache(serviceName, zipPath);
        if(exist) {
            return ContextIOUtils.WorkResource.list(StableUtils.pathJoin(new String[]{cachePath(zipPath), directory}));
        } else {
            return new String[0];
        }
    }

    @Override
    public boolean exist(String zipPath, String resourceName) {
        boolean exist = ZipSyncUtils.zip2cache(serviceName, zipPath);
        if(exist) {
            return ContextIOUtils.WorkResource.exist(resourceCachePath(zipPath, resourceName));
        } else {
            // When the zip could not be brought into the cache this reports false, like the
            // other query methods.
            return false;
        }
    }

    @Override
    public long lastModified(String zipPath, String resourceName) {
        boolean exist = ZipSyncUtils.zip2cache(serviceName, zipPath);
        if(exist) {
            return ContextIOUtils.WorkResource.lastModified(resourceCachePath(zipPath, resourceName));
        } else {
            return 0L;
        }
    }

    @Override
    public boolean isDirectory(String zipPath, String resourceName) {
        boolean exist = ZipSyncUtils.zip2cache(serviceName, zipPath);
        if(exist) {
            return ContextIOUtils.WorkResource.isDirectory(resourceCachePath(zipPath, resourceName));
        } else {
            return false;
        }
    }

    public void flushWrite(String zipPath) {
        // Asks ZipSyncService to run its cache-to-zip flush task for this service name and
        // zipPath.
        ZipSyncService.getInstance().flushCache2ZipTask(serviceName, zipPath);
    }

    // zip文件在本地对应的缓存的绝对路径
    public String cachePath(String zipPath) {
        return ZipSyncConfigManager.getCachePath(serviceName, zipPath);
    }

    private String resourceCachePath(String zipPath, String resourceName) {
        // For resource "a/b.xml" this gives <cachePath>/a/b.xml.
        return StableUtils.pathJoin(new String[]{cachePath(zipPath), resourceName});
    }

    /**
     * The listing is done by the supplied function, which gets the cache directory path; it only
     * runs after zip2cache succeeds, and otherwise an empty array is returned.
     */
    public String[] listAll(String zipPath, Function<String, String[]> listAllFunc4Rpc) {
        boolean exist = ZipSyncUtils.zip2cache(serviceName, zipPath);
        if (exist) {
            return listAllFunc4Rpc.apply(cachePath(zipPath));
        } else {
            return new String[0];
        }
    }
}
