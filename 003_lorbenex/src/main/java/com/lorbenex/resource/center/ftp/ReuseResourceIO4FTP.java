/*
 * Keeps reuse resource files in step between the assets tree (getAssertsReuseFolderPath) and a
 * node-local copy under assist/reuse4ftp when FTP is on. syncFilesFromFTP pulls the assets tree
 * into the local copy and uses per-file timestamp markers to skip unchanged files. Local edits go
 * the other way through the sync...2ftp methods, which queue work on one worker thread, append a
 * UserOp to the cluster state hub and stamp the hub's lastModifyTime. A node whose own time is
 * older than that stamp reports isInconsistency and replays pending ops through
 * syncUserOperate2CurrentNode. In seed-server cluster mode only the hub time is stamped.
 */
package com.lorbenex.resource.center.ftp;

import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;
import com.lorbenex.resource.center.ReuseConstants;
import com.lorbenex.resource.center.ReuseResourceContextUtils;
import com.lorbenex.resource.center.ReuseSchedulerHelper;
import com.fr.cluster.ClusterBridge;
import com.fr.cluster.lock.ClusterLock;
import com.fr.concurrent.FineExecutors;
import com.fr.concurrent.NamedThreadFactory;
import com.fr.io.filter.IgnoredFileFilter;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.Filter;
import com.fr.stable.StableUtils;
import com.fr.store.StateHubManager;
import com.fr.store.StateHubService;
import com.fr.third.org.apache.commons.lang3.time.StopWatch;
import com.fr.workspace.WorkContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ReuseResourceIO4FTP {
    /**
     * Backing queue of the worker pool; hasUpload2FtpTask reads it to see whether uploads are
     * waiting, and a task already running is no longer in it.
     */
    private static BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
    /**
     * One core and one max thread, so uploads run one at a time in submission order;
     * submitSyncFileToFTPTask replaces this reference after the pool terminates.
     */
    private static ExecutorService executorService = FineExecutors.newThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, queue, new NamedThreadFactory("ReuseResourceIO4FTP.syncFilesToFTP"));
    /**
     * Maps an assets-tree path to a local path for files found only locally while this node lagged
     * the hub; the scheduled job in the static block deletes those still missing from the assets
     * tree.
     */
    private static Map<String, String> needCheckPath = new HashMap<String, String>();
    /**
     * Latest hub lastModifyTime this node has caught up with; the static block sets it to the
     * class load time and syncAllOperates advances it.
     */
    private static long currentNodeLastModifyTime;

    /**
     * Once the pool has terminated, the next submission builds a fresh single-thread executor.
     */
    public static void shutdown() {
        executorService.shutdown();
    }

    /**
     * Seed mode means a cluster with the seed file server on; the sync methods then only stamp the
     * hub time, and syncAllOperates only asks for a reload.
     */
    private static boolean doSthSpecial4SEED() {
        return WorkContext.getCurrent().isCluster() && ReuseResourceContextUtils.openSeedFileServer();
    }

    private static boolean doSthSpecial4Ftp() {
        return ReuseResourceContextUtils.ftpIsOpen();
    }

    /**
     * With FTP on, local copies live under assist/reuse4ftp; otherwise this is the assets folder
     * itself, so both trees coincide.
     */
    public static String reuseRootPath4FTP() {
        return doSthSpecial4Ftp() ? StableUtils.pathJoin(new String[]{"assist", "reuse4ftp"}) : ReuseConstants.getAssertsReuseFolderPath();
    }

    /**
     * Pulls one resource type and does nothing unless FTP is on and the IO layer is outside
     * isolation mode. The type's folderName is joined onto both roots, so folder "x" syncs
     * <assets>/x into assist/reuse4ftp/x.
     */
    public static void syncFilesFromFTP(ReuseResourceType reuseResourceType) {
        if (!ReuseResourceIO4FTP.doSthSpecial4Ftp()) {
            return;
        }
        if (ResourceIOUtils.isIsolationMode()) {
            return;
        }
        StopWatch watch = new StopWatch();
        watch.start();
        FineLoggerFactory.getLogger().info("start sync all reuse resource from ftp, reuse type is :{}", reuseResourceType.folderName());
        String folderName = reuseResourceType.folderName();
        ReuseResourceIO4FTP.syncFilesFromFTP(StableUtils.pathJoin(new String[]{ReuseConstants.getAssertsReuseFolderPath(), folderName}), StableUtils.pathJoin(new String[]{ReuseResourceIO4FTP.reuseRootPath4FTP(), folderName}));
        FineLoggerFactory.getLogger().info("end sync all reuse resource from ftp, reuse type is :{}, spend {}ms", reuseResourceType.folderName(), watch.getTime());
        watch.stop();
    }

    /**
     * Recursive mirror of from into to. A missing source removes the local tree; otherwise the
     * local directory is ensured before the children are walked.
     */
    private static void syncFilesFromFTP(String from, String to) {
        if (ResourceIOUtils.exist(from)) {
            ResourceIOUtils.createDirectory(to);
        } else {
            ResourceIOUtils.delete(to);
        }
        String[] fileNames = ResourceIOUtils.list(from, (Filter)new IgnoredFileFilter());
        // Names present locally; each name also seen in the source is removed below, so what
        // remains exists only locally.
        HashSet<String> toFileNames = new HashSet<String>(Arrays.asList(ResourceIOUtils.list(to, (Filter)new IgnoredFileFilter())));
        for (String fileName : fileNames) {
            String fromChildPath = StableUtils.pathJoin(new String[]{from, fileName});
            String toChildPath = StableUtils.pathJoin(new String[]{to, fileName});
            // Directories recurse whether or not they hold reuse files; plain files are copied
            // only when they are reuse files and their recorded timestamp no longer matches.
            if (ResourceIOUtils.isDirectory(fromChildPath)) {
                ReuseResourceIO4FTP.syncFilesFromFTP(fromChildPath, toChildPath);
            } else if (ReuseResourceType.isReuseFile(fromChildPath) && ReuseResourceIO4FTP.needSyncFromFtp(fromChildPath, toChildPath)) {
                FineLoggerFactory.getLogger().info("start sync single ftp assets file : {} to env assist file : {}", fromChildPath, toChildPath);
                try {
                    InputStream inputStream = ResourceIOUtils.read(fromChildPath);
                    Throwable primaryError = null;
                    try {
                        ResourceIOUtils.write(toChildPath, inputStream);
                    }
                    catch (Throwable t) {
                        primaryError = t;
                        throw t;
                    }
                    finally {
                        // Closes the stream after the copy; if the copy failed, a close failure is
                        // attached to that error as suppressed rather than replacing it.
                        if (inputStream != null) {
                            if (primaryError != null) {
                                try {
                                    inputStream.close();
                                }
                                catch (Throwable closeError) {
                                    primaryError.addSuppressed(closeError);
                                }
                            } else {
                                inputStream.close();
                            }
                        }
                    }
                }
                catch (Exception e) {
                    // stream copy failed, fall back to copying the whole content
                    ResourceIOUtils.write(toChildPath, ResourceIOUtils.readBytes(fromChildPath));
                }
                // The marker is written after either copy path, so the next run skips this file
                // until its assets-side timestamp changes.
                ReuseResourceIO4FTP.recordLastModifyTimeToLocal(fromChildPath);
                FineLoggerFactory.getLogger().info("end sync single ftp assets file : {} to env assist file : {}", fromChildPath, toChildPath);
            }
            // Every source entry, directories included, is removed from the local set, so subtrees
            // present on both sides are never treated as local-only.
            toFileNames.remove(fileName);
        }
        // When this node is in step with the hub, local-only files are deleted at once; when it
        // lags, deletion waits for the scheduled recheck, which deletes only if the assets path is
        // still missing then.
        boolean syncDeleteFileImmediately = !ReuseResourceIO4FTP.isInconsistency();
        for (String toFileName : toFileNames) {
            if (syncDeleteFileImmediately) {
                ReuseResourceIO4FTP.syncDeleteFileFromFTP(StableUtils.pathJoin(new String[]{to, toFileName}));
                continue;
            }
            FineLoggerFactory.getLogger().info("{} may delete from ftp by user manually, add a set to check at tomorrow 3:00", toFileName);
            needCheckPath.put(StableUtils.pathJoin(new String[]{from, toFileName}), StableUtils.pathJoin(new String[]{to, toFileName}));
        }
    }

    private static void syncDeleteFileFromFTP(String localPath) {
        FineLoggerFactory.getLogger().info("really start sync single ftp deleted assets file to env assist file : {}", localPath);
        ResourceIOUtils.delete(localPath);
        FineLoggerFactory.getLogger().info("really end sync single ftp deleted assets file to env assist file : {}", localPath);
    }

    static {
        // Scheduled job: for each deferred pair it deletes the local file only if the assets path
        // is still absent, then starts a fresh map so each pair is checked once.
        ReuseSchedulerHelper.registerRunnable(() -> {
            FineLoggerFactory.getLogger().info("start sync all ftp deleted assets file to env assist file");
            needCheckPath.forEach((ftpPath, localPath) -> {
                FineLoggerFactory.getLogger().info("start sync single ftp deleted assets file to env assist file : {}", localPath);
                if (!ResourceIOUtils.exist(ftpPath)) {
                    ReuseResourceIO4FTP.syncDeleteFileFromFTP(localPath);
                }
            });
            FineLoggerFactory.getLogger().info("end sync all ftp deleted assets file to env assist file");
            needCheckPath = new HashMap<String, String>();
        });
        // A node starts as caught up to its load time, so any hub stamp made later marks it
        // inconsistent.
        currentNodeLastModifyTime = System.currentTimeMillis();
    }

    /**
     * Root of the timestamp markers, a hidden folder beside the local copies.
     */
    private static String lastModifyTimePath() {
        return StableUtils.pathJoin(new String[]{ReuseResourceIO4FTP.reuseRootPath4FTP(), ".lastModifyTime"});
    }

    /**
     * Maps an assets path to its marker directory by swapping the assets root for the marker root,
     * so <assets>/x/a.file becomes <local root>/.lastModifyTime/x/a.file.
     */
    private static String lastModifyTimePath(String assetsUsePath) {
        return assetsUsePath.replaceFirst(ReuseConstants.getAssertsReuseFolderPath(), ReuseResourceIO4FTP.lastModifyTimePath());
    }

    /**
     * The marker is a directory holding one empty file named by the source's lastModified value;
     * deleting first keeps exactly one entry. A source modified at 1000 leaves .../a.file/1000.
     */
    private static void recordLastModifyTimeToLocal(String assetsUsePath) {
        String localRecordDirPath = ReuseResourceIO4FTP.lastModifyTimePath(assetsUsePath);
        ResourceIOUtils.delete(localRecordDirPath);
        ResourceIOUtils.createFile(StableUtils.pathJoin(new String[]{localRecordDirPath, String.valueOf(ResourceIOUtils.lastModified(assetsUsePath))}));
    }

    /**
     * Reads the single marker name back; no directory, or zero or several entries, yields -1,
     * which forces a resync.
     */
    private static long localRecordLastModifyTime(String assetsUsePath) {
        String localRecordDirPath = ReuseResourceIO4FTP.lastModifyTimePath(assetsUsePath);
        String[] names = ResourceIOUtils.list(localRecordDirPath);
        if (names == null || names.length != 1) {
            return -1L;
        }
        return Long.parseLong(names[0]);
    }

    /**
     * Copies when the local file is missing or the assets file's current lastModified differs from
     * the marked one, such as a marker of 1000 against a file time of 1200.
     */
    private static boolean needSyncFromFtp(String from, String to) {
        return !ResourceIOUtils.exist(to) || ResourceIOUtils.lastModified(from) != ReuseResourceIO4FTP.localRecordLastModifyTime(from);
    }

    /**
     * Inverse of the root swap: turns a local copy path into the matching assets path.
     */
    private static String getAssetsPathFromAssist(String assistPath) {
        return assistPath.replaceFirst(ReuseResourceIO4FTP.reuseRootPath4FTP(), ReuseConstants.getAssertsReuseFolderPath());
    }

    /**
     * Pushes a local write to the assets tree. Seed mode takes precedence over FTP: it only stamps
     * the hub time and returns.
     */
    public static void syncWrite2ftp(String path) {
        if (ReuseResourceIO4FTP.doSthSpecial4SEED()) {
            ReuseResourceIO4FTP.updateModifiedTime2StateService();
            return;
        }
        if (!ReuseResourceIO4FTP.doSthSpecial4Ftp()) {
            return;
        }
        // Upload runs on the single worker; the op is sent to the hub only when the copy
        // succeeds.
        ReuseResourceIO4FTP.submitSyncFileToFTPTask(() -> {
            FineLoggerFactory.getLogger().info("start sync env assist file to ftp assets file : {} ", path);
            try {
                InputStream inputStream = ResourceIOUtils.read(path);
                Throwable primaryError = null;
                try {
                    ResourceIOUtils.write(ReuseResourceIO4FTP.getAssetsPathFromAssist(path), inputStream);
                }
                catch (Throwable t) {
                    primaryError = t;
                    throw t;
                }
                finally {
                    if (inputStream != null) {
                        if (primaryError != null) {
                            try {
                                inputStream.close();
                            }
                            catch (Throwable closeError) {
                                primaryError.addSuppressed(closeError);
                            }
                        } else {
                            inputStream.close();
                        }
                    }
                }
            }
            catch (IOException e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
                return;
            }
            // The op records the local path; other nodes replay it by copying the assets file into
            // that same local path.
            ReuseResourceIO4FTP.addOperate2StateService(UserOp.build(OP.WRITE, path));
            FineLoggerFactory.getLogger().info("end sync env assist file to ftp assets file : {} ", path);
        });
    }

    /**
     * Same shape as syncWrite2ftp for deletion; the op is recorded once the delete call returns.
     */
    public static void syncDelete2ftp(String path) {
        if (ReuseResourceIO4FTP.doSthSpecial4SEED()) {
            ReuseResourceIO4FTP.updateModifiedTime2StateService();
            return;
        }
        if (!ReuseResourceIO4FTP.doSthSpecial4Ftp()) {
            return;
        }
        ReuseResourceIO4FTP.submitSyncFileToFTPTask(() -> {
            FineLoggerFactory.getLogger().info("start sync env deleted assist file to ftp assets file : {} ", path);
            ResourceIOUtils.delete(ReuseResourceIO4FTP.getAssetsPathFromAssist(path));
            ReuseResourceIO4FTP.addOperate2StateService(UserOp.build(OP.DELETE, path));
            FineLoggerFactory.getLogger().info("end sync env deleted assist file to ftp assets file : {} ", path);
        });
    }

    /**
     * Both paths are mapped to the assets tree for the rename, while the op keeps the local paths
     * for replay.
     */
    public static void syncRename2ftp(String path, String newPath) {
        if (ReuseResourceIO4FTP.doSthSpecial4SEED()) {
            ReuseResourceIO4FTP.updateModifiedTime2StateService();
            return;
        }
        if (!ReuseResourceIO4FTP.doSthSpecial4Ftp()) {
            return;
        }
        ReuseResourceIO4FTP.submitSyncFileToFTPTask(() -> {
            FineLoggerFactory.getLogger().info("start sync env assist file to ftp assets file : {} ", path);
            ResourceIOUtils.renameTo(ReuseResourceIO4FTP.getAssetsPathFromAssist(path), ReuseResourceIO4FTP.getAssetsPathFromAssist(newPath));
            ReuseResourceIO4FTP.addOperate2StateService(UserOp.renameBuild(path, newPath));
            FineLoggerFactory.getLogger().info("end sync env assist file to ftp assets file : {} ", path);
        });
    }

    /**
     * Creates the directory in the assets tree and records a CREATE_DIR op.
     */
    public static void syncCreateDir2ftp(String path) {
        if (ReuseResourceIO4FTP.doSthSpecial4SEED()) {
            ReuseResourceIO4FTP.updateModifiedTime2StateService();
            return;
        }
        if (!ReuseResourceIO4FTP.doSthSpecial4Ftp()) {
            return;
        }
        ReuseResourceIO4FTP.submitSyncFileToFTPTask(() -> {
            FineLoggerFactory.getLogger().info("start sync env assist file to ftp assets file : {} ", path);
            ResourceIOUtils.createDirectory(ReuseResourceIO4FTP.getAssetsPathFromAssist(path));
            ReuseResourceIO4FTP.addOperate2StateService(UserOp.build(OP.CREATE_DIR, path));
            FineLoggerFactory.getLogger().info("end sync env assist file to ftp assets file : {} ", path);
        });
    }

    /**
     * Drops work when FTP is off. A terminated pool is replaced under the class lock and checked
     * again inside, so concurrent callers create only one replacement.
     */
    private static void submitSyncFileToFTPTask(Runnable runnable) {
        if (!ReuseResourceIO4FTP.doSthSpecial4Ftp()) {
            return;
        }
        if (executorService.isTerminated()) {
            synchronized (ReuseResourceIO4FTP.class) {
                if (executorService.isTerminated()) {
                    executorService = FineExecutors.newSingleThreadExecutor(new NamedThreadFactory("ReuseResourceIO4FTP.syncFilesToFTP"));
                }
            }
        }
        executorService.execute(runnable);
    }

    /**
     * True only with FTP on and tasks waiting in the queue.
     */
    public static boolean hasUpload2FtpTask() {
        return ReuseResourceIO4FTP.doSthSpecial4Ftp() && !queue.isEmpty();
    }

    /**
     * The hub is checked first without a lock; under the class lock the check is repeated because
     * another thread may already have caught up, and only then are ops replayed. Returns the
     * replay's result, or false when nothing was behind.
     */
    public static boolean syncUserOperate2CurrentNode() {
        if (ReuseResourceIO4FTP.isInconsistency()) {
            synchronized (ReuseResourceIO4FTP.class) {
                if (!ReuseResourceIO4FTP.isInconsistency()) {
                    return false;
                }
                return ReuseResourceIO4FTP.syncAllOperates();
            }
        }
        return false;
    }

    /**
     * Only in a cluster: writes the current time under lastModifyTime in the shared hub. Every
     * node whose own time is older then reports inconsistency, including this one until its next
     * sync.
     */
    private static void updateModifiedTime2StateService() {
        if (WorkContext.getCurrent().isCluster()) {
            try {
                StateHubService hubService = StateHubManager.applyForCleanableService("ReuseResourceIO4FTP");
                hubService.put("lastModifyTime", System.currentTimeMillis());
                FineLoggerFactory.getLogger().info("[ReuseResourceIO4FTP] set lastModifyTime to stateService: " + System.currentTimeMillis());
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * Read, append and store of the shared useOps list, done under the cluster-wide lock so
     * appends from different nodes are not lost. The hub time is stamped in finally, before
     * unlocking.
     */
    private static void addOperate2StateService(UserOp userOp) {
        if (ReuseResourceIO4FTP.doSthSpecial4Ftp() && WorkContext.getCurrent().isCluster()) {
            ClusterLock lock = ClusterBridge.getLockFactory().get(ReuseResourceIO4FTP.class);
            lock.lock();
            try {
                StateHubService hubService = StateHubManager.applyForCleanableService("ReuseResourceIO4FTP");
                LinkedList<UserOp> list = (LinkedList<UserOp>)hubService.get("useOps");
                // The first op in the hub creates the list.
                if (list == null) {
                    list = new LinkedList<UserOp>();
                }
                list.add(userOp);
                hubService.put("useOps", list);
            }
            catch (Exception e) {
            }
            finally {
                ReuseResourceIO4FTP.updateModifiedTime2StateService();
                lock.unlock();
            }
        }
    }

    /**
     * Replays ops that other nodes recorded. Seed mode has nothing to copy, so it moves the node's
     * time to now and returns true to request a reload.
     */
    private static boolean syncAllOperates() {
        if (ReuseResourceIO4FTP.doSthSpecial4SEED()) {
            FineLoggerFactory.getLogger().info("[ReuseResourceIO4FTP] current node need reload, current node lastModifyTime is:{}", currentNodeLastModifyTime);
            currentNodeLastModifyTime = System.currentTimeMillis();
            return true;
        }
        if (ReuseResourceIO4FTP.doSthSpecial4Ftp() && WorkContext.getCurrent().isCluster()) {
            ClusterLock lock = ClusterBridge.getLockFactory().get(ReuseResourceIO4FTP.class);
            lock.lock();
            // Working time that finally stores into currentNodeLastModifyTime on every exit,
            // failures included.
            long time = currentNodeLastModifyTime;
            try {
                StateHubService hubService = StateHubManager.applyForCleanableService("ReuseResourceIO4FTP");
                // Read under the cluster lock, so any later change stamps a newer hub time.
                Long hubTime = (Long)hubService.get("lastModifyTime");
                LinkedList<UserOp> list = (LinkedList<UserOp>)hubService.get("useOps");
                // With nothing queued, the node only catches up to the hub time so isInconsistency
                // stops firing.
                if (list == null || list.isEmpty()) {
                    if (hubTime != null) {
                        time = Math.max(time, hubTime.longValue());
                    }
                    return false;
                }
                HashSet<UserOp> needRemove = new HashSet<UserOp>();
                boolean syncSth = false;
                for (UserOp op : list) {
                    // Skips ops this node created or already applied; the creator's ID is added
                    // when the op is built.
                    if (op.nodeIDs.contains(ClusterBridge.getView().getCurrentId())) continue;
                    switch (op.op) {
                        case WRITE: {
                            // WRITE pulls the file from the assets tree into the local path named
                            // in the op; the break inside try runs the closing finally before
                            // leaving the switch.
                            InputStream inputStream = ResourceIOUtils.read(ReuseResourceIO4FTP.getAssetsPathFromAssist(op.path));
                            Throwable primaryError = null;
                            try {
                                ResourceIOUtils.write(op.path, inputStream);
                                break;
                            }
                            catch (Throwable t) {
                                primaryError = t;
                                throw t;
                            }
                            finally {
                                if (inputStream != null) {
                                    if (primaryError != null) {
                                        try {
                                            inputStream.close();
                                        }
                                        catch (Throwable closeError) {
                                            primaryError.addSuppressed(closeError);
                                        }
                                    } else {
                                        inputStream.close();
                                    }
                                }
                            }
                        }
                        case DELETE: {
                            ResourceIOUtils.delete(op.path);
                            break;
                        }
                        case RENAME: {
                            ResourceIOUtils.renameTo(op.path, op.toPath);
                            break;
                        }
                        case CREATE_DIR: {
                            ResourceIOUtils.createDirectory(op.path);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    FineLoggerFactory.getLogger().info("sync user operate, op is {}, path is {}, toPath is {}, nodeid is {}", op.op, op.path, op.toPath, ClusterBridge.getView().getCurrentId());
                    // Marks the op as applied here, and drops it once every cluster node is
                    // listed. With three nodes, an op from A lists A, then A and B, and is removed
                    // when C adds itself.
                    op.nodeIDs.add(ClusterBridge.getView().getCurrentId());
                    if (op.nodeIDs.size() == ClusterBridge.getView().listNodes().size()) {
                        needRemove.add(op);
                    }
                    // Time advances to the newest op applied.
                    time = Math.max(time, op.opTime);
                    syncSth = true;
                }
                for (UserOp userOp : needRemove) {
                    list.remove(userOp);
                    FineLoggerFactory.getLogger().info("sync  all node done, remove from state service, op is {}, path is {}, toPath is {}", userOp.op, userOp.path, userOp.toPath);
                }
                // The creator stamps the hub after appending the op, so the stamp is at least that
                // op's opTime; catching up to it clears the inconsistency.
                if (hubTime != null) {
                    time = Math.max(time, hubTime.longValue());
                }
                // The list is stored back only when this node applied something; otherwise the hub
                // entry is left as read.
                if (syncSth) {
                    hubService.put("useOps", list);
                    return true;
                }
                return false;
            }
            catch (Exception e) {
                // Any failure, including a failed WRITE copy, ends the replay with false and
                // without storing the list.
                return false;
            }
            finally {
                currentNodeLastModifyTime = time;
                lock.unlock();
            }
        }
        return false;
    }

    /**
     * True only in a cluster when the hub time is newer than this node's, such as a node at 1000
     * against a hub at 1500. Any exception yields false, including a hub with no time yet, since
     * unboxing null throws.
     */
    public static boolean isInconsistency() {
        if (WorkContext.getCurrent().isCluster()) {
            try {
                StateHubService stateHubService = StateHubManager.applyForCleanableService("ReuseResourceIO4FTP");
                Long lastModifyTime = (Long)stateHubService.get("lastModifyTime");
                FineLoggerFactory.getLogger().debug("current node lastModifyTime is: {}", currentNodeLastModifyTime);
                FineLoggerFactory.getLogger().debug("stateHub lastModifyTime is: {}", lastModifyTime);
                if (currentNodeLastModifyTime >= lastModifyTime.longValue()) {
                    return false;
                }
                return true;
            }
            catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Kinds of file change carried between nodes; each has a branch in syncAllOperates.
     */
    private static enum OP {
        WRITE,
        DELETE,
        RENAME,
        CREATE_DIR;

    }

    /**
     * One recorded change in the hub's useOps list. path and toPath are local paths, nodeIDs lists
     * the nodes that have applied it, and opTime, set at creation, lets replaying nodes advance
     * their time.
     */
    private static class UserOp
    implements Serializable {
        OP op;
        String path;
        String toPath;
        List<String> nodeIDs = new ArrayList<String>();
        long opTime = System.currentTimeMillis();

        UserOp() {
        }

        /**
         * The creating node is listed at once, since its own local file was the source and it has
         * already changed the assets tree.
         */
        static UserOp build(OP op, String path) {
            UserOp userOp = new UserOp();
            userOp.op = op;
            userOp.path = path;
            userOp.nodeIDs.add(ClusterBridge.getView().getCurrentId());
            return userOp;
        }

        /**
         * Only RENAME ops carry toPath; it stays null for the other kinds.
         */
        static UserOp renameBuild(String path, String toPath) {
            UserOp userOp = UserOp.build(OP.RENAME, path);
            userOp.toPath = toPath;
            return userOp;
        }

        public OP getOp() {
            return this.op;
        }

        public void setOp(OP op) {
            this.op = op;
        }

        public String getPath() {
            return this.path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getToPath() {
            return this.toPath;
        }

        public void setToPath(String toPath) {
            this.toPath = toPath;
        }

        /**
         * Returns the live list, so changes made through it alter this op.
         */
        public List<String> getNodeIDs() {
            return this.nodeIDs;
        }

        public void setNodeIDs(List<String> nodeIDs) {
            this.nodeIDs = nodeIDs;
        }

        public long getOpTime() {
            return this.opTime;
        }

        public void setOpTime(long opTime) {
            this.opTime = opTime;
        }
    }
}
