/*
 * Runs each component computation for a scheduled task and writes what it produces under the
 * schedule result directory. Chart computes are rendered at a fixed 200 by 200 size, and each
 * non-null painter is saved as a widget-id .rc file. Element case computes are turned into a
 * snapshot widget and saved at the path the session's form gives that widget. Controller compute
 * results are gathered by key in a shared concurrent map and written only when complete() is
 * called, as one JSON file with a random name. Write failures are logged as warnings rather than
 * thrown, so the computed value still reaches the caller.
 */
package com.fr.plugin.wysiwyg.web.compute.impl;

import com.fr.base.chart.BaseChartPainter;
import com.fr.form.FormElementCaseProvider;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.page.PageSetProvider;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.component.JSONWidget;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.plugin.wysiwyg.report.DuchampElementCaseWidget;
import com.fr.plugin.wysiwyg.report.DuchampResultChart;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.plugin.wysiwyg.web.compute.ComputeLifecycleProcessor;
import com.fr.plugin.wysiwyg.web.compute.ThrowingSupplier;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;

import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * 定时任务场景：执行组件计算，并将结果存储到临时目录。
 */
public class ScheduleStoreComputeLifecycleProcessor implements ComputeLifecycleProcessor {

    private final DuchampSessionIDInfo sessionIDInfo;

    /**
     * Base directory that every chart, element case and batched result file name is joined under.
     */
    private String scheduleResultPath;

    /**
     * /compute 接口汇总的计算结果。
     */
    private final AtomicReference<ConcurrentMap<String, Object>> otherComputeResults = new AtomicReference<>(new ConcurrentHashMap<>());

    /**
     * 定时任务场景专用：组件计算的执行与结果存储。
     *
     * @param sessionIDInfo  会话信息
     * @param scheduleResultPath 临时目录
     */
    public ScheduleStoreComputeLifecycleProcessor(DuchampSessionIDInfo sessionIDInfo, String scheduleResultPath) {
        this.sessionIDInfo = sessionIDInfo;
        this.scheduleResultPath = scheduleResultPath;
    }

    /**
     * 执行图表重算，并固化为单张图表快照；
     *
     * @param widgetId     图表id
     * @param compute      重算图表
     * @return 图表对象
     */
    @Override
    public BaseChartPainter executeChartCompute(String widgetId, Function<Dimension, BaseChartPainter> compute) {
        // The chart is always computed at a fixed 200 by 200 size; a null painter is returned
        // without saving anything.
        BaseChartPainter painter = compute.apply(new Dimension(200, 200));
            if (painter != null) {
            saveChart(widgetId, new DuchampResultChart(painter));
        }
        return painter;
    }

    /**
     * 执行内容重算，并固化为单张内容快照；
     *
     * @param widgetId         内容块id
     * @param elementCaseEditor 内容块编辑器
     * @param compute          重算内容逻辑
     * @return 分页数据提供器
     */
    @Override
    public PageSetProvider executeElementCaseCompute(String widgetId, ElementCaseEditor elementCaseEditor, Supplier<PageSetProvider> compute) {
        // The compute runs before any snapshot work, so an exception from it propagates and
        // nothing is written.
        PageSetProvider pageSetProvider = compute.get();
        try {
            DuchampElementCaseWidget snapshot = buildSnapshot(elementCaseEditor, pageSetProvider);
            saveElementCase(sessionIDInfo, widgetId, snapshot);
            return pageSetProvider;
        } catch (CloneNotSupportedException e) {
            // Only a failed clone of the editor is rethrown unchecked; write failures inside
            // saveElementCase are logged and swallowed, so the provider is still returned.
            throw new RuntimeException(e);
        }
    }

    /**
     * 执行/compute 接口的计算，并收集结果；
     *
     * @param computeKey     计算key
     * @param compute        重算逻辑
     * @return 计算结果
     * @throws Exception 异常
     */
    @Override
    public Object executeControllerCompute(String computeKey, ThrowingSupplier<Object> compute) throws Exception {
        // An exception from the supplier propagates before collection, so a failed compute leaves
        // any earlier value for that key in the batch.
        Object result = compute.get();
        collectComputeResult(computeKey, result);
        return result;
    }

    /**
     * 按 key 收集 /compute 接口的结果，空 key 和水印不收集。
     *
     * @param computeKey 计算 key
     * @param result     计算结果
     */
    @SuppressWarnings("java:S1172")
    public void collectComputeResult(String computeKey, Object result) {
        // Empty keys and the watermark key are never batched.
        if (StringUtils.isEmpty(computeKey) || ComparatorUtils.equals("watermark", computeKey)) {
            return;
        }
        // A null result removes any earlier value for the key rather than storing null, which
        // ConcurrentHashMap rejects; the last call per key wins, e.g. a put of 1 for key a
        // followed by null leaves a absent.
        if (result == null) {
            otherComputeResults.get().remove(computeKey);
            return;
        }
        otherComputeResults.get().put(computeKey, result);
    }

    /**
     * 处理完成，收集结果并且写入本地；
     */
    @Override
    public void complete() {
        // getAndSet swaps in a fresh map atomically, so results collected after this point go into
        // the next batch and each batch is written at most once; an empty batch writes no file.
        ConcurrentMap<String, Object> computeResults = otherComputeResults.getAndSet(new ConcurrentHashMap<>());
        if (computeResults.isEmpty()) {
            return;
        }
        String resultPath = computeResultPath();
        try {
            ContextIOUtils.WorkResource.write(resultPath, new JSONObject(computeResults).toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception exception) {
            FineLoggerFactory.getLogger().warn("store schedule compute batch failed", exception);
        }
    }

    /**
     * 生成计算结果的存储路径；
     */
    private String computeResultPath() {
        // A random UUID per call keeps successive batches in the same directory from overwriting
        // each other.
        String fileName = "schedule_compute_results_" + UUID.randomUUID().toString() + ".json";
        return StableUtils.pathJoin(new String[]{scheduleResultPath, fileName});
    }

    private DuchampElementCaseWidget buildSnapshot(ElementCaseEditor elementCaseEditor, PageSetProvider pageSetProvider) throws CloneNotSupportedException {
        // Works on a clone of the editor: the computed pages are applied to the clone's element
        // case, and the clone becomes the snapshot widget's editor.
        ElementCaseEditor cloneEditor = (ElementCaseEditor) elementCaseEditor.clone();
        // 这里将PageSetProvider 转化为FormElementCase
        FormElementCaseProvider elementCase = cloneEditor.getElementCase();
        elementCase.asFormElementCase(pageSetProvider);
        DuchampElementCaseWidget elementCaseWidget = new DuchampElementCaseWidget();
        elementCaseWidget.setEditor(cloneEditor);
        return elementCaseWidget;
    }

    /**
     * 存储定时任务的内容块的结果；
     *
     * @param sessionIDInfo           sessionIDInfo
     * @param widgetId                组件id
     * @param elementCaseWidget       内容块
     */
    public void saveElementCase(DuchampSessionIDInfo sessionIDInfo, String widgetId, DuchampElementCaseWidget elementCaseWidget) {
        // The file path comes from the session's form; when the widget id is not found or the form
        // gives an empty path, nothing is written.
        String widgetFilePath = StringUtils.EMPTY;
        DuchampTemplate duchampTemplate = sessionIDInfo.getForm();
        JSONWidget component = DuchampTemplateHelper.findJSONWidgetByID(duchampTemplate, widgetId);
        if (component != null) {
            widgetFilePath = duchampTemplate.getWidgetFilePath(component);
        }
        if (StringUtils.isEmpty(widgetFilePath)) {
            return;
        }
        // The widget's own file path is placed under the schedule result directory.
        String tempEcSchedulePath = StableUtils.pathJoin(new String[]{scheduleResultPath, widgetFilePath});
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            elementCaseWidget.save(bos);
            // 存储内容块文件
            ContextIOUtils.WorkResource.write(tempEcSchedulePath, bos.toByteArray());
        } catch (Exception exception) {
            FineLoggerFactory.getLogger().warn("store schedule element case result failed, path: {}", tempEcSchedulePath, exception);
        }
    }

    /**
     * 存储定时任务的图表的结果
     *
     * @param widgetId 组件id
     * @param chartWidget 图表
     */
    private void saveChart(String widgetId, DuchampResultChart chartWidget) {
        // Charts are named by widget id plus .rc directly in the result directory, e.g. id c1
        // gives c1.rc there; failures are only logged.
        String tempChartSchedulePath = StableUtils.pathJoin(new String[]{scheduleResultPath, widgetId + ".rc"});
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            chartWidget.save(bos);
            // 存储图表文件
            ContextIOUtils.WorkResource.write(tempChartSchedulePath, bos.toByteArray());
        } catch (Exception exception) {
            FineLoggerFactory.getLogger().warn("store schedule chart result failed, path: {}", tempChartSchedulePath, exception);
        }
    }
}
