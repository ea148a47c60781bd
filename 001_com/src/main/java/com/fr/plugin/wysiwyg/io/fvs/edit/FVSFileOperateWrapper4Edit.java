/*
 * Routes reads, writes, listings and deletes of FVS template resources to one of two places: a
 * per-template edit cache folder under assets/fvs/edit_cache, or, for paths under
 * assets/fvs/initial_temp, straight to the workspace folder at that path. Writes and deletes touch
 * only the cache folder, under a per-zipPath lock, and then mark the cache timestamp inconsistent.
 * Reads of other templates go through one shared ZipFileOperateFromCache built when the class
 * loads. Cached changes reach the zip only after flushWrite or flushAndCache2Zip. Timer checks
 * expire caches untouched for over 30 days unless the template is being edited.
 */
package com.fr.plugin.wysiwyg.io.fvs.edit;

import com.fr.general.IOUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.plugin.wysiwyg.cross.CrossDesignerHelper;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.io.ZipIOOperatorBuilder;
import com.fr.plugin.wysiwyg.io.backup.TplBackupHelper;
import com.fr.plugin.wysiwyg.io.exception.DuchampLoggerFactory;
import com.fr.plugin.wysiwyg.io.exception.enhance.OperationLog;
import com.fr.plugin.wysiwyg.io.exception.enhance.OperationType;
import com.fr.plugin.wysiwyg.io.exception.enhance.ResourceName;
import com.fr.plugin.wysiwyg.io.fvs.FVSFileOperate;
import com.fr.plugin.wysiwyg.io.operator.fromcache.ZipFileOperateFromCache;
import com.fr.plugin.wysiwyg.io.sync.InvalidCheckActor;
import com.fr.plugin.wysiwyg.io.sync.SyncFileType;
import com.fr.plugin.wysiwyg.io.sync.ZipSyncUtils;
import com.fr.plugin.wysiwyg.io.sync.config.ZipSyncConfig;
import com.fr.plugin.wysiwyg.io.sync.config.ZipSyncConfigManager;
import com.fr.plugin.wysiwyg.io.sync.service.CacheTimestampHelper;
import com.fr.plugin.wysiwyg.io.sync.service.ZipSyncService;
import com.fr.plugin.wysiwyg.remote.DuchampOperate;
import com.fr.stable.StringUtils;
import com.fr.workspace.resource.WorkResource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

import static com.fr.plugin.wysiwyg.io.operator.fromzip.remote.ZipTplHelper.createFileLock;
import static com.fr.stable.StableUtils.pathJoin;

public class FVSFileOperateWrapper4Edit implements FVSFileOperate {
    private static final String SERVICE_NAME = "FVSIO";

    private static final String EDIT_CACHE = "edit_cache";
    private static final String INITIAL_TEMP = "initial_temp";
    static final String CACHE_PATH = pathJoin("assets", "fvs", EDIT_CACHE);
    public static final String ZIP_PATH = pathJoin("reportlets");
    // 初始化临时模板的存放目录
    public static final String INITIAL_TEMP_PATH = pathJoin("assets", "fvs", INITIAL_TEMP);

    /**
     * Shared by every instance: reads sync the cache before use, while writes through this
     * operator do nothing extra, so this class writes into the cache folder itself and flushes on
     * demand.
     */
    private static ZipFileOperateFromCache zipFileOperateFromCache = ZipIOOperatorBuilder.newCacheBuilder(SERVICE_NAME)
            .setCacheFolder(CACHE_PATH)
            .setZipFolder(ZIP_PATH)
            .setReadCacheType(SyncFileType.SYNC_DO)
            .setWriteCacheType(SyncFileType.DO_NOTHING)
            .setInvalidCacheChecker(new ZipSyncConfig.InvalidCacheChecker() {
                @Override
                protected boolean invalidCache(String zipPath, String cachePath, ZipSyncConfig config, InvalidCheckActor invalidCheckActor) {
                    // Only the timer check is overridden; any other actor falls back to the
                    // default rule in ZipSyncConfig.
                    switch (invalidCheckActor) {
                        case BEFORE_READ:
                            // 读取前不判定缓存失效
                            return false;
                        // Elapsed milliseconds are divided by 1000 and compared with ONE_MONTH in
                        // seconds; a cache last modified 31 days ago gives 2678400 > 2592000, so
                        // it expires unless the template is open for editing.
                        case USE_TIMER:
                            // cache 超过30天未修改且未在编辑中时，视为失效
                            return (((System.currentTimeMillis() - ContextIOUtils.ResourceIOUtils.lastModified(cachePath))) / 1000) > ONE_MONTH
                                    && !CrossDesignerHelper.getCrossDesignerOperate().isEditingFVS(zipPath);
                        default:
                            return super.invalidCache(zipPath, cachePath, config, invalidCheckActor);
                    }
                }
            })
            .buildFileOperateFromCache();

    /**
     * 30 days in seconds (30 × 86400); it is a compile-time constant, so the checker above can use
     * it even though it is declared after the static builder.
     */
    private static final long ONE_MONTH = 2592000L;

    /**
     * 将 byte 数组的内容写入到缓存目录下
     * <p>
     * - 注意，若使用完毕后需要后续还需要读取文件，需要调用 {@link ZipFileOperateFromCache#flushWrite(String)} 将文件同步到 zip 中
     * - {@link #flushAndCache2Zip(String, String)}
     *
     * @param zipPath 缓存相对的 zip 路径
     * @param path    写入文件路径
     * @param source  字节
     */
    @Override
    @OperationLog(operationType = OperationType.WRITE)
    public boolean write(String zipPath, @ResourceName String path, byte[] source) {
        // Rejects paths with a ".." segment before taking the lock, so nothing is written outside
        // the cache folder.
        if (containsParentSegment(path)) {
            return false;
        }
        // The lock is per zipPath, so writes, deletes and flushes of the same template are
        // serialized, while different templates proceed in parallel.
        synchronized (createFileLock(zipPath)) {
            String cacheFolderPath = getResourceCacheFolderPath(zipPath);

            String cacheResourcePath = pathJoin(cacheFolderPath, path);
            ContextIOUtils.WorkResource.write(cacheResourcePath, source);

            // Marks the cache as differing from the zip, so later sync logic knows it holds
            // unflushed changes.
            CacheTimestampHelper.makeCacheTimestampInconsistent(cacheFolderPath);
        }

        return true;
    }

    /**
     * 将文件内容写入到缓存目录下
     * <p>
     * - 注意，若使用完毕后需要后续还需要读取文件，需要调用 {@link ZipFileOperateFromCache#flushWrite(String)} 将文件同步到 zip 中
     * - {@link #flushAndCache2Zip(String, String)}
     *
     * @param zipPath 缓存相对的 zip 路径
     * @param path    写入文件路径
     * @param in      输入流
     */
    @Override
    @OperationLog(operationType = OperationType.WRITE)
    public boolean write(String zipPath, @ResourceName String path, InputStream in) {
        if (containsParentSegment(path)) {
            FineLoggerFactory.getLogger().info("upload file {} failed", path);
            return false;
        }
        synchronized (createFileLock(zipPath)) {
            String cacheFolderPath = getResourceCacheFolderPath(zipPath);

            String cacheResourcePath = pathJoin(cacheFolderPath, path);
            long startTime = System.currentTimeMillis();
            FineLoggerFactory.getLogger().info("start upload file {}", path);
            // A failed stream write returns false before the timestamp is touched, so the cache is
            // not marked as changed.
            if (!ContextIOUtils.ResourceIOUtils.tryWrite(cacheResourcePath, in)) {
                // 写入失败，直接返回
                FineLoggerFactory.getLogger().info("upload file {} failed", path);
                return false;
            }
            // Duration is logged in whole seconds, so an upload under one second logs 0.
            FineLoggerFactory.getLogger().info("end upload file {}, use {} s", path, (System.currentTimeMillis() - startTime) / 1000);

            CacheTimestampHelper.makeCacheTimestampInconsistent(cacheFolderPath);
        }

        return true;
    }


    /**
     * 将文件内容写入到服务器
     *
     * @param zipPath 缓存相对的 zip 路径
     * @param path    写入文件路径
     * @param in      输入流
     */
    @OperationLog(operationType = OperationType.WRITE)
    public boolean write2Server(String zipPath, @ResourceName String path, InputStream in) {
        // Bypasses the local cache and the ".." check and hands the stream to the remote
        // operation.
        return DuchampOperate.getInstance().write4Edit(zipPath, path, in);
    }


    /**
     * 删除缓存目录下文件
     *
     * @param zipPath 缓存相对的 zip 路径
     * @param path    删除文件路径
     */
    @Override
    @OperationLog(operationType = OperationType.DELETE)
    public boolean delete(String zipPath, @ResourceName String path) {
        // Same ".." guard as write; a rejected path returns false without touching the cache.
        if (containsParentSegment(path)) {
            return false;
        }
        synchronized (createFileLock(zipPath)) {

            String cacheFolderPath = getResourceCacheFolderPath(zipPath);

            String cacheResourcePath = pathJoin(cacheFolderPath, path);
            ContextIOUtils.WorkResource.delete(cacheResourcePath);

            CacheTimestampHelper.makeCacheTimestampInconsistent(cacheFolderPath);
        }
        return true;
    }

    // 资源路径中含有 ".." 段时会指向缓存目录之外
    private static boolean containsParentSegment(String path) {
        if (path == null) {
            return false;
        }
        // Splits on both / and \, so "a/../b" and "a\..\b" are rejected, but a name such as "a..b"
        // is not, because ".." must be a whole segment; a null path counts as safe here.
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    // 初始化临时模板直接以自身路径作为缓存目录，其余模板使用 edit_cache 下的缓存目录
    private String getResourceCacheFolderPath(String zipPath) {
        // Initial temp templates are their own cache folder, so writes to them land directly at
        // the template path.
        return isInitialTempPath(zipPath) ? zipPath : ZipSyncConfigManager.getCachePath(SERVICE_NAME, zipPath);
    }

    /**
     * 将文件夹同步到zip中
     *
     * @param zipPath 路径
     */
    public void flushWrite(String zipPath) {
        // Not locked here; flushAndCache2Zip calls it while holding the target's file lock.
        zipFileOperateFromCache.flushWrite(zipPath);
    }

    /**
     * 读取zipPath中的resourceName
     *
     * @param zipPath      路径
     * @param resourceName 资源名
     */
    @Override
    public byte[] readFully(String zipPath, String resourceName) {
        if (isInitialTempPath(zipPath)) {
            return ContextIOUtils.WorkResource.readFully(initialTempResourcePath(zipPath, resourceName));
        }

        return zipFileOperateFromCache.readFully(zipPath, resourceName);
    }

    @Override
    public InputStream openStream(String zipPath, String resourceName) {
        if (isInitialTempPath(zipPath)) {
            return ContextIOUtils.WorkResource.openStream(initialTempResourcePath(zipPath, resourceName));
        }

        // For a missing resource this returns null instead of calling the cache operator.
        if (exist(zipPath, resourceName)) {
            return zipFileOperateFromCache.openStream(zipPath, resourceName);
        }
        return null;
    }

    public long length(String zipPath, String resourceName) {
        if (isInitialTempPath(zipPath)) {
            return ContextIOUtils.WorkResource.length(initialTempResourcePath(zipPath, resourceName));
        }

        // A missing resource reports length 0, the same as an empty file.
        if (exist(zipPath, resourceName)) {
            return zipFileOperateFromCache.length(zipPath, resourceName);
        }
        return 0L;
    }


    /**
     * 列举 path 下文件
     */
    @Override
    public String[] list(String path) {
        if (isInitialTempPath(path)) {
            return ContextIOUtils.WorkResource.list(path);
        }

        return zipFileOperateFromCache.list(path);
    }


    /**
     * 列举 path 下所有文件
     */
    public Set<String> listAll(String path) {
        if (isInitialTempPath(path)) {
            // The HashSet drops duplicate names; initial temp paths are listed through the remote
            // operation rather than the cache operator.
            return new HashSet<>(Arrays.asList(DuchampOperate.getInstance().listAll(path)));
        }

        // Passes the remote listAll as a function for the cache operator to use.
        return new HashSet<>(Arrays.asList(zipFileOperateFromCache
                .listAll(path, DuchampOperate.getInstance()::listAll)));
    }

    @Override
    public String[] list(String zipPath, String resourceName) {
        if (isInitialTempPath(zipPath)) {
            return ContextIOUtils.WorkResource.list(pathJoin(zipPath, resourceName));
        }

        return zipFileOperateFromCache.list(zipPath, resourceName);
    }

    @Override
    public boolean exist(String zipPath, String resourceName) {
        if (isInitialTempPath(zipPath)) {
            return ContextIOUtils.WorkResource.exist(initialTempResourcePath(zipPath, resourceName));
        }

        return zipFileOperateFromCache.exist(zipPath, resourceName);
    }

    @Override
    public long lastModified(String zipPath, String resourceName) {
        if (isInitialTempPath(zipPath)) {
            return ContextIOUtils.WorkResource.lastModified(initialTempResourcePath(zipPath, resourceName));
        }

        return zipFileOperateFromCache.lastModified(zipPath, resourceName);
    }

    /**
     * 判断 zipPath 是文件还是文件夹, 该方法不用于判断不存在的路径
     *
     * @param zipPath      zip 包路径
     * @param relativePath 内部路径
     * @return 是否为目录
     */
    @Override
    public boolean isDirectory(String zipPath, String relativePath) {
        if (isInitialTempPath(zipPath)) {
            return ContextIOUtils.WorkResource.isDirectory(initialTempResourcePath(zipPath, relativePath));
        }

        return zipFileOperateFromCache.isDirectory(zipPath, relativePath);
    }

    /**
     * 解压到指定文件的指定路径，写入到缓存目录中
     *
     * @param zip     zip 包输入流
     * @param zipPath 解压到压缩包路径
     */
    public void unzip(InputStream zip, String zipPath) throws IOException {
        this.unzip(zip, zipPath, null);
    }

    /**
     * 解压读入的zip, 存放到缓存目录, 存放路径zipPath + '/' + dir
     *
     * @param zip     解压文件输入流
     * @param zipPath 解压到压缩包路径
     * @param dir     解压后存放的文件夹名称
     * @throws IOException 解压异常
     */
    public void unzip(InputStream zip, String zipPath, @Nullable String dir) throws IOException {
        // A null or empty dir unpacks into the cache folder root; otherwise it unpacks into a
        // subfolder with that name. No file lock is taken here.
        String path = getResourceCacheFolderPath(zipPath);
        if (StringUtils.isNotEmpty(dir)) {
            path = pathJoin(path, dir);
        }
        ContextIOUtils.unzip(zip, path);
    }

    static boolean isInitialTempPath(String path) {
        // A plain prefix test, so any path starting with assets/fvs/initial_temp, including files
        // inside it, counts; null or empty is false.
        return StringUtils.isNotEmpty(path) && path.startsWith(INITIAL_TEMP_PATH);
    }

    static String relativeInitialTempPath(String name) {
        return pathJoin(INITIAL_TEMP_PATH, name);
    }

    private static String initialTempResourcePath(String zipPath, String resourceName) {
        return pathJoin(zipPath, resourceName);
    }

    /**
     * 将 tpl 下文件缓存同步到 fvs 中
     *
     * @param fromTplPath tpl 相对路径
     * @param toTplPath   fvs 相对路径
     */
    public boolean flushAndCache2Zip(String fromTplPath, String toTplPath) {
        // Locks the destination, flushes its own pending cache into its zip, then copies the
        // source template's cache into that zip, so the copy is applied after the destination's
        // pending edits. It returns true whenever no exception is thrown.
        synchronized (createFileLock(toTplPath)) {
            flushWrite(toTplPath);

            ZipSyncUtils.doCache2Zip(SERVICE_NAME, getCachePath(fromTplPath), toTplPath);
        }
        return true;
    }

    /**
     * fvs 下获取 edit_cache 的路径
     *
     * @param tplPath fvs 相对路径
     * @return 路径
     */
    public String getCachePath(String tplPath) {
        return isInitialTempPath(tplPath) ? tplPath : ZipSyncConfigManager.getCachePath(SERVICE_NAME, tplPath);
    }

    public void renameCache(String tplPath, String originalTplPath) {
        String cachePath = this.getCachePath(tplPath);
        String originalCachePath = this.getCachePath(originalTplPath);
        // Moves the old template's cache folder to the new template's cache location; no file lock
        // is taken.
        ContextIOUtils.WorkResource.rename(originalCachePath, cachePath);
    }

    public boolean deleteCache(String tplPath, String reason) {
        synchronized (createFileLock(tplPath)) {
            // On failure the reason is logged and false is returned once the lock is released.
            if (!ZipSyncUtils.deleteCache(SERVICE_NAME, tplPath, reason)) {
                DuchampLoggerFactory.getTemplateLogger().error("delete cache error {}", reason);
                return false;
            }
        }
        return true;
    }

    public boolean hasValidCache(String originalTplPath) {
        // 先判断是否有缓存
        String cachePath = this.getCachePath(originalTplPath);

        WorkResource tplService = ContextIOUtils.WorkResource;
        // A cache counts as valid only if its folder exists and holds a non-empty editor.tpl.
        return tplService.exist(cachePath)
                && tplService.exist(pathJoin(cachePath, "editor.tpl"))
                && tplService.length(pathJoin(cachePath, "editor.tpl")) > 0L;
    }

    /**
     * 读取当前 tpl 的缓存数据
     *
     * @param protocol 当前模板
     * @param fullPath 模板路径
     */
    public byte[] readCurrentTplCacheData(DuchampTemplate protocol, String fullPath) {
        // 先判断是否有缓存
        if (!this.hasValidCache(fullPath)) {
            // Returns null instead of bytes, so callers must handle a missing or empty cache.
            DuchampLoggerFactory.getTemplateLogger().error("{} has invalid cache, vcs auto save interrupt", fullPath);
            return null;
        }

        String cachePath = this.getCachePath(fullPath);
        // 将最新信息写入到缓存中
        writeTpl(protocol, fullPath);

        // The template is written into the cache first, so the bytes read from the whole folder
        // include the latest template state.
        return IOUtils.inputStream2Bytes(ZipSyncService.getInstance().readFolderFully(SERVICE_NAME, cachePath));

    }

    /**
     * 添加备份
     *
     * @param fvsPath 模板路径
     */
    public static void addBackup(String fvsPath) {
        String cachePath = DuchampIO.EDIT_CACHE.getCachePath(fvsPath);
        // Passes both the edit_cache root and this template's own cache folder to the backup
        // helper.
        TplBackupHelper.addBackup(CACHE_PATH, cachePath);
    }
}
