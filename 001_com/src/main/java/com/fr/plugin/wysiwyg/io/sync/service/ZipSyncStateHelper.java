/*
 * Keeps, for each zip path, a ZipSyncState counting open sync tasks. The states live in a map
 * stored under one key of a cleanable state hub service, with a process-local map used when the
 * hub call throws. Every read, write, latch change and count change locks the class, and the add
 * and subtract helpers read and write back under that same lock. A null or NONE_TASK state means
 * no task; such states are removed from the map rather than stored. A latch map lets a local flush
 * waiter block until subtracts count it down.
 */
package com.fr.plugin.wysiwyg.io.sync.service;

import com.fr.plugin.wysiwyg.io.exception.ZipIOLogger;
import com.fr.plugin.wysiwyg.io.sync.ZipSyncState;
import com.fr.store.StateHubManager;
import com.fr.store.StateHubService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 处理ZIP_CACHE_SYNC_SERVICE的内容(zippath -> ZipSyncState)
 */
public class ZipSyncStateHelper {

    // service名
    private static final String ZIP_CACHE_SYNC_SERVICE = "ZIP_CACHE_SYNC_SERVICE";
    // 用来存储同步状态的key
    private static final String ZIP_CACHE_SYNC_STATE = "ZIP_CACHE_SYNC_STATE";
    // 单机时用countdownlatch等待同步任务完成（集群时改为睡眠轮询）
    private static Map<String, CountDownLatch> countDownLatchMap = new HashMap<>();
    // 如果没有state store服务，那就本机存储着先吧
    private static Map<String, ZipSyncState> localStore;

    /**
     * Created lazily. Its callers, getSyncState and setSyncState, hold the class lock, so creation
     * is not raced.
     */
    private static Map<String, ZipSyncState> getLocalStore() {
        if (localStore == null) {
            localStore = new HashMap<>();
        }
        return localStore;
    }

    /**
     * 是否有异步任务
     *
     * @param state
     * @return
     */
    static boolean hasSyncTask(ZipSyncState state) {
        return !noSyncTask(state);
    }


    public static boolean hasSyncTask(String zipPath) {
        return hasSyncTask(getSyncState(zipPath));
    }

    /**
     * 没有异步任务
     * @param state
     * @return
     */
    private static boolean noSyncTask(ZipSyncState state) {
        return state == null || state == ZipSyncState.NONE_TASK;
    }

    static ZipSyncState getSyncState(String zipPath) {
        // 加锁
        synchronized (ZipSyncStateHelper.class) {
            try {
                StateHubService stateHubService = StateHubManager.applyForCleanableService(ZIP_CACHE_SYNC_SERVICE);
                Map<String, ZipSyncState> map = (Map<String, ZipSyncState>) stateHubService.get(ZIP_CACHE_SYNC_STATE);
                // A hub with no map yet is treated as empty, so the state reads as null, meaning
                // no task.
                if (map == null) {
                    map = new HashMap<>();
                }
                return map.get(zipPath);
            } catch (Exception e) {
                // 该service不可用，读本机
                ZipIOLogger.info("getSyncState error: ", e);
                return getLocalStore().get(zipPath);
            }
        }
    }

    private static void setSyncState(String zipPath, ZipSyncState state) {
        // 加锁
        synchronized (ZipSyncStateHelper.class) {
            try {
                StateHubService stateHubService = StateHubManager.applyForCleanableService(ZIP_CACHE_SYNC_SERVICE);
                Map<String, ZipSyncState> map = (Map<String, ZipSyncState>) stateHubService.get(ZIP_CACHE_SYNC_STATE);
                if (map == null) {
                    // When the hub holds no map yet, the local map is used to seed it. States
                    // saved while the hub was failing then reach the hub, and the local copy is
                    // dropped below.
                    map = getLocalStore();
                }
                putStateWithCheck(zipPath, state, map);
                stateHubService.put(ZIP_CACHE_SYNC_STATE, map);
                // put成功也要释放掉本地的
                localStore = null;
            } catch (Exception e) {
                ZipIOLogger.info("setSyncState error: ", e);
                // On a hub failure, the change is kept only in the local map, which later reads
                // fall back to when the hub throws.
                putStateWithCheck(zipPath, state, getLocalStore());
            }
        }
    }

    private static void putStateWithCheck(String zipPath, ZipSyncState state, Map<String, ZipSyncState> map) {
        // 有状态的就保存，没状态的就删除
        if (noSyncTask(state)) {
            map.remove(zipPath);
        } else {
            map.put(zipPath, state);
        }
    }

    static CountDownLatch localCreateCountDownLatch(String zipPath) {
        synchronized (ZipSyncStateHelper.class) {
            ZipSyncState syncState = ZipSyncStateHelper.getSyncState(zipPath);
            // The state is re-read through hasSyncTask(zipPath). The latch count below is the
            // state's ordinal.
            if (ZipSyncStateHelper.hasSyncTask(zipPath)) {
                CountDownLatch latch = new CountDownLatch(syncState.ordinal());
                countDownLatchMap.put(zipPath, latch);
                return latch;
            }
            return null;
        }
    }

    static void localRemoveCountDownLatch(String zipPath) {
        synchronized (ZipSyncStateHelper.class) {
            countDownLatchMap.remove(zipPath);
        }
    }

    private static void countDown(String zipPath){
        synchronized (ZipSyncStateHelper.class) {
            CountDownLatch latch = countDownLatchMap.get(zipPath);
            if (latch != null) {
                // Nothing happens when no waiter registered a latch for this path.
                latch.countDown();
            }
        }
    }

    static ZipSyncState localAddSyncState(String zipPath) {
        synchronized (ZipSyncStateHelper.class) {
            // 打开表单的时候，会addSyncState，此时如果cache已经有数据，任务数，+1
            ZipSyncState syncState = getSyncState(zipPath);
            // Example: null or NONE_TASK becomes ONE_TASK, while ONE_TASK or TWO_TASK becomes
            // TWO_TASK, so the count never goes above two.
            if (syncState == null || syncState == ZipSyncState.NONE_TASK) {
                syncState = ZipSyncState.ONE_TASK;
            } else {
                syncState = ZipSyncState.TWO_TASK;
            }
            setSyncState(zipPath, syncState);
            return syncState;
        }
    }

    static ZipSyncState localSubtractSyncState(String zipPath) {
        synchronized (ZipSyncStateHelper.class) {
            // 任务数，-1
            ZipSyncState syncState = getSyncState(zipPath);
            // TWO_TASK drops to ONE_TASK, and any other state, including null, becomes NONE_TASK,
            // which removes the entry. The countDown then releases a registered local waiter by
            // one step.
            if (syncState == ZipSyncState.TWO_TASK) {
                syncState = ZipSyncState.ONE_TASK;
            } else {
                syncState = ZipSyncState.NONE_TASK;
            }
            setSyncState(zipPath, syncState);
            countDown(zipPath);
            return syncState;
        }
    }

}
