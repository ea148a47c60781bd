/*
 * Runs on a worker thread to wrap one named DataModel into a DuchampDataModeInfo for the parallel
 * loader. When a PerformanceRecorder is given, the constructor captures the creating thread's
 * session and call binds it to the worker, so SQL metrics gathered during the load can be passed
 * to the recorder afterwards. call wraps the model in a ParallelsDataModel, recording a memory
 * alarm or any other failure on the result instead of throwing. In its finally block it flushes
 * the metrics, releases the worker's session binding and destroys the result when the owning
 * session or its pool has gone. The result may be null when no data model was supplied.
 */
package com.fr.plugin.wysiwyg.web.cache;

import com.fr.general.data.DataModel;
import com.fr.log.FineLoggerFactory;
import com.fr.log.TimeLoggerUtils;
import com.fr.measure.metric.DBMetric;
import com.fr.plugin.wysiwyg.web.perform.PerformanceRecorder;
import com.fr.report.core.block.execute.paralleldsloader.core.DataModeInfo;
import com.fr.report.core.block.execute.paralleldsloader.core.ParallelsDataModel;
import com.fr.restriction.MemoryAlarmException;
import com.fr.stable.StringUtils;
import com.fr.stable.web.SessionProvider;
import com.fr.web.core.SessionPoolManager;
import com.fr.web.session.SessionLocalManager;

import java.util.List;
import java.util.concurrent.Callable;

public class DuchampDsLoadTask implements Callable<DataModeInfo> {
    private final String dsName;
    private final DataModel dataModel;

    private final PerformanceRecorder performanceRecorder;

    /**
     * Null when there is no recorder, so no session is bound to the worker.
     */
    private final SessionProvider session;

    public DuchampDsLoadTask(DataModel dataModel, String dsName) {
        this(dataModel, dsName, null);
    }

    public DuchampDsLoadTask(DataModel dataModel, String dsName, PerformanceRecorder performanceRecorder) {
        this.dsName = dsName;
        this.dataModel = dataModel;
        this.performanceRecorder = performanceRecorder;
        // Captured on the creating thread so the worker thread can bind the caller's session.
        this.session = performanceRecorder != null ? SessionLocalManager.getSession() : null;
    }

    @Override
    public DataModeInfo call() throws Exception {
        DataModeInfo dataModel = null;
        // Read before the captured session is bound, so it is the session ID the worker thread
        // already had.
        String sessionId = TimeLoggerUtils.getSessionID();
        try {
            initSqlMetricsIfNeeded();
            dataModel = processDataModel();
            return dataModel;
        } finally {
            // The metrics are flushed before releaseSession so they are read while the session is
            // still bound.
            flushSqlMetricsIfNeeded();
            // Runs even when no session was set, which clears whatever the pooled thread may hold.
            SessionLocalManager.releaseSession();
            invalidateCacheIfNeeded(sessionId, dataModel);
        }
    }

    private void initSqlMetricsIfNeeded() {
        // 如果获取不到performance，说明不需要保留执行时间，不需要设置session
        if (performanceRecorder != null) {
            SessionLocalManager.setSession(this.session);
        }
    }

    private void flushSqlMetricsIfNeeded() {
        if (performanceRecorder == null) {
            return;
        }
        // Copies this thread's SQL metrics to the recorder that was given to the constructor.
        List<DBMetric> sqlMetrics = SessionLocalManager.getSqlMetric();
        performanceRecorder.addDBMetrics(sqlMetrics);
    }

    /**
     * Returns null when there is no data model. A null inner model or EMPTY_DATAMODEL is returned
     * unwrapped and gets no life start time.
     */
    private DataModeInfo processDataModel() {
        DuchampDataModeInfo result = null;
        if (this.dataModel != null) {
            result = new DuchampDataModeInfo(dsName, this.dataModel);
            DataModel dataModel0 = result.getDataModel();
            // Comparing by reference singles out the shared empty model, which is never renamed or
            // wrapped.
            if (dataModel0 != null && dataModel0 != DataModel.EMPTY_DATAMODEL) {
                boolean hasException = false;
                try {
                    dataModel0.getMetric().setDsName(this.dsName);
                    result.setDataModel(new ParallelsDataModel(dataModel0));
                } catch (MemoryAlarmException e) {
                    result.setMemoryAlarmException(e);
                    return result;
                } catch (Throwable e) {
                    hasException = true;
                    result.setLoadException(e);
                    FineLoggerFactory.getLogger().error("Data Load Error on [" + this.dsName + "] :", e);
                    return result;
                } finally {
                    // Example: success sets the time; a memory alarm sets it too; any other
                    // Throwable leaves it unset.
                    if (hasException == false) {
                        result.setLifeStartMillis(System.currentTimeMillis());
                    }
                }
            }
        } else {
            FineLoggerFactory.getLogger().error("Table data {} is not found! ", this.dsName);
        }
        return result;
    }

    /**
     * The result is destroyed only if it exists and its session is no longer usable, so memory the
     * session can no longer reach is freed.
     */
    private void invalidateCacheIfNeeded(String sessionId, DataModeInfo result) {
        if (needInvalidateCache(sessionId) && result != null) {
            //在任务完成之后，本次查询结果可能已经没有存在的意义了，直接释放内存
            result.destroy();
            FineLoggerFactory.getLogger().info("[FVS-PDF]: session {} is already closed after fetching data, result is useless, close.", sessionId);
        }
    }

    /**
     * True for a non-empty ID that the session manager no longer knows, or whose pool is gone, for
     * example after the clean strategy dropped it. An empty ID never triggers destroy.
     */
    private boolean needInvalidateCache(String sessionId) {
        return StringUtils.isNotEmpty(sessionId) &&
                (!SessionPoolManager.hasSessionID(sessionId) || DuchampDataSourcePoolProcessor.getInstance().getPool(sessionId) == null);
    }
}
