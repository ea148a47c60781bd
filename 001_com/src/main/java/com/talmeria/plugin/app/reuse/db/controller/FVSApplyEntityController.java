/*
 * Reads and writes FVSApplyEntity rows through the DBAccessor held by FVSAppDBAccessBridge, using
 * FVSApplyEntityDAO inside query or DML actions. Every method catches and logs failures and then
 * returns an empty list or nothing, so callers never see an exception. When the class is first
 * initialized, a static block compares the mapping file paths from FvsAppRecordSyncTask with the
 * paths recorded in the plugin config and starts a background sync for the unrecorded ones. The
 * bridge's accessor must be set before any data method runs; otherwise the resulting exception is
 * only logged.
 */
package com.talmeria.plugin.app.reuse.db.controller;

import com.lorbenex.app.reuse.config.IReuseConfig;
import com.lorbenex.app.reuse.config.ReusePluginConfig;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.concurrent.FineExecutors;
import com.fr.concurrent.NamedThreadFactory;
import com.fr.stable.query.QueryFactory;
import com.fr.stable.query.restriction.RestrictionFactory;
import com.fr.third.guava.collect.Lists;
import com.talmeria.plugin.app.reuse.db.FVSAppDBAccessBridge;
import com.talmeria.plugin.app.reuse.db.dao.FVSApplyEntityDAO;
import com.talmeria.plugin.app.reuse.db.entity.FVSApplyEntity;
import com.talmeria.plugin.app.reuse.record.FvsAppRecordSyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

public class FVSApplyEntityController {

    static {

        // Runs once, when the class is initialized, for example on the first getInstance call.
        try {
            AppReuseLogger.getLogger().info("Init FVS Record Entity.");
            // For example, with recorded paths {a} and mapper paths {a, b}, the set is {b}. With
            // nothing recorded, unInit selects both a and b.
            Set<String> filePaths =
                    ((IReuseConfig) ReusePluginConfig
                            .getInstance()
                            .get())
                            .getAppInitFilePath();
            // 是否为第一次
            boolean unInit = filePaths
                    .isEmpty();
            // 筛选尚未初始化的映射文件
            Set<String> set = Arrays.stream(FvsAppRecordSyncTask.FORK_ID_MAPPER_JSON_PATH)
                    .filter(path -> unInit || !filePaths.contains(path))
                    .collect(Collectors.toSet());
            if (!set.isEmpty()) {
                // A single named thread runs the sync. Calling shutdown right after execute still
                // lets the queued task finish, but no new tasks are accepted. Class initialization
                // does not wait for the sync.
                ExecutorService service = FineExecutors.newSingleThreadExecutor(new NamedThreadFactory("INIT_FVS_APP_RECORD"));
                service.execute(new FvsAppRecordSyncTask(set));
                service.shutdown();
            }
        } catch (Exception e) {
            // Any failure, including one in the config lookup, is logged, and class initialization
            // still completes.
            AppReuseLogger.getLogger().error(e, "Init FVS Record Entity Error:{}.", e.getMessage());
        }
    }

    /**
     * 获取单例
     *
     * @return 单例
     */
    public static FVSApplyEntityController getInstance() {
        return FVSApplyRecordControllerHolder.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE on first access to this holder, which makes creation lazy and
     * thread-safe.
     */
    private static class FVSApplyRecordControllerHolder {

        private static final FVSApplyEntityController INSTANCE = new FVSApplyEntityController();
    }

    /**
     * 查询所有数据
     *
     * @return entity
     */
    public List<FVSApplyEntity> findAll() {
        try {
            // An unrestricted query returns every row. On failure the error is logged and an empty
            // list is returned.
            return FVSAppDBAccessBridge.getDbAccessor().runQueryAction(session -> session.getDAO(FVSApplyEntityDAO.class)
                    .find(QueryFactory.create()));
        } catch (Exception e) {
            AppReuseLogger.getLogger().error(e.getMessage(), e);
        }
        return Lists.newArrayList();
    }

    /**
     * 查询appId 对应的fork所有数据
     *
     * @param appId appid
     * @return entity
     */
    public List<FVSApplyEntity> findByAppId(String appId) {
        try {
            // Filters on the applicationId column by exact match.
            return FVSAppDBAccessBridge.getDbAccessor().runQueryAction(session -> session.getDAO(FVSApplyEntityDAO.class)
                    .find(QueryFactory.create().addRestriction(RestrictionFactory.eq(FVSApplyEntity.COLUMN_APP_ID, appId))));
        } catch (Exception e) {
            AppReuseLogger.getLogger().error(e.getMessage(), e);
        }
        return new ArrayList<>();
    }

    public void add(FVSApplyEntity fvsApplyRecord) {
        try {
            // The action must return a value, so it returns null. A failed insert is only logged,
            // and the caller cannot detect it.
            FVSAppDBAccessBridge.getDbAccessor().runDMLAction(session -> {
                session.getDAO(FVSApplyEntityDAO.class)
                        .add(fvsApplyRecord);
                return null;
            });
        } catch (Exception e) {
            AppReuseLogger.getLogger().error(e.getMessage(), e);
        }
    }

    /**
     * 批量添加，跳过null
     *
     * @param fvsApplyEntities 待添加的记录
     */
    public void batchAdd(List<FVSApplyEntity> fvsApplyEntities) {
        try {
            // Null elements are dropped: [a, null, b] becomes [a, b]. A null list throws, and the
            // outer catch logs it.
            List<FVSApplyEntity> applyEntities =
                    fvsApplyEntities
                            .stream()
                            .filter(Objects::nonNull)
                            .collect(Collectors.toList());
            // Skips opening a DML action when there is nothing to insert.
            if (applyEntities.isEmpty()) {
                return;
            }
            // All inserts run inside a single DML action through one DAO.
            FVSAppDBAccessBridge.getDbAccessor().runDMLAction(session -> {
                FVSApplyEntityDAO dao = session.getDAO(FVSApplyEntityDAO.class);
                applyEntities.forEach(fvsApplyEntity -> {
                    // A failure on one entity is logged, and the loop continues with the rest.
                    try {
                        dao.add(fvsApplyEntity);
                    } catch (Exception e) {
                        AppReuseLogger.getLogger().error(e.getMessage(), e);
                    }
                });
                return null;
            });
        } catch (Exception e) {
            AppReuseLogger.getLogger().error(e.getMessage(), e);
        }
    }
}
