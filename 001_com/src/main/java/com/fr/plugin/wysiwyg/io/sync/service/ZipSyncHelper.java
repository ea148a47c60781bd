/*
 * Removes invalid cache directories and then prunes the parents left empty, stopping at the
 * service's cache root taken from ZipSyncConfigManager. It also supplies a zip_sync_temp working
 * directory under the WEB-INF temp path.
 */
package com.fr.plugin.wysiwyg.io.sync.service;

import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.plugin.wysiwyg.io.exception.ZipIOLogger;
import com.fr.plugin.wysiwyg.io.sync.config.ZipSyncConfigManager;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StableUtils;

public class ZipSyncHelper {

    private static final String ZIP_SYNC_TEMP_DIR = "zip_sync_temp";

    private static void mkdirs(){
        StableUtils.mkdirs(ContextIOUtils.createFile(localZipSyncTempPathWithoutCheck()));
    }

    private static String localZipSyncTempPathWithoutCheck(){
        return StableUtils.pathJoin(ContextIOUtils.WEBINF_TEMP_DIR_ABSOLUTE_PATH,
                ZIP_SYNC_TEMP_DIR);
    }

    /**
     * The directory is created on each call before its path is returned, so callers always receive
     * a directory that exists.
     */
    public static String localZipSyncTempPath(){
        mkdirs();
        return localZipSyncTempPathWithoutCheck();
    }

    public static void deleteCacheWithReadCheck(String serviceName, String cachePath) {
        deleteCache(serviceName, cachePath, "read cache check");
    }

    public static void deleteCacheWithTimerCheck(String serviceName, String cachePath){
        deleteCache(serviceName, cachePath, "timer check");
    }

    /**
     * 删除无效缓存
     * @param serviceName
     * @param cachePath
     * @param reason
     * @return 不存在或删除成功返回true
     */
    public static boolean deleteCache(String serviceName, String cachePath, String reason) {
        if(ContextIOUtils.WorkResource.delete(cachePath)){
            ZipIOLogger.info("delete invalid cache: {} success because {}", cachePath, reason);
            // Pruning starts at the parent of the deleted cache and stops at the service's cache
            // root.
            circleDeleteEmptyDir(ZipSyncConfigManager.getCacheFolder(serviceName), cachePath);
            return true;
        }
        // A failed delete still returns true if the path no longer exists; false means the cache
        // is still present.
        return !ContextIOUtils.WorkResource.exist(cachePath);
    }

    /**
     * Walks upward from the parent of child and deletes each directory that exists, is empty and
     * is not rootPath. With root /c and child /c/a/b, an empty /c/a is deleted, then /c matches
     * the root and the walk stops. It also stops at the first ancestor that is missing or not
     * empty. The match is a plain string equals, so rootPath must be written the same way as the
     * parent paths that getParent returns.
     */
    public static void circleDeleteEmptyDir(String rootPath, String child){
        String parentPath = ContextIOUtils.ResourceIOUtils.getParent(child);
        if(ContextIOUtils.WorkResource.exist(parentPath)){
            String[] names = ContextIOUtils.WorkResource.list(parentPath);
            if(ArrayUtils.isEmpty(names) && !rootPath.equals(parentPath)){
                ContextIOUtils.WorkResource.delete(parentPath);
                ZipIOLogger.info("delete dir: {} success because it is Empty", parentPath);
                circleDeleteEmptyDir(rootPath, parentPath);
            }
        }
    }
}
