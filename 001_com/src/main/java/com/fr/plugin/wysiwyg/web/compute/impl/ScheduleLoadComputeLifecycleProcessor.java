/*
 * Serves compute results stored in the template's preview zip before falling back to live
 * computing. The constructor checks the zip for "schedule_compute_results" and, if that entry
 * exists, installs a file-based resolver; otherwise the resolver stays NONE, so every lookup
 * misses. Controller computes look up their compute key through the resolver, and chart computes
 * read a stored result chart named after the widget id. When nothing is stored, both run the
 * supplied computation.
 */
package com.fr.plugin.wysiwyg.web.compute.impl;

import com.fr.base.chart.BaseChartPainter;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.io.fvs.FVSFileOperate;
import com.fr.plugin.wysiwyg.report.DuchampResultChart;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.plugin.wysiwyg.web.compute.ComputeLifecycleProcessor;
import com.fr.plugin.wysiwyg.web.compute.ThrowingSupplier;
import com.fr.plugin.wysiwyg.web.compute.result.ComputeResultResolver;
import com.fr.plugin.wysiwyg.web.compute.result.FileComputeResultResolver;

import java.awt.Dimension;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.Optional;
import java.util.function.Function;

public class ScheduleLoadComputeLifecycleProcessor implements ComputeLifecycleProcessor {

    private final DuchampSessionIDInfo sessionIDInfo;

    /**
     * Never null: the setter maps null to NONE, so lookups need no null check.
     */
    private ComputeResultResolver computeResultResolver = ComputeResultResolver.NONE;

    public ScheduleLoadComputeLifecycleProcessor(DuchampSessionIDInfo sessionIDInfo) {
        this.sessionIDInfo = sessionIDInfo;
        // Runs after sessionIDInfo is assigned because it reads the template path from it.
        prepareComputeResultsSnapshot();
    }

    @Override
    public BaseChartPainter executeChartCompute(String widgetId, Function<Dimension, BaseChartPainter> compute) {
        // A stored chart's painter is used when one exists; otherwise the chart is computed with a
        // null dimension.
        Optional<BaseChartPainter> loaded = loadChart(sessionIDInfo, widgetId)
                .map(DuchampResultChart::getChartPainter);
        return loaded.orElseGet(() -> compute.apply(null));
    }

    @Override
    public Object executeControllerCompute(String computeKey, ThrowingSupplier<Object> compute) throws Exception {
        // A key found in the stored results is returned as is, and the live computation is
        // skipped.
        Optional<Object> scheduled = findComputeResult(computeKey);
        if (scheduled.isPresent()) {
            return scheduled.get();
        }
        return compute.get();
    }

    private Optional<DuchampResultChart> loadChart(DuchampSessionIDInfo sessionIDInfo, String widgetId) {
        DuchampResultChart resultChart = readDuchampResultChart(sessionIDInfo.getTplPath(), widgetId);
        return Optional.ofNullable(resultChart);
    }

    private void prepareComputeResultsSnapshot() {
        String tplPath = sessionIDInfo.getTplPath();
        if (!DuchampIO.PREVIEW_ZIP.exist(sessionIDInfo.getTplPath(), "schedule_compute_results")) {
            return;
        }
        setComputeResultResolver(FileComputeResultResolver.fromPreviewZip(tplPath));
    }

    public void setComputeResultResolver(ComputeResultResolver resolver) {
        this.computeResultResolver = resolver == null ? ComputeResultResolver.NONE : resolver;
    }

    public Optional<Object> findComputeResult(String computeKey) {
        return computeResultResolver.resolve(computeKey);
    }

    /**
     * For example, widget "chart1" is read from "chart1.rc". Errors while opening or reading are
     * logged and not rethrown.
     */
    private DuchampResultChart readDuchampResultChart(String tplPath, String chartId) {
        String chartFileName = chartId + ".rc";
        DuchampResultChart resultChart = null;
        FVSFileOperate fvsFileOperate = DuchampIO.PREVIEW_ZIP;
        try (InputStream inputStream = fvsFileOperate.openStream(tplPath, chartFileName)) {
            if (inputStream != null) {
                PushbackInputStream pushbackInputStream = new PushbackInputStream(inputStream);
                // Reads one byte to test for an empty file and then pushes it back, so the chart
                // reader still sees the whole stream from its first byte.
                int read = pushbackInputStream.read();
                pushbackInputStream.unread(read);
                // 空文件视为没有结果
                if (read == -1) {
                    return null;
                }
                resultChart = new DuchampResultChart();
                resultChart.read(pushbackInputStream);
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return resultChart;
    }
}
