/*
 * Loads and keeps dataset results for one stateId within one session, so a report computation can
 * reuse data fetched in the background. Each dataset name maps to a future for a load task running
 * on one bounded pool shared by every instance. update raises a reference count, records which
 * names may be cached and can start preloads. release lowers the count, or asks for immediate
 * cleanup, and hands the cache to DuchampStateCacheManager. getDataModel reuses or starts a load,
 * checks that the stored SQL still matches the current query, and then waits for the result.
 */
package com.fr.plugin.wysiwyg.web.cache;

import com.fr.base.ParallelLoader;
import com.fr.base.ParameterMapNameSpace;
import com.fr.base.TableData;
import com.fr.concurrent.NamedThreadFactory;
import com.fr.data.TableDataSource;
import com.fr.data.impl.DBTableData;
import com.fr.file.DatasourceManager;
import com.fr.general.data.DataModel;
import com.fr.invoke.Reflect;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.context.PluginContexts;
import com.fr.plugin.wysiwyg.FVSConfig;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.plugin.wysiwyg.web.controller.DuchampComputeRequestHelper;
import com.fr.plugin.wysiwyg.web.perform.PerformanceRecorder;
import com.fr.report.core.block.execute.paralleldsloader.core.DataModeInfo;
import com.fr.report.core.block.execute.paralleldsloader.core.PDLParameterUtil;
import com.fr.report.core.block.execute.paralleldsloader.core.TimestampFuture;
import com.fr.script.Calculator;
import com.fr.stable.ParameterProvider;
import com.fr.stable.web.SessionProvider;
import com.fr.third.alibaba.ttl.threadpool.TtlExecutors;
import com.fr.tolerance.exception.ThreadAlarmException;
import com.fr.trace.TraceableExecutorServiceWrapper;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.core.session.utils.SessionContextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apache.skywalking.apm.toolkit.trace.CallableWrapper;

/**
 * stateId维度的缓存区域，管理该stateId下所有数据集的加载
 */
public class DuchampStateCache {

    /**
     * The core pool size is the smaller of this and twice the processor count; for example, on 4
     * processors it is min(10, 8) = 8.
     */
    private static final int CONCURRENT_LIMIT = 10;
    private static final int MAXIMUM_POOL_SIZE = FVSConfig.getInstance().getMaxPdlThreadPoolSize();
    /**
     * Tasks queue here once all core threads are busy. After the queue fills and MAXIMUM_POOL_SIZE
     * threads run, AbortPolicy makes submit throw. getDataModel logs that and returns null, while
     * update lets it propagate.
     */
    private static final int MAXIMUM_QUEUE_SIZE = 1000;
    private static final int KEEP_ALIVE_TIME = 60;
    /**
     * This single pool is shared by all state caches. The TtlExecutors wrapper carries
     * transmittable thread-local values from the submitting thread into each task.
     */
    private static final ExecutorService FVS_PDL_POOL = PluginContexts.currentContext().unconfigurableExecutorService(new TraceableExecutorServiceWrapper(
            TtlExecutors.getTtlExecutorService(new ThreadPoolExecutor(
                    Math.min(CONCURRENT_LIMIT, Runtime.getRuntime().availableProcessors() * 2),
                    MAXIMUM_POOL_SIZE,
                    KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<>(MAXIMUM_QUEUE_SIZE),
                    new NamedThreadFactory("FVS_PARALLELS_DS_LOADER"),
                    new ThreadPoolExecutor.AbortPolicy()
            )))
    );

    private final String stateId;
    private final String sessionId;
    /**
     * Counts update calls not yet matched by release. Zero means idle, which is what the manager
     * checks before a delayed cleanup.
     */
    private final AtomicInteger count = new AtomicInteger(0);
    /**
     * Passed to the release predicate, which decides from it whether the cache goes to immediate
     * cleanup.
     */
    private final AtomicInteger computeCount = new AtomicInteger(0);
    /**
     * Accumulates every name passed to update. getOrCreateFuture only starts loads for names in
     * this set.
     */
    private Set<String> cacheDsNames = ConcurrentHashMap.newKeySet();
    /**
     * Volatile because the cleanup scheduler thread reads it while request threads write it in
     * release.
     */
    private volatile long lastAccessTime = System.currentTimeMillis();
    /**
     * Holds one future per dataset name. A future that failed with ExecutionException is removed,
     * so the next request starts a fresh load.
     */
    private final Map<String, TimestampFuture<DataModeInfo>> offerer;

    public DuchampStateCache(String stateId, String sessionId) {
        offerer = new ConcurrentHashMap<>();
        this.stateId = stateId;
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getStateId() {
        return stateId;
    }

    /**
     * Each call must be matched by one release, or the count never reaches zero. The "stateId"
     * saved parameter is what SessionSharedDSLoadPool.getDataModel reads back to find this cache.
     */
    public synchronized void update(Set<String> cacheDsNames, Supplier<Map<String, Object>> parasSupplier) {
        count.incrementAndGet();
        // The names are added before preLoad because getOrCreateFuture skips any name not yet in
        // cacheDsNames.
        this.cacheDsNames.addAll(cacheDsNames);
        Calculator.setThreadSavedParameter("stateId", stateId);
        preLoad(cacheDsNames, parasSupplier);
        FineLoggerFactory.getLogger().debug("[FVS-PDL] calculation for stateId {} updated, count is {}", stateId, count.get());
    }

    /**
     * 创建一个预加载专用的Calculator
     * 该Calculator基于会话信息创建，并压入参数空间，用于预加载数据
     *
     * @param parasSupplier 参数供应商，提供计算所需的参数映射
     * @return 配置好的Calculator实例，准备用于预加载操作
     */
    private Calculator createPreloadCalculator(Supplier<Map<String, Object>> parasSupplier) {
        DuchampSessionIDInfo sessionIDInfo = (DuchampSessionIDInfo) SessionPoolManager.getSessionIDInfor(sessionId, DuchampSessionIDInfo.class);
        Calculator calculator = DuchampComputeRequestHelper.createBaseCalculator(sessionIDInfo);
        // The supplier is evaluated once per preload batch, and its map becomes the parameter
        // namespace the data models are built against.
        calculator.pushNameSpace(ParameterMapNameSpace.create(parasSupplier.get()));
        return calculator;
    }

    private void preLoad(Set<String> dsNamesForLoad, Supplier<Map<String, Object>> parasSupplier) {
        // When preloading is disabled or no supplier is given, loads start lazily on the first
        // getDataModel for each name.
        if (!FVSConfig.getInstance().isPreLoadSql() || parasSupplier == null) {
            return;
        }
        // One calculator serves the whole batch. Names that already have a future, or whose table
        // data is not supported, are skipped by getOrCreateFuture.
        Calculator preloadCalculator = createPreloadCalculator(parasSupplier);
        for (String dsName : dsNamesForLoad) {
            getOrCreateFuture(preloadCalculator, dsName);
        }
        FineLoggerFactory.getLogger().debug("[FVS-PDL] start to preload {}", dsNamesForLoad);
    }

    /**
     * 释放当前计算上下文的计数器资源
     *
     * @param predicate 谓词函数，用于判断是否需要立即清理计数器集合
     *                  如果返回true，则立即清理而不管实际计数值；
     *                  如果返回false，则正常递减计数值
     */
    public synchronized void release(Predicate<AtomicInteger> predicate) {
        // When the predicate holds, count is left unchanged and the cache is queued for immediate
        // cleanup, whatever other holders remain.
        if (predicate.test(computeCount)) {
            // 如果谓词判定为true，立即添加到清理集合并返回
            DuchampStateCacheManager.addImmediateCleanup(sessionId, stateId);
            return;
        }
        // 原子递减计数器
        int c = count.decrementAndGet();
        // 更新最后访问时间戳，用于资源管理
        lastAccessTime = System.currentTimeMillis();
        // 当引用计数减至0时，表示该稿纸的所有计算已完成
        if (c == 0) {
            // 将计数为0的计算添加到清理集合中，准备后续资源清理
            DuchampStateCacheManager.addPendingCleanup(sessionId, stateId);
        } else {
            // 记录调试日志，显示稿纸ID和剩余计数
            FineLoggerFactory.getLogger().debug("[FVS-PDL] calculation for stateId {} released, count is {}", stateId, count.get());
        }
    }

    public long getLastAccessTime() {
        return lastAccessTime;
    }

    public boolean isIdle() {
        return count.get() == 0;
    }

    /**
     * Returns null when no future exists, when the stored SQL no longer matches, or when the load
     * failed with ExecutionException. A load exception recorded in DuchampDataModeInfo and a
     * memory alarm are thrown to the caller instead.
     */
    public DataModel getDataModel(Calculator calculator, String dsName, String sessionID) {
        TimestampFuture<DataModeInfo> future;
        try {
            // Creation can fail, for example when the pool rejects the task; this is logged and
            // answered with null.
            future = getOrCreateFuture(calculator, dsName);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage());
            return null;
        }

        try {
            return processDataModel(future, dsName, calculator, sessionID);
        } catch (InterruptedException e) {
            throw ThreadAlarmException.createDefaultInterruptedException();
        } catch (ExecutionException e) {
            // Dropping the failed future lets a later request start a new load instead of
            // rethrowing the same failure.
            offerer.remove(dsName);
            FineLoggerFactory.getLogger().error(e.getMessage());
            return null;
        }
    }

    /**
     * The check and the put happen under the instance lock, so concurrent requests for one name
     * share a single submitted load. A future is only created when none exists, the table data
     * supports parallel loading, and the name was registered by update.
     */
    private TimestampFuture<DataModeInfo> getOrCreateFuture(Calculator calculator, String dsName) {
        TimestampFuture<DataModeInfo> future;
        synchronized (this) {
            future = offerer.get(dsName);
            if (future == null && isTableDataSupport(dsName, calculator) && cacheDsNames.contains(dsName)) {
                FineLoggerFactory.getLogger().debug("[FVS-PDL] start to load ds: {}", dsName);
                future = load(dsName, calculator);
                offerer.put(dsName, future);
            }
        }
        return future;
    }

    private DataModel processDataModel(TimestampFuture<DataModeInfo> future, String dsName, Calculator calculator, String sessionID)
            throws ExecutionException, InterruptedException {
        // isCacheValid already calls getWithSession on the map's entry for this name, so validity
        // is known before the result is read here.
        if (future == null || !isCacheValid(dsName, calculator, sessionID)) {
            return null;
        }
        DataModeInfo info = future.getWithSession(sessionID);
        if (info == null) {
            return null;
        }

        // A failure captured inside the load task is rethrown on the caller's thread.
        // throwLoadException keeps RuntimeException and Error as they are and wraps checked
        // throwables in RuntimeException.
        if (info instanceof DuchampDataModeInfo) {
            Throwable loadException = ((DuchampDataModeInfo) info).getLoadException();
            if (loadException != null) {
                throwLoadException(loadException);
            }
        }
        if (info.getMemoryAlarmException() != null) {
            throw info.getMemoryAlarmException();
        }
        return info.getDataModel();
    }

    private void throwLoadException(Throwable loadException) {
        if (loadException instanceof RuntimeException) {
            throw (RuntimeException) loadException;
        } else if (loadException instanceof Error) {
            throw (Error) loadException;
        } else {
            throw new RuntimeException(loadException);
        }
    }

    /**
     * Finished results are destroyed to free their data, and running loads are interrupted. An
     * exception from get is logged and the loop goes on with the remaining results, then the map
     * is cleared.
     */
    public void shutDown() {
        for (Future<DataModeInfo> infoFuture : offerer.values()) {
            try {
                if (infoFuture.isDone()) {
                    DataModeInfo info = infoFuture.get();
                    if (info != null) {
                        info.destroy();
                    }
                } else {
                    infoFuture.cancel(true);
                }
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage());
            }
        }
        offerer.clear();
        FineLoggerFactory.getLogger().info("[FVS-PDL] State cache for stateId {} has been cleaned up", getStateId());
    }

    /**
     * Only classes annotated with ParallelLoader qualify. A DBTableData additionally needs every
     * parameter accepted by PDLParameterUtil, while other annotated types qualify outright.
     */
    private boolean isTableDataSupport(String dsName, Calculator calculator) {
        TableData tableData = getTableData(dsName, calculator);
        if (((Object) tableData).getClass().isAnnotationPresent(ParallelLoader.class)) {
            if (tableData instanceof DBTableData) {
                boolean notSupport = isParameterNotSupport((DBTableData) tableData, calculator);
                if (notSupport) {
                    FineLoggerFactory.getLogger().info("[FVS-PDL] ds {} is not supported for parallel load, " +
                            "because it contains block interval formula with parameter default value.", dsName);
                }
                return !notSupport;
            } else {
                return true;
            }
        } else {
            FineLoggerFactory.getLogger().debug("[FVS-PDL] {} is not supported yet.", tableData.getClass().getName());
            return false;
        }
    }

    /**
     * Returns true at the first parameter that fails. The template parameter map comes from the
     * context session when one exists, and otherwise stays empty.
     */
    private boolean isParameterNotSupport(DBTableData dbTableData, Calculator calculator) {
        ParameterProvider[] providers = dbTableData.getParameters();
        Map<String, Object> parameterMapFromTpl = new HashMap<>();
        SessionProvider contextSession = SessionContextUtils.getContextSession();
        if (contextSession != null) {
            parameterMapFromTpl = contextSession.getParameterMapFromTpl(false);
        }
        Set<String> processedParams = new HashSet<>();
        for (ParameterProvider parameter : providers) {
            if (!PDLParameterUtil.isParameterSupport(parameter, calculator, parameterMapFromTpl, processedParams)) {
                return true;
            }
            // processedParams is reset after each parameter, so every check starts with an empty
            // set.
            processedParams.clear();
        }
        return false;
    }

    /**
     * A result is valid only when an entry exists, the table data is a DBTableData, and its SQL is
     * unchanged since the load. Any other table data type counts as invalid, so getDataModel
     * returns null for it.
     */
    private boolean isCacheValid(String dsName, Calculator calculator, String sessionID) {
        try {
            if (!offerer.containsKey(dsName)) {
                return false;
            }
            DataModeInfo info = offerer.get(dsName).getWithSession(sessionID);
            TableData tableData = getTableData(dsName, calculator);
            if (!(tableData instanceof DBTableData)) {
                return false;
            }
            return !queryUpdated((DBTableData) tableData, info, calculator);
        } catch (Exception e) {
            if (e instanceof ExecutionException) {
                offerer.remove(dsName);
            } else if (e instanceof InterruptedException) {
                // Restoring the interrupt flag lets callers further up still see the interruption,
                // even though this method only returns false.
                Thread.currentThread().interrupt();
            }
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return false;
        }
    }

    /**
     * The raw query text is compared first; if it equals the SQL stored with the result, nothing
     * has changed. Otherwise the parameter-resolved statement is compared. For example, with the
     * query "select * from t where a='${p}'" loaded with p=1, the stored SQL ends "a='1'"; if p is
     * now 2, the resolved SQL ends "a='2'", so the result counts as updated.
     */
    private boolean queryUpdated(DBTableData dbTableData, DataModeInfo info, Calculator calculator) {
        if (dbTableData.getQuery().equals(info.getSql())) {
            return false;
        }
        try {
            // 通过反射获取解析参数后的sql
            String sql = (String) Reflect.on(dbTableData).call("getStatementSql", calculator, -1).get();
            return !sql.equals(info.getSql());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            // When the resolved SQL cannot be obtained, the result is treated as updated, so old
            // data is not served.
            return true;
        }
    }

    /**
     * createDataModel runs on the calling thread, and only DuchampDsLoadTask runs on the pool. The
     * performance recorder is null when the session has no DuchampSessionIDInfo.
     */
    private TimestampFuture<DataModeInfo> load(String dsName, Calculator calculator) {
        TableData tableData = getTableData(dsName, calculator);
        Future<DataModeInfo> submit = FVS_PDL_POOL.submit(CallableWrapper.of(
                new DuchampDsLoadTask(tableData.createDataModel(calculator), dsName, getPerformanceRecorder()))
        );
        return new TimestampFuture<>(submit);
    }
    
    /**
     * 获取性能记录器
     */
    private PerformanceRecorder getPerformanceRecorder() {
        DuchampSessionIDInfo sessionIDInfo = (DuchampSessionIDInfo) SessionPoolManager.getSessionIDInfor(sessionId, DuchampSessionIDInfo.class);
        return sessionIDInfo == null ? null : sessionIDInfo.getPerformanceRecorder();
    }

    /**
     * Datasets in the calculator's TableDataSource come first, and server-level datasets from
     * DatasourceManager are the fallback. The calculator must carry the TableDataSource.KEY
     * attribute.
     */
    private TableData getTableData(String dsName, Calculator calculator) {
        TableDataSource tableDataSource = (TableDataSource) calculator.getAttribute(TableDataSource.KEY);
        TableData tableData = tableDataSource.getTableData(dsName);
        if (tableData == null) {
            tableData = DatasourceManager.getProviderInstance().getTableData(dsName);
        }
        return tableData;
    }
}
