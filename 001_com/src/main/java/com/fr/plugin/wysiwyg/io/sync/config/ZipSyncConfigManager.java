/*
 * Keeps a static registry of ZipSyncConfig keyed by service name and answers folder, sync-type,
 * exclusion and invalidity lookups through it. Every lookup dereferences the registered config, so
 * storeConfig must run for a name before any lookup for it. storeConfig also schedules a recurring
 * sweep on one shared single-thread scheduler. The sweep walks the cache root, treats each
 * directory holding a timestamp folder as one cache entry, maps it back to its zip path, backs it
 * up and deletes it if it is invalid, and prunes empty directories upward.
 */
package com.fr.plugin.wysiwyg.io.sync.config;

import com.fr.concurrent.NamedThreadFactory;
import com.fr.module.ModuleContext;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.plugin.wysiwyg.io.backup.TplBackupHelper;
import com.fr.plugin.wysiwyg.io.exception.ZipIOLogger;
import com.fr.plugin.wysiwyg.io.sync.InvalidCheckActor;
import com.fr.plugin.wysiwyg.io.sync.SyncFileType;
import com.fr.plugin.wysiwyg.io.sync.service.CacheTimestampHelper;
import com.fr.plugin.wysiwyg.io.sync.service.ZipSyncHelper;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StableUtils;
import com.fr.third.org.apache.commons.io.FilenameUtils;
import com.fr.workspace.WorkContext;

import java.util.Calendar;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class ZipSyncConfigManager {

    /**
     * 无效缓存周期校验任务
     */
    private static final ScheduledExecutorService scheduler = ModuleContext.getExecutor().newSingleThreadScheduledExecutor(
            new NamedThreadFactory("ZipSyncConfigManager.timerCheckInvalid")
    );

    /**
     * 注册同步配置
     */
    private static final ConcurrentHashMap<String, ZipSyncConfig> registerServices = new ConcurrentHashMap<>();

    /**
     * 缓存同步配置
     * @param config
     */
    public static void storeConfig(ZipSyncConfig config) {
        // A second registration under the same name replaces the lookup entry, while any sweep
        // already scheduled keeps using the earlier config object.
        registerServices.put(config.getServiceName(), config);
        timerCheckInvalid(config);
    }

    /**
     * 结束无效缓存校验
     */
    public static void endCheckInvalidCache() {
        // The scheduler is shared, so this stops the sweeps of every registered service.
        scheduler.shutdown();
    }

    /**
     * 获取缓存路径
     * @param serviceName 服务名
     * @return 缓存路径
     */
    public static String getCacheFolder(String serviceName) {
        ZipSyncConfig config = getSyncConfig(serviceName);
        return config.getCacheFolder();
    }

    /**
     * 获取zip文件对应的缓存路径
     * @param serviceName
     * @param zipPath
     * @return
     */
    public static String getCachePath(String serviceName, String zipPath){
        ZipSyncConfig config = getSyncConfig(serviceName);
        return getToPath(config.getZipFolder(), config.getCacheFolder(), zipPath);
    }

    /**
     * Maps a path from one root to the other. With fromFolder "/z" and toFolder "/c", "/z/a/x.zip"
     * becomes "/c/a/x.zip", "/c/a/x" is returned unchanged, and any other path such as "D:\t\a" is
     * joined under "/c" as "D/t/a".
     */
    public static String getToPath(String fromFolder, String toFolder, String fromPath){
        if(fromPath.startsWith(fromFolder)){
            return fromPath.replaceFirst(fromFolder, toFolder);
        }else if(fromPath.startsWith(toFolder)){
            return fromPath;
        }
        return StableUtils.pathJoin(toFolder, normalizeWindowsAbsolutePath(fromPath));
    }

    /**
     * 规范化windows下的绝对路径。统一分隔符，去掉盘符中的冒号
     * @param path
     * @return
     */
    private static String normalizeWindowsAbsolutePath(String path) {
        // Backslashes become slashes and every colon is removed, so a drive letter ends up as an
        // ordinary directory name.
        path = FilenameUtils.separatorsToUnix(path);
        path = path.replace(":", "");
        return path;
    }

    /**
     * 根据缓存文件路径推断出zip文件路径
     * @param serviceName 推断服务名
     * @param cachePath 缓存文件路径
     * @return zip 文件路径
     */
    private static String getZipPath(String serviceName, String cachePath) {
        ZipSyncConfig config = getSyncConfig(serviceName);
        // Reverses the first case of getToPath by swapping the cache root prefix for the zip root.
        return cachePath.replaceFirst(config.getCacheFolder(), config.getZipFolder());
    }


    public static boolean relativeEnvPath(String serviceName, String zipPath) {
        ZipSyncConfig config = getSyncConfig(serviceName);
        return config.envPath(zipPath);
    }

    /**
     * 获取缓存写入 zip 的类型
     * @param serviceName 同步服务名
     * @return 类型 默认异步
     */
    public static SyncFileType getCache2ZipSyncFileType(String serviceName) {
        ZipSyncConfig config = getSyncConfig(serviceName);
        return config.getWriteCacheType();
    }

    /**
     * 获取 zip 写入缓存的类型
     * @param serviceName 同步服务名
     * @return 类型 默认同步
     */
    public static SyncFileType getZip2CacheSyncFileType(String serviceName) {
        ZipSyncConfig config = getSyncConfig(serviceName);
        return config.getReadCacheType();
    }

    public static boolean invalidCache(String serviceName, String zipPath, String cachePath, InvalidCheckActor invalidCheckActor) {
        ZipSyncConfig config = getSyncConfig(serviceName);
        return config.invalidCache(zipPath, cachePath, invalidCheckActor);
    }

    private static ZipSyncConfig getSyncConfig(String serviceName) {
        return registerServices.get(serviceName);
    }

    /**
     * Returns the live set held by the config, not a copy.
     */
    public static Set<String> getExcludeFileNames(String serviceName) {
        return getSyncConfig(serviceName).getExcludeFileNames();
    }

    /**
     * 定时检测无效缓存
     * @param zipSyncConfig 同步配置
     */
    private static void timerCheckInvalid(ZipSyncConfig zipSyncConfig) {
        //   小于等于 0 则禁用清缓存
        if(zipSyncConfig.getCheckInterval() <= 0){
            return;
        }
        // The first run comes at the next 03:00, and later runs follow every checkInterval
        // milliseconds.
        scheduler.scheduleAtFixedRate(() -> {
            try {
                // Sweeps only when the current workspace is local; a remote workspace only logs.
                if (WorkContext.getCurrent().isLocal()) {
                    ZipIOLogger.info("start check invalid cache, service name is {}", zipSyncConfig.getServiceName());
                    check(zipSyncConfig.getCacheFolder(), zipSyncConfig);
                    ZipIOLogger.info("end check invalid cache, service name is {}", zipSyncConfig.getServiceName());
                } else {
                    ZipIOLogger.info("remote state, do not check invalid cache, service name is {}", zipSyncConfig.getServiceName());
                }
            } catch (Throwable e) {
                ZipIOLogger.error("timerCheckInvalid error", e);
            }
            // 首次在凌晨3点执行
        }, initDelayTime(), zipSyncConfig.getCheckInterval(), TimeUnit.MILLISECONDS);
    }

    private static void check(String parentPath, ZipSyncConfig zipSyncConfig) {
        // The cache root is passed as the pruning boundary, so the empty-directory cleanup never
        // deletes the root itself.
        check(parentPath, zipSyncConfig.getCacheFolder(), path -> {
            String zipPath = getZipPath(zipSyncConfig.getServiceName(), path);
            // USE_TIMER is passed so that services using DO_NOTHING still get stale caches
            // removed, which a BEFORE_READ check would not do.
            if (zipSyncConfig.invalidCache(zipPath, path, InvalidCheckActor.USE_TIMER)) {
                // The backup runs before the delete, while the cache files still exist.
                TplBackupHelper.addBackup(zipSyncConfig.getCacheFolder(), path);
                ZipSyncHelper.deleteCacheWithTimerCheck(zipSyncConfig.getServiceName(), path);
            }
        });
    }

    /**
     *   检测缓存 子项中存在时间戳目录则认为是缓存路径，交给 consumer 处理
     *   空目录向上逐级删除
     */
    public static void check(String parentPath, String rootPath, Consumer<String> consumer) {
        // Recursive depth-first walk from parentPath. The consumer receives every cache directory
        // found, and rootPath bounds the upward deletion of empty directories.
        String[] children = ContextIOUtils.WorkResource.list(parentPath);
        if (ArrayUtils.isEmpty(children)) {
            // A null or empty listing removes this directory and its emptied ancestors up to
            // rootPath; the dummy "child" segment makes getParent inside circleDeleteEmptyDir
            // resolve to parentPath itself.
            ZipSyncHelper.circleDeleteEmptyDir(rootPath, StableUtils.pathJoin(parentPath, "child"));
            return;
        }
        // 是缓存目录 子文件是存储了lastModify时间的时间戳文件
        if (isCacheDir(children)) {
            // The walk does not descend below a cache directory, so a nested directory is never
            // handled as a separate entry.
            consumer.accept(parentPath);
            return;
        }
        for (String name : children) {
            String path = StableUtils.pathJoin(parentPath, name);
            // Plain files outside a cache directory are skipped.
            if (ContextIOUtils.WorkResource.isDirectory(path)) {
                check(path, rootPath, consumer);
            }
        }
    }

    private static boolean isCacheDir(String[] children){
        for (String name : children) {
            if (CacheTimestampHelper.TIMESTAMP_DIR_NAME.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the milliseconds until the next 03:00 by local time. At 01:30 it is +1.5h = 5,400,000;
     * at 10:00 it is -7h + ONE_DAY = 61,200,000. A fixed day is added whatever the checkInterval
     * is.
     */
    public static long initDelayTime() {
        Calendar calendar = Calendar.getInstance();//获取当前日期
        calendar.set(Calendar.HOUR_OF_DAY, 3);//凌晨3
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long initDelayTime = calendar.getTimeInMillis() - System.currentTimeMillis();
        return initDelayTime > 0 ? initDelayTime : initDelayTime + ZipSyncConfig.ONE_DAY;
    }
}
