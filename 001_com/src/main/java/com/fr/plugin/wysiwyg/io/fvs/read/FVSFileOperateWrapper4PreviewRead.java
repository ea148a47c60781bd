/*
 * Serves read-only preview access to compressed template files, and keeps a local cache of
 * templates under local/fvs/ftp_preview when FTP is configured. Each read goes through get(),
 * which may first copy the template from reportlets into the cache and then hands the call to one
 * shared read-only operator. Cache paths put the source file's last-modified time in a folder
 * between the cache root and the template path, so a changed template gets a new cache path. A
 * static block clears the cache folder and registers check() with the scheduler. check() walks the
 * cache and deletes stale copies unless a live session still uses them.
 */
package com.fr.plugin.wysiwyg.io.fvs.read;

import com.fr.cluster.ClusterBridge;
import com.fr.decision.system.monitor.controller.FineSystemMonitorController;
import com.fr.general.ComparatorUtils;
import com.fr.general.GeneralUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.ContextUtils;
import com.fr.plugin.wysiwyg.constants.Constants;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import static com.fr.plugin.wysiwyg.cross.ContextIOUtils.WorkResource;
import com.fr.plugin.wysiwyg.io.ZipIOOperatorBuilder;
import com.fr.plugin.wysiwyg.io.fvs.FVSFileOperate;
import com.fr.plugin.wysiwyg.io.operator.ZipFileOperate;
import com.fr.plugin.wysiwyg.io.operator.fromzip.remote.ZipTplHelper;
import com.fr.plugin.wysiwyg.io.sync.service.ZipSyncHelper;
import com.fr.plugin.wysiwyg.scheduler.SchedulerHelper;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StableUtils;
import com.fr.third.guava.util.concurrent.Striped;
import com.fr.workspace.WorkContext;

import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.function.Supplier;

import org.apache.skywalking.apm.toolkit.trace.Trace;

/**
 * preview read wrapper
 * <p>
 * for preview read, if ftp configured, tpl files are synced to the local ftp_preview folder and read from there,
 * else they are read from the reportlets folder
 * <p>
 * 为预览模式的读流程封装一个wrapper，不支持写入和删除，
 * 预览模式若有配置ftp，则把模板文件同步到本地ftp_preview目录并从本地读取，
 * 若没有配置ftp，直接读取reportlets
 */
public class FVSFileOperateWrapper4PreviewRead implements FVSFileOperate {
    /**
     * Key read from each live-session map in addRealIOPathFromInfo to find the cached template
     * paths that sessions still use.
     */
    public static final String REAL_IO_PATH_KEY = "realIOPath";
    /**
     * Cache root for FTP previews; its name count (three segments) is the base offset used in
     * checkFtpPreviewCacheInvalid.
     */
    private static final String LOCAL_PATH_4_FTP_PREVIEW = StableUtils.pathJoin("local",
            "fvs", "ftp_preview");
    private static final String SCHEDULE_PREFIX = "schedule";
    private static ZipFileOperate zipFileOperatorFromZip;
    /**
     * 256 striped locks keyed by cache path, so different paths can share a stripe; only copies
     * whose paths hash to the same stripe wait on each other.
     */
    private static Striped<Lock> sync2LocalStriped = Striped.lock(256);

    static {
        // Clears the cache before building the operator, so copies left from an earlier run cannot
        // be served.
        FVSFileOperateWrapper4PreviewRead.clearFiles4FTPPreview();
        zipFileOperatorFromZip = ZipIOOperatorBuilder.newZipBuilder().buildOnlyReadFileOperateFromZip();
        //注册检查任务
        SchedulerHelper.registerRunnable(FVSFileOperateWrapper4PreviewRead::check);
    }

    //对目标压缩文件做同步
    private ZipFileOperate get(String tplPath) {
        //集群且开启ftp时，在本地缓存预览模板
        if (WorkContext.getCurrent().isCluster() && ContextUtils.ftpIsOpen()) {
            // Here tplPath is already a cache path; the supplier turns it back into its reportlets
            // source, and only runs when a copy is needed.
            sync2LocalIfNotExist(() -> localPath2ReportletsPath(tplPath), tplPath);
        }
        //如有需要，创建缓存压缩文件
        ZipTplHelper.createCacheZipFileIfPresent(tplPath);
        return zipFileOperatorFromZip;
    }

    /**
     * 删除ftp预览文件
     */
    public static void clearFiles4FTPPreview() {
        // Only a local work context owns the cache folder, so other contexts return without
        // deleting.
        if (!WorkContext.getCurrent().isLocal()) {
            log("not local env, do not need delete ftp_preview folder");
            return;
        }
        ContextIOUtils.WorkResource.delete(LOCAL_PATH_4_FTP_PREVIEW);
        FineLoggerFactory.getLogger().info("[ftp_preview] delete ftp_preview folder");
    }

    /**
     * formal path when is cached in local
     */
    @Trace
    public static String realIOPath(String tplPath, boolean readFromWorkEnv) {
        // Example: tplPath "demo/a.fvs" with readFromWorkEnv true gives "reportlets/demo/a.fvs";
        // with false, tplPath is taken as already holding that prefix.
        String reportletsPath = readFromWorkEnv ? StableUtils.pathJoin("reportlets", tplPath) : tplPath;
        if (ContextUtils.ftpIsOpen()) {
            //无论读不读环境，都需要到本地缓存中找
            String localTplPath = readFromWorkEnv ? tplPath : reportletsPath.replaceFirst("^/?reportlets/", "");
            // The regex above strips a leading "reportlets/" either way, so both branches yield
            // "local/fvs/ftp_preview/<lastModified>/demo/a.fvs".
            String realIOPath = reportletsPath2Local(localTplPath, reportletsPath);
            sync2LocalIfNotExist(() -> reportletsPath, realIOPath);
            return realIOPath;
        }
        return reportletsPath;
    }

    public static boolean startWithSchedulePath(String path) {
        return path.startsWith(SCHEDULE_PREFIX);
    }

    @Trace
    private static void sync2LocalIfNotExist(Supplier<String> reportletsPathSupplier, String realIOPath) {
        // Checked once without the lock, so reads of an existing copy skip locking; checked again
        // under the lock so two threads cannot both write the same copy.
        if (!WorkResource.exist(realIOPath)) {
            Lock lock = sync2LocalStriped.get(realIOPath);
            lock.lock();
            try {
                if (!WorkResource.exist(realIOPath)) {
                    ContextIOUtils.WorkResource.write(realIOPath, ContextIOUtils.WorkResource.readFully(reportletsPathSupplier.get()));
                }
            } finally {
                lock.unlock();
            }
        }
    }

    public static boolean startWithLocal4Ftp(String path) {
        return path.startsWith(LOCAL_PATH_4_FTP_PREVIEW);
    }

    private static String reportletsPath2Local(String tplPath, String reportletsPath) {
        // The source's modification time becomes the cache folder name, so an edited template maps
        // to a new path and the old copy is left for check() to remove.
        String timeDir = String.valueOf(WorkResource.lastModified(reportletsPath));
        return StableUtils.pathJoin(LOCAL_PATH_4_FTP_PREVIEW, timeDir, tplPath);
    }

    /**
     * Inverse of reportletsPath2Local: "local/fvs/ftp_preview/123/demo/a.fvs" loses the root
     * prefix to give "123/demo/a.fvs", then everything before the first "/" to give "/demo/a.fvs",
     * and is joined under reportlets; at least one "/" must follow the time folder.
     */
    public static String localPath2ReportletsPath(String localPath) {
        //去掉前缀
        String reportletsPath = localPath.replace(LOCAL_PATH_4_FTP_PREVIEW + "/", "");
        //去掉时间戳
        reportletsPath = reportletsPath.substring(reportletsPath.indexOf("/"));
        return StableUtils.pathJoin("reportlets", reportletsPath);
    }

    @Override
    public boolean write(String zipPath, String resourceName, byte[] data) {
        throw new UnsupportedOperationException("[ZIP IO]: not support write direct from zip when preview.");
    }

    @Override
    public boolean write(String zipPath, String resourceName, InputStream inputStream) {
        throw new UnsupportedOperationException("[ZIP IO]: not support write direct from zip when preview.");
    }

    @Override
    public boolean delete(String zipPath, String resourceName) {
        throw new UnsupportedOperationException("[ZIP IO]: not support delete direct from zip when preview.");
    }

    @Trace
    @Override
    public byte[] readFully(String zipPath, String resourceName) {
        return get(zipPath).readFully(zipPath, resourceName);
    }

    @Trace
    @Override
    public InputStream openStream(String zipPath, String resourceName) {
        return get(zipPath).openStream(zipPath, resourceName);
    }

    @Override
    public String[] list(String zipPath) {
        return get(zipPath).list(zipPath);
    }

    @Override
    public boolean exist(String zipPath, String resourceName) {
        return get(zipPath).exist(zipPath, resourceName);
    }

    @Override
    public long lastModified(String zipPath, String resourceName) {
        // A cache path reports its reportlets source's time, not the copy's, and skips get(), so
        // no copy is made.
        if (FVSFileOperateWrapper4PreviewRead.startWithLocal4Ftp(zipPath)) {
            String reportletsPath = localPath2ReportletsPath(zipPath);
            return WorkResource.lastModified(reportletsPath);
        }
        return get(zipPath).lastModified(zipPath, resourceName);
    }

    @Override
    public boolean isDirectory(String zipPath, String resourceName) {
        return get(zipPath).isDirectory(zipPath, resourceName);
    }

    // 定时任务，对ftp_preview下面的文件进行检查，如果不存在或修改日期不一致（且不在存活会话中）则删除
    private static void check() {
        if (!WorkContext.getCurrent().isLocal()) {
            log("not local env, do not need check");
            return;
        }

        if (!ContextUtils.ftpIsOpen()) {
            log("not ftp env, do not need check");
            return;
        }
        Set<String> allLiveRealIOPath = collectAllLivePath();
        // A null set means the session lookup failed; an empty set would let every copy with a
        // mismatched time be deleted even while in use, so the run is skipped.
        if (allLiveRealIOPath == null) {
            log("collect all live realIOPath error, do not check invalid files today");
            return;
        }
        // Starts the recursive walk with the cache root as both the current folder and the upper
        // bound handed to ZipSyncHelper for empty-folder removal.
        check(LOCAL_PATH_4_FTP_PREVIEW, LOCAL_PATH_4_FTP_PREVIEW, allLiveRealIOPath);
    }

    /*递归检查本地目录，查看无效文件*/
    private static void check(String parentPath, String rootPath, Set<String> allLiveRealIOPath) {
        String[] names = WorkResource.list(parentPath);
        if (ArrayUtils.isEmpty(names)) {
            // Called with a path one level below the empty folder, bounded by rootPath.
            ZipSyncHelper.circleDeleteEmptyDir(rootPath, StableUtils.pathJoin(parentPath, "child"));
            return;
        }
        for (String name : names) {
            String childPath = StableUtils.pathJoin(parentPath, name);
            if (WorkResource.isDirectory(childPath)) {
                check(childPath, rootPath, allLiveRealIOPath);
            } else {
                // Only files with the template suffix are judged; other files are never deleted
                // here.
                if (name.endsWith(Constants.FILE_SUFFIX) && checkFtpPreviewCacheInvalid(childPath, allLiveRealIOPath)) {
                    WorkResource.delete(childPath);
                    log(String.format("[ftp_preview] delete %s because it is invalid", childPath));
                }
            }
        }

        // Lists again after the deletions, because removing invalid files may have emptied a
        // folder that was not empty before.
        names = WorkResource.list(parentPath);
        //若不存在了，删除空路径
        if (ArrayUtils.isEmpty(names)) {
            ZipSyncHelper.circleDeleteEmptyDir(rootPath, StableUtils.pathJoin(parentPath, "child"));
        }
    }

    public static boolean checkFtpPreviewCacheInvalid(String childPath, Set<String> allLiveRealIOPath) {
        Path path = Paths.get(childPath);
        int nameCount = path.getNameCount();
        // With the cache root at three names, "local/fvs/ftp_preview/123/demo/a.fvs" has six:
        // index 3 is the time folder "123" and names 4 to 5 form the template path "demo/a.fvs".
        int basePathNameCount = Paths.get(LOCAL_PATH_4_FTP_PREVIEW).getNameCount();
        // 路径必须包含LOCAL_PATH_4_FTP_PREVIEW、时间戳文件夹以及模板路径
        if (nameCount <= basePathNameCount + 1) {
            // Four names or fewer means there is no template path below a time folder, so the file
            // is not a valid cache entry.
            return true;
        }

        // 模板不存在则无效；时间戳文件夹不一致且不在存活会话中也无效
        Path timestampPath = path.getName(basePathNameCount);
        Path subPath = path.subpath(basePathNameCount + 1, nameCount);
        String reportPath = StableUtils.pathJoin("reportlets", subPath.toString());
        // Invalid when the source is gone, or when its time differs from the folder name and no
        // live session lists this exact path; a live session keeps a stale copy.
        return !WorkResource.exist(reportPath) || (!ComparatorUtils.equals(timestampPath.toString(), String.valueOf(WorkResource.lastModified(reportPath))) && !allLiveRealIOPath.contains(childPath));
    }

    // 收集所有存活的缓存模板路径，若收集失败，返回null
    private static Set<String> collectAllLivePath() {
        Set<String> allPath = new HashSet<>();
        try {
            addAllRealIOPath(allPath);
            return allPath;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        // Any failure while collecting, on any node, gives null rather than a partial set, so
        // check() does not delete based on incomplete data.
        return null;
    }

    // 集群模式下查询各个节点，非集群模式查询本机
    private static void addAllRealIOPath(Set<String> allPath) throws Exception {
        Map<String, Object> map;
        // 集群模式
        if (ClusterBridge.isClusterMode()) {
            log("start addAllRealIOPath for each node");
            for (String nodeID : ClusterBridge.getView().listNodesIds()) {
                log("start addAllRealIOPath for node: {}", nodeID);
                // In cluster mode each node is queried in turn, and paths from all nodes are
                // merged into one set; the non-cluster branch queries once with an empty node id.
                map = FineSystemMonitorController.getInstance().getAllLiveSessionInfo(nodeID, 0, "");
                addRealIOPathFromInfo(map, allPath);
            }
            log("end addAllRealIOPath for each node");
        } else {
            map = FineSystemMonitorController.getInstance().getAllLiveSessionInfo("", 0, "");
            addRealIOPathFromInfo(map, allPath);
        }
    }

    private static void addRealIOPathFromInfo(Map<String, Object> map, Set<String> allPath) {
        if (map == null) {
            log("session map is null");
            return;
        }
        if (!map.containsKey("sessions")) {
            log("not has sessions, map is: {}", map.toString());
            return;
        }
        // Expects "sessions" to hold a list of maps; each entry's realIOPath value is added as a
        // string, with duplicates folded by the set.
        List<Map<String, Object>> beans = (List<Map<String, Object>>) map.get("sessions");
        for (Map<String, Object> objectMap : beans) {
            String path = GeneralUtils.objectToString(objectMap.get(REAL_IO_PATH_KEY));
            allPath.add(path);
            log("add tpl path: {}", path);
        }
    }

    private static void log(String message, Object... objects) {
        // All messages, including routine ones, are logged at error level under one fixed prefix;
        // "{}" placeholders are filled from objects.
        FineLoggerFactory.getLogger().error("[check invalid web-inf/local/fvs/preview_4_ftp files] " + message, objects);
    }
}
