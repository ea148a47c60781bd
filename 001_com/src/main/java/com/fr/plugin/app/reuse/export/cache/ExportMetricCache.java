/*
 * Keeps one process-wide ExportMetricBean, created on first use with export action "1", which each
 * push fills field by field from an ExportMetricInfo and calculate returns. resetCache drops the
 * bean, so the next push or calculate starts a fresh one. The initial time is computed from the
 * start recorded by cacheInitialStartTime, so that call must come before the push carrying the
 * initial end time.
 */
package com.fr.plugin.app.reuse.export.cache;

import com.lorbenex.app.reuse.metric.ExportMetricBean;
import com.fr.plugin.app.reuse.export.bean.ExportMetricInfo;
import com.fr.stable.StringUtils;

/**
 * 导出指标缓存，需要push所有需要的数据，然后调用计算
 *
 */
public class ExportMetricCache {
    private static final ExportMetricCache INSTANCE = new ExportMetricCache();
    private ExportMetricBean metricBean;

    public static ExportMetricCache getInstance() {
        return INSTANCE;
    }

    private ExportMetricCache() {

    }

    /**
     * Kept across resetCache, which clears only the bean; it stays 0 until cacheInitialStartTime
     * is called.
     */
    private long initialStartTime = 0L;


    public void push(ExportMetricInfo metricData) {

        ensureInit();
        // Zero means "not supplied", so a push only overwrites the fields it carries. For example,
        // start 1000 and end 1350 store an initial time of 350.
        if (metricData.getInitialEndTime() != 0) {
            metricBean.setTimeInitial(metricData.getInitialEndTime()-initialStartTime);
        }
        if (
                metricData.getTimeConfig() != 0
        ) {
            metricBean.setTimeConfig(metricData.getTimeConfig());
        }

        if (metricData.getTimeContent() != 0) {
            metricBean.setTimeContent(metricData.getTimeContent());
        }

        if (metricData.getTimeDesensitize() != 0) {
            metricBean.setTimeDesensitize(metricData.getTimeDesensitize());
        }

        if (StringUtils.isNotEmpty(metricData.getDmSource())) {
            metricBean.setDmSource(metricData.getDmSource());
        }

    }

    /**
     * Hands out the shared bean itself, so later pushes keep changing the object the caller got.
     */
    public ExportMetricBean calculate() {
        ensureInit();
        return metricBean;
    }

    public void cacheInitialStartTime(long startTime) {
        initialStartTime = startTime;
    }

    private void ensureInit() {
        if (metricBean == null) {
            metricBean = new ExportMetricBean();
            metricBean.setExportAction("1");
        }
    }

    public void resetCache() {
        metricBean = null;
    }
}
