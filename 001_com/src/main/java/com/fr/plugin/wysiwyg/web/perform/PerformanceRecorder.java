/*
 * Accumulates server-side timings and counters for an edit preview and writes them into a JSON
 * report body. Compute, dependence and SQL durations keep running maxima, and compute also keeps a
 * total; these and the counters change under one shared lock. SQL metrics are copied into a buffer
 * until drainSqlMetricsOnce empties it and fixes sqlTime, after which new metrics are ignored.
 * clearPreviewRecord resets only the SQL buffer, sqlTime, the parameter string and the page-load
 * time; all other figures are kept. mergeFocusBody copies the figures into an outgoing body.
 */
package com.fr.plugin.wysiwyg.web.perform;

import com.fr.data.impl.measure.DefaultDBMetric;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.measure.metric.DBMetric;
import com.fr.report.util.TextUtils;
import com.fr.stable.StringUtils;
import com.fr.third.springframework.web.util.HtmlUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Record the performance consume on server
 * 服务端上报相关数据，以获取编辑预览的耗时信息等
 */
public class PerformanceRecorder {
    public static final String FOCUS_POINT_ID = "FR-P4000";


    /**
     * The fmp value is read first, and pageLoaded only as a fallback when fmp is not positive.
     */
    private static final String FMP = "fmp";
    private static final String PAGE_LOADED = "pageLoaded";
    private static final String PARAM_FIELD = "param";
    private static final String PARAM_NAME = "name";
    private static final String PARAM_VALUE = "value";

    /**
     * Largest single dependence duration seen; it only ever grows.
     */
    private long maxDependenceReqDuration = 0;

    private long maxComputeDuration = 0;
    /**
     * 编辑预览，所有单元格运算总耗时
     */
    private long totalComputeDuration = 0;
    private long maxSqlDuration = 0;

    /**
     * 兼容前模板计算耗时
     */
    private long templateCompatibleDuration = 0;

    /**
     * 模板无法预运算原因
     */
    private String templateNotPrecomputeReason = "";

    /**
     * 编辑预览，总运算单元格总数
     */
    private int totalComputeCount = 0;

    /**
     * 编辑预览，预览路径下，命中预运算的单元格总数
     */
    private int totalPrecomputeCount = 0;

    /**
     * 编辑预览，预览路径下，使用预运算结果的单元格总数
     */
    private int totalUsedPrecomputeResultCount = 0;

    /**
     * Wall-clock millis set by setPrecomputeStartTime. If it is still zero, the reported elapsed
     * figures equal raw timestamps.
     */
    private long precomputeStartTime = 0;
    /**
     * Written only by the first recordFirstComputeStartTime call while it is still zero.
     */
    private long firstComputeTime = 0;
    private long lastComputeTime = 0;
    private long pageLoadConsume = 0;
    private String previewParam = "";
    private final List<DBMetric> sqlMetrics = new ArrayList<>();
    /**
     * -1 means not yet computed. Once drained it is at least 0, and addDBMetrics and
     * drainSqlMetricsOnce then do nothing until clearSqlMetricsInternal sets it back to -1.
     */
    private long sqlTime = -1L;
    /**
     * Guards the maxima, the totals, the two counters, the SQL buffer, sqlTime and previewParam.
     * The plain setters write without it.
     */
    private final Object lock = new Object();

    /**
     * 增量记录运算耗时
     */
    public void addComputeDuration(long computeDuration) {
        // Max and total change together under the lock, so the snapshot in mergeFocusBody sees a
        // matching pair.
        synchronized (lock) {
            if (computeDuration > maxComputeDuration) {
                maxComputeDuration = computeDuration;
            }

            totalComputeDuration += computeDuration;
        }
    }

    /**
     * 增量记录依赖耗时
     */
    public void addDependenceDuration(long duration) {
        synchronized (lock) {
            if (duration > maxDependenceReqDuration) {
                maxDependenceReqDuration = duration;
            }
        }
    }

    /**
     * 设置兼容前模板计算耗时
     */
    public void setTemplateCompatibleDuration(long templateCompatibleDuration) {
        this.templateCompatibleDuration = templateCompatibleDuration;
    }

    /**
     * 设置模板无法预运算的原因
     */
    public void setTemplateNotPrecomputeReason(String templateNotPrecomputeReason) {
        this.templateNotPrecomputeReason = templateNotPrecomputeReason;
    }

    /**
     * 设置总运算单元格数量
     */
    public void setTotalComputeCount(int totalComputeCount) {
        this.totalComputeCount = totalComputeCount;
    }

    /**
     * 命中预计算单元格计数
     */
    public void addPrecomputeCount() {
        synchronized (lock) {
            this.totalPrecomputeCount++;
        }
    }

    /**
     * 使用预计算结果单元格计数
     */
    public void addUsedPrecomputeResultCount() {
        synchronized (lock) {
            this.totalUsedPrecomputeResultCount++;
        }
    }

    public void setPrecomputeStartTime() {
        this.precomputeStartTime = System.currentTimeMillis();
    }

    public void recordFirstComputeStartTime() {
        // Later calls keep the earliest recorded time.
        if (this.firstComputeTime == 0) {
            this.firstComputeTime = System.currentTimeMillis();
        }
    }

    public void recordLastComputeEndTime() {
        // Each call overwrites the value, so the last call wins.
        this.lastComputeTime = System.currentTimeMillis();
    }

    public void addSqlDuration(long sqlDuration) {
        synchronized (lock) {
            if (sqlDuration > maxSqlDuration) {
                this.maxSqlDuration = sqlDuration;
            }
        }
    }

    public void addDBMetrics(List<DBMetric> sqlMetrics) {
        if (sqlMetrics == null || sqlMetrics.isEmpty()) {
            return;
        }

        synchronized (lock) {
            // Once sqlTime is fixed, late metrics are dropped so the reported figure cannot
            // change.
            if (sqlTime >= 0L) {
                return;
            }

            for (DBMetric dbMetric : sqlMetrics) {
                // Each metric is copied into a new DefaultDBMetric, so the buffer holds its own
                // objects. Null entries are skipped.
                DBMetric snapshot = snapshot(dbMetric);
                if (snapshot != null) {
                    this.sqlMetrics.add(snapshot);
                    // This re-enters the lock, which is allowed because Java monitors are
                    // reentrant.
                    addSqlDuration(snapshot.getSqlTime());
                }
            }
        }
    }

    public List<DBMetric> drainSqlMetricsOnce() {
        synchronized (lock) {
            if (sqlTime >= 0L) {
                // Null, rather than an empty list, signals that the metrics were already drained.
                return null;
            }
            return drainSqlMetricsInternal();
        }
    }

    private List<DBMetric> drainSqlMetricsInternal() {
        // The buffer is copied before it is cleared, so the returned list is independent of it.
        List<DBMetric> snapshots = new ArrayList<>(sqlMetrics);
        sqlMetrics.clear();
        // When called from drainSqlMetricsOnce this is always true. The check keeps an already
        // fixed time from changing.
        if (sqlTime < 0L) {
            sqlTime = calculateSqlTime(snapshots);
        }
        return snapshots;
    }

    public void clearPreviewRecord() {
        synchronized (lock) {
            clearSqlMetricsInternal();
            this.previewParam = "";
            this.pageLoadConsume = 0L;
        }
    }

    /**
     * Returns the caller's fallback until the metrics have been drained.
     */
    public long getSqlTime(long fallback) {
        synchronized (lock) {
            return this.sqlTime >= 0L ? this.sqlTime : fallback;
        }
    }

    /**
     * Metrics with a positive start and a positive duration become intervals that are merged, so
     * overlapping queries are not double-counted. All other metrics add their duration directly.
     * Example: [100,150) and [120,200) merge to 100, and a 30 ms query with no start adds 30,
     * giving 130.
     */
    private long calculateSqlTime(List<DBMetric> metrics) {
        if (metrics == null || metrics.isEmpty()) {
            return 0L;
        }

        List<long[]> intervals = new ArrayList<>();
        long sqlTimeWithoutStartTime = 0L;
        for (DBMetric metric : metrics) {
            if (metric == null) {
                continue;
            }

            long currentSqlTime = metric.getSqlTime();
            long startTime = metric.getQueryStartTime();
            if (startTime > 0L && currentSqlTime > 0L) {
                intervals.add(new long[]{startTime, startTime + currentSqlTime});
            } else {
                sqlTimeWithoutStartTime += currentSqlTime;
            }
        }

        return sqlTimeWithoutStartTime + calculateMergedSqlTime(intervals);
    }

    private long calculateMergedSqlTime(List<long[]> intervals) {
        if (intervals.isEmpty()) {
            return 0L;
        }

        if (intervals.size() == 1) {
            return intervals.get(0)[1] - intervals.get(0)[0];
        }

        // Sorting by start lets a single pass merge. An interval starting exactly at the current
        // end also joins. Example: [0,10], [5,20] and [30,40] give 20 + 10 = 30.
        intervals.sort((first, second) -> Long.compare(first[0], second[0]));
        long merged = 0L;
        long start = intervals.get(0)[0];
        long end = intervals.get(0)[1];
        for (int i = 1; i < intervals.size(); i++) {
            long[] interval = intervals.get(i);
            if (interval[0] <= end) {
                end = Math.max(end, interval[1]);
            } else {
                merged += end - start;
                start = interval[0];
                end = interval[1];
            }
        }
        return merged + end - start;
    }

    private DBMetric snapshot(DBMetric metric) {
        if (metric == null) {
            return null;
        }

        DefaultDBMetric snapshot = new DefaultDBMetric();
        snapshot.setDsName(metric.getDsName());
        snapshot.setSql(metric.getSql());
        snapshot.setStoreProcedure(metric.isStoreProcedure());
        snapshot.setCursorTime(metric.getCursorTime());
        snapshot.setQueryStartTime(metric.getQueryStartTime());
        snapshot.setQueryTime(metric.getQueryTime());
        snapshot.setRowCount(metric.getRowCount());
        snapshot.setColumnCount(metric.getColumnCount());
        snapshot.setConnectionId(metric.getConnectionId());
        snapshot.setConnectionName(metric.getConnectionName());
        return snapshot;
    }

    public long getPageLoadConsume() {
        return pageLoadConsume;
    }

    /**
     * Fills the body first. Its param array is then stored as the preview parameter string and
     * removed from the body.
     */
    public void preparePageLoadFocusBody(JSONObject bodyJson) {
        if (bodyJson == null) {
            return;
        }
        mergeFocusBody(bodyJson);
        recordParam(bodyJson.optJSONArray(PARAM_FIELD));
        bodyJson.remove(PARAM_FIELD);
    }

    public void recordParam(JSONArray param) {
        // The string is built outside the lock; only the assignment is locked.
        String paramString = TextUtils.createParamString(createParamMap(param));
        synchronized (lock) {
            this.previewParam = paramString;
        }
    }

    public String getPreviewParam() {
        synchronized (lock) {
            return previewParam;
        }
    }

    private void clearSqlMetricsInternal() {
        sqlMetrics.clear();
        sqlTime = -1L;
    }

    /**
     * A LinkedHashMap keeps array order. Non-object items and items with an empty escaped name are
     * skipped. A repeated name overwrites the earlier value but keeps its first position.
     */
    private Map<String, Object> createParamMap(JSONArray paramArray) {
        Map<String, Object> paramMap = new LinkedHashMap<>();
        if (paramArray == null) {
            return paramMap;
        }

        for (int i = 0; i < paramArray.length(); i++) {
            Object paramItem = paramArray.opt(i);
            if (!(paramItem instanceof JSONObject)) {
                continue;
            }

            JSONObject paramJson = (JSONObject) paramItem;
            // optString returns a String, so this calls the String overload, which never yields
            // null.
            String name = safeParamText(paramJson.optString(PARAM_NAME));
            if (StringUtils.isEmpty(name)) {
                continue;
            }
            // opt returns an Object, so this calls the Object overload; a missing value is stored
            // as null.
            paramMap.put(name, safeParamText(paramJson.opt(PARAM_VALUE)));
        }
        return paramMap;
    }

    private String safeParamText(Object value) {
        // Null stays null here, unlike the String overload, which turns null into "".
        return value == null ? null : safeParamText(String.valueOf(value));
    }

    private String safeParamText(String value) {
        // HTML-escapes using UTF-8, so characters such as < and & become entities.
        return value == null ? "" : HtmlUtils.htmlEscape(value, StandardCharsets.UTF_8.name());
    }

    public void mergeFocusBody(JSONObject bodyJson) {
        if (bodyJson == null) {
            return;
        }
        recordPageLoadConsume(bodyJson);

        // The locked fields are copied under the lock and the JSON is built outside it. The
        // remaining fields are read unlocked.
        long snapshotTotalComputeD;
        long snapshotMaxComputeD;
        long snapshotMaxSqlD;
        long snapshotMaxDependenceReqD;
        synchronized (lock) {
            snapshotTotalComputeD = totalComputeDuration;
            snapshotMaxComputeD = maxComputeDuration;
            snapshotMaxSqlD = maxSqlDuration;
            snapshotMaxDependenceReqD = maxDependenceReqDuration;
        }

        bodyJson.put("ServerTCDuration", snapshotTotalComputeD)
                .put("ServerMCDuration", snapshotMaxComputeD)
                .put("ServerMSqlDuration", snapshotMaxSqlD)
                .put("compatibleDuration", templateCompatibleDuration)
                .put("ServerMDDuration", snapshotMaxDependenceReqD)
                .put("templateNotPrecomputeReason", templateNotPrecomputeReason)
                .put("totalComputeCount", totalComputeCount)
                .put("totalPrecomputeCount", totalPrecomputeCount)
                .put("totalUsedPrecomputeResultCount", totalUsedPrecomputeResultCount)
                .put("precomputeAvailableDuration", firstComputeTime - precomputeStartTime)
                .put("allComputeUsedTime", lastComputeTime - precomputeStartTime);
    }

    private void recordPageLoadConsume(JSONObject bodyJson) {
        // optLong yields 0 for a missing key. Example: fmp missing and pageLoaded 800 records 800.
        // If both are non-positive, the previous value stays.
        long consume = bodyJson.optLong(FMP);
        if (consume <= 0L) {
            consume = bodyJson.optLong(PAGE_LOADED);
        }
        if (consume > 0L) {
            this.pageLoadConsume = consume;
        }
    }
}
