/*
 * Converts form templates (.frm) under reportlets into .fvs templates, running one task per
 * requested template on a bounded thread pool. The futures are kept in a static map keyed by the
 * requested template string. startTransform clears that map and fills it, and the status, snapshot
 * and result methods all read the same map, so each new start discards what earlier runs left
 * there. Each task reads the form and upgrades old-style forms (fit attributes, absolute-layout
 * scaling). It then converts the form with FRM2FVSTransformer and rewrites widget names to widget
 * ids in chart links and cell hyperlinks. Finally it writes the template, resources, element-case
 * and chart files through the edit cache and zips them to a path that does not collide with an
 * existing file. A usage metric is submitted after every task, whether it succeeded or failed.
 */
package com.fr.plugin.transform;

import com.fr.base.theme.TemplateThemeCompatible;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.concurrent.NamedThreadFactory;
import com.fr.form.FormElementCaseProvider;
import com.fr.form.fit.NewFormMarkAttr;
import com.fr.form.fit.common.LightTool;
import com.fr.form.main.Form;
import com.fr.form.main.FormHyperlink;
import com.fr.form.main.WidgetGather;
import com.fr.form.ui.ChartEditor;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.form.ui.Widget;
import com.fr.form.ui.container.WAbsoluteLayout;
import com.fr.form.ui.container.WCardLayout;
import com.fr.form.ui.container.WLayout;
import com.fr.form.ui.widget.CRBoundsWidget;
import com.fr.general.ComparatorUtils;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.js.JavaScript;
import com.fr.js.NameJavaScriptGroup;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.context.PluginContexts;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.chart.config.DefaultStyleHelper4CPT;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.plugin.wysiwyg.focuspoint.FocusPointType;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.io.exception.DuchampLoggerFactory;
import com.fr.plugin.wysiwyg.report.DuchampChartCollection;
import com.fr.plugin.wysiwyg.report.DuchampElementCaseWidget;
import com.fr.plugin.wysiwyg.resource.ResourceInfo;
import com.fr.plugin.wysiwyg.version.FVSVersionManager;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.cell.cellattr.core.attribute.TemplateCellElementAttribute;
import com.fr.report.cell.cellattr.highlight.DefaultHighlight;
import com.fr.report.cell.cellattr.highlight.Highlight;
import com.fr.report.cell.cellattr.highlight.HighlightAction;
import com.fr.report.cell.cellattr.highlight.HighlightGroup;
import com.fr.report.cell.cellattr.highlight.HyperlinkHighlightAction;
import com.fr.report.fit.FitProvider;
import com.fr.report.fit.ReportFitAttr;
import com.fr.report.fit.ReportFitConfig;
import com.fr.stable.AssistUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.third.alibaba.ttl.threadpool.TtlExecutors;
import com.fr.trace.TraceableExecutorServiceWrapper;

import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * 用于实现表单到VIS报表的多线程转换，并返回转换进行/结果
 */
public class DuchampTransformHelper {
    /**
     * Caps the core pool size together with twice the processor count; on 4 processors the core
     * size is min(10, 8) = 8, on 8 processors it is min(10, 16) = 10.
     */
    private static final int CONCURRENT_LIMIT = 10;
    private static final int MAXIMUM_POOL_SIZE = 10;
    private static final int KEEP_ALIVE_TIME = 60;
    /**
     * With CallerRunsPolicy, once 10 threads are busy and 100 tasks are queued, further
     * submissions run on the submitting thread, so startTransform can then block while it converts
     * a template itself.
     */
    private static final int BLOCK_QUEUE_SIZE = 100;

    /**
     * 模版路径以及对应的转换结果Future
     */
    private static final Map<String, Future<TransformResult>> transformResults = new ConcurrentHashMap<>();

    /**
     * 上次转换是否处于结束状态
     *
     * @return true 未结束 false 已结束
     */
    public static boolean isLastTransNotComplete() {
        // Returns false on an empty map, and true while any stored future, including ones from
        // tasks still running, is not yet done.
        return transformResults.entrySet()
                .stream()
                .anyMatch(t -> !t.getValue().isDone());
    }

    /**
     * The raw ThreadPoolExecutor is wrapped by TtlExecutors, which carries
     * TransmittableThreadLocal values from the submitting thread into each task. It is then
     * wrapped for tracing and handed to the plugin context, so callers cannot reconfigure it. Idle
     * threads above the core size end after 60 seconds.
     */
    private static final ExecutorService transformService = PluginContexts
            .currentContext()
            .unconfigurableExecutorService(new TraceableExecutorServiceWrapper(TtlExecutors.getTtlExecutorService(
                    new ThreadPoolExecutor(
                            Math.min(CONCURRENT_LIMIT, Runtime.getRuntime().availableProcessors() * 2),
                            MAXIMUM_POOL_SIZE,
                            KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                            new ArrayBlockingQueue<>(BLOCK_QUEUE_SIZE),
                            new NamedThreadFactory("frm2fvs-transform"),
                            new ThreadPoolExecutor.CallerRunsPolicy()))));

    /**
     * 开启新线程执行转换，同步接口立即返回
     *
     * @param templates 需要转换的路径模版(frm)
     * @param targetPath    转换后存储的位置
     * @param username  本次转换操作的用户
     * @param ip           记录执行转换操作的机器ip
     */
    public static JSONObject startTransform(String[] templates, String targetPath, String username, String ip) {
        // Clearing drops the futures of a previous run even if their tasks are still running;
        // those tasks finish, but their results can no longer be queried through this class.
        transformResults.clear();
        for (String template : templates) {
            // The key stays the template string as passed in, while the task works on the
            // reportlets-prefixed path, which is also the edit-cache key used during conversion.
            String formPath = StableUtils.pathJoin("reportlets", template);
            transformResults.put(template,
                    transformService.submit(() -> {
                        // An empty target path keeps the form's own folder; otherwise the output
                        // goes to reportlets/targetPath with the form's file name.
                        TransformResult result =
                                StringUtils.isEmpty(targetPath) ? transform2OriginPath(formPath) : transform2CustomPath(formPath, targetPath);
                        // The metric is recorded inside the task after conversion, so failed
                        // conversions are reported too, with whatever template id was read before
                        // the failure.
                        recordFocusPoint(targetPath, result, username, ip);
                        return result;
                    }));
        }
        // The response reports only that submission happened, never the outcome of any conversion.
        return JSONObject.create().put("status", true);
    }

    private static void recordFocusPoint(String targetPath, TransformResult result, String username, String ip) {
        // Any failure while building or submitting the metric is logged and swallowed, so it
        // cannot turn an already finished conversion into a failed future.
        try {
            FocusPoint point = FocusPoint.create(FocusPointType.F10017.getType(), targetPath, Original.PLUGIN);
            point.setUsername(username);
            point.setIp(ip);
            JSONObject body = JSONObject.create().put("templateId", result.getTemplateId())
                    .put("templateState", result.getTemplateTransformState())
                    .put("visVersion", FVSVersionManager.getInstance().getPluginVersion());
            point.setBody(body.toString());
            MetricRegistry.getMetric().submit(point);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    /**
     * 获取某次转换请求中的所有模版转换进度。因为仅在内存中维护，所以仅包含当次系统启动后的转换信息。
     *
     * @return 所有待转换模版的转换进度
     */
    public static JSONObject getTransformProcess() {
        JSONObject jsonObject = JSONObject.create();
        for (Map.Entry<String, Future<TransformResult>> entry : transformResults.entrySet()) {
            Future<TransformResult> value = entry.getValue();
            JSONObject result;
            // Only done futures are asked for their value, so building the progress view never
            // waits on a running task.
            if (value.isDone()) {
                try {
                    TransformResult transformResult = value.get();
                    result = buildTransformProcessItem(transformResult);
                } catch (Exception e) {
                    // Reached when the task threw, so get raises an ExecutionException, or when it
                    // was cancelled; both show as failed.
                    result = JSONObject.create().put("status", "failed");
                }
            } else {
                result = JSONObject.create().put("status", "transforming");
            }
            jsonObject.put(entry.getKey(), result);
        }
        return jsonObject;
    }

    private static JSONObject buildTransformProcessItem(TransformResult transformResult) {
        // A failed result maps to "failed". A success with no details maps to "success". Any other
        // success maps to "partial_success" with counts; details [FAILED, WARN, WARN] give
        // failCount 1 and warnCount 2. Details of other types count in neither total, but they
        // still make the status partial_success.
        if (!transformResult.isSuccess()) return JSONObject.create().put("status", "failed");

        List<TransformDetail> details = transformResult.getTransformTransformDetailList();
        if (details.isEmpty()) return JSONObject.create().put("status", "success");

        long failCount = details.stream().filter(detail -> TransformResultType.FAILED.equals(detail.getTransformResultType())).count();
        long warnCount = details.stream().filter(detail -> TransformResultType.WARN.equals(detail.getTransformResultType())).count();
        return JSONObject.create()
                .put("status", "partial_success")
                .put("failCount", failCount)
                .put("warnCount", warnCount);
    }

    /**
     * 获取转换结果快照。
     *
     * @return Map 键是待转换路径，值是转换结果
     */
    public static Map<String, TransformResult> getTransformResultsSnapshot(){
        // The LinkedHashMap keeps the order in which the concurrent map was iterated when the
        // snapshot was taken.
        Map<String, TransformResult> snapshot = new LinkedHashMap<>();
        for (Map.Entry<String, Future<TransformResult>> entry : transformResults.entrySet()) {
            try {
                // get blocks until each task finishes, so this call waits for the whole run. A
                // failed or cancelled task becomes a fail result carrying the exception message.
                snapshot.put(entry.getKey(), entry.getValue().get());
            } catch (Exception e) {
                snapshot.put(entry.getKey(), TransformResult.fail(e.getMessage()));
            }
        }
        return snapshot;
    }

    /**
     * 构建转换结果文本。
     */
    public static String buildTransformResultText(Map<String, TransformResult> resultsSnapshot) {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, TransformResult> entry : resultsSnapshot.entrySet()) {
            // One line per template in the form "template---result", using the result's toString.
            result.append(entry.getKey()).append("---").append(entry.getValue().toString()).append("\n");
        }
        return result.toString();
    }

    /**
     * @return string 全部待转换模版的转换结果文本
     */
    public static String getTransformResult() {
        // Blocks until every submitted task is done, because it goes through the snapshot.
        return buildTransformResultText(getTransformResultsSnapshot());
    }

    /**
     * @param templatePath fvs模版生成时frm的相对路径
     * @return 待转换模版的转换结果
     */
    public static TransformResult getTransformResult(String templatePath) {
        // The lookup key must match the template string given to startTransform, not the
        // reportlets-prefixed path.
        Future<TransformResult> resultFuture = transformResults.get(templatePath);
        if (resultFuture == null) {
            return TransformResult.fail("templatePath not found");
        } else {
            // A running task is reported as a fail result with the message "transforming" rather
            // than being waited on.
            return resultFuture.isDone() ? getTransformResult(resultFuture) : TransformResult.fail("transforming");
        }
    }

    private static TransformResult getTransformResult(Future<TransformResult> resultFuture) {
        try {
            // Called only for done futures, so get returns at once or throws; the exception
            // message becomes the fail message.
            return resultFuture.get();
        } catch (Exception e) {
            return TransformResult.fail(e.getMessage());
        }
    }

    /**
     * 表单按照原路径进行转换(直接以.fvs结尾即可)
     */
    public static TransformResult transform2OriginPath(String formPath) {
        // Replaces every ".frm" in the path, so "reportlets/a/b.frm" becomes "reportlets/a/b.fvs".
        return transform(formPath, path -> path.replace(".frm", ".fvs"));
    }

    /**
     * 表单按照自定义路径进行转换
     * <p>
     * 输出路径为reportlets/customPath/{templateName}.fvs
     */
    public static TransformResult transform2CustomPath(String formPath, String customPath) {
        // The lambda ignores its argument and uses the captured formPath; transform applies it to
        // that same path, so the two are equal.
        return transform(formPath, path -> {
            String[] split = formPath.split("/");
            if (split.length == 0) {
                throw new RuntimeException("illegal templatePath!");
            }
            // For formPath "reportlets/sales/q1.frm" and customPath "out", the last segment
            // "q1.frm" gives "reportlets/out/q1.fvs".
            return StableUtils.pathJoin("reportlets", customPath, split[split.length - 1]).replace(".frm", ".fvs");
        });
    }

    private static TransformResult transform(String formPath, Function<String, String> saveToFilePathFn) {
        ConvertContext convertContext = new ConvertContext();
        // Starts empty so that a failure before the form is read yields a fail result with an
        // empty id.
        String templateId = StringUtils.EMPTY;
        try {
            Form form = ContextIOUtils.FormIO.readForm(formPath);
            templateId = form.getTemplateID();
            /*识别是否为旧报表表单，如果是则进行兼容转换*/
            boolean transformFromOldFrm = false;
            // Forms without the new-form flag are upgraded in place before conversion, and the
            // flag is passed on to the transformer.
            if (!LightTool.containNewFormFlag(form)) {
                transformFromOldFrm = true;
                transformOldFrm2New(form);
            }
            /*将表单主题应用于表单*/
            form.setTemplateTheme(form.getTemplateTheme(), TemplateThemeCompatible.ABSENT);
            // The target name is fixed before conversion, so an existing file is never
            // overwritten; a later run gets a _vN suffix instead.
            String saveToFilePath = duplicateCheck(saveToFilePathFn.apply(formPath));
            /*将表单转换模版需要进行多端兼容转换*/
            convertContext.setTransformByMobile(form.getFormMobileAttr().isMobileOnly());
            /*核心从frm表单从前后端数据格式转换为duchamp格式*/
            DuchampTemplate duchampTemplate = FRM2FVSTransformer.transformFRM2FVS(form, formPath, convertContext, transformFromOldFrm);
            /*将获得的数据进行实际写出*/
            ResourceInfo resourceInfo = convertContext.getResourceInfo();
            List<ResourceWithData> resourceEntryList = convertContext.getResourceList();
            //写出期间仅使用后端访问模式读取资源
            TemplateVisitModeUtils.onlyBackend();
            DuchampLoggerFactory.getTemplateLogger().info("fvs save start: from {} to {};", formPath, saveToFilePath);
            boolean result = export(duchampTemplate, resourceInfo, resourceEntryList, formPath, saveToFilePath);
            if (!result) {
                // Turning a false export into an exception sends it through the catch, so the
                // caller gets a fail result with this message.
                throw new Exception("fvs save failed and stop");
            }
            DuchampLoggerFactory.getTemplateLogger().info("fvs save end: {}", saveToFilePath);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return TransformResult.fail(templateId, e.getMessage());
        } finally {
            // Runs on success and on failure alike, so the visit mode and the edit-cache entry for
            // formPath do not carry over to later work on the pool thread or the same form.
            TemplateVisitModeUtils.removeOnlyBackend();
            DuchampIO.EDIT_CACHE.deleteCache(formPath, "transform complete, delete cache");
        }
        // Success carries the per-item details that the converter collected in the context.
        return TransformResult.success(templateId, convertContext.getTransformDetails());
    }

    /**
     * 兼容：将表单新属性补上原表单属性转换过来
     */
    private static void transformOldFrm2New(Form form) {
        //表单特征是否兼容
        NewFormMarkAttr oldFormAttr = (NewFormMarkAttr) form.getAttrMark("NewFormMarkAttr");
        //兼容没有NewFormMarkAttr的情况
        if (oldFormAttr == null) {
            // Forms without the mark get a fresh default one, so switchAttr always has an object
            // to work on.
            oldFormAttr = new NewFormMarkAttr();
        }
        form.addAttrMark(oldFormAttr.switchAttr());
        // Order matters here. The element-case fit pass reads the form's existing fit attribute
        // before shiftReportFitAttr replaces it, and the scaling fix runs last. Forms without a
        // fit attribute skip all three steps.
        if (form.getReportFitAttr() != null) {
            compatibleProcessECReportFitAttr(form);
            form.setReportFitAttr(shiftReportFitAttr(form, form.getReportFitAttr().isFitFont()));
            processAbsoluteLayoutCompatible(form);
        }
    }

    private static void processAbsoluteLayoutCompatible(Form form) {
        // Bounds are scaled only when the fit layout's resolution scaling differs from 1.
        double resolutionScaling = form.getWFitLayout().getResolutionScaling();
        if (!AssistUtils.equals(1d, resolutionScaling)) {
            traversalWidget(form.getContainer(), new WidgetGather() {
                @Override
                public void dealWith(Widget widget) {
                    CRBoundsWidget crBoundsWidget = (CRBoundsWidget) widget;
                    // The bounds are copied into a new Rectangle and set back, rather than changed
                    // in place.
                    Rectangle rec = new Rectangle(crBoundsWidget.getBounds());
                    // Each part is divided and rounded on its own. With scaling 1.25, bounds
                    // x=100, y=50, w=250, h=125 become 80, 40, 200, 100.
                    rec.x = (int) Math.round(rec.x / resolutionScaling);
                    rec.y = (int) Math.round(rec.y / resolutionScaling);
                    rec.height = (int) Math.round(rec.height / resolutionScaling);
                    rec.width = (int) Math.round(rec.width / resolutionScaling);
                    crBoundsWidget.setBounds(rec);
                }

                @Override
                public boolean dealWithAllCards() {
                    // Returning true makes traversalWidget scale widgets on every card of a card
                    // layout, not only on the shown one.
                    return true;
                }
            }, WAbsoluteLayout.BoundsWidget.class);
        }
    }

    /**
     * Visits the widget itself first (any widget when clazz is null, otherwise only instances of
     * clazz), then recurses into layout children and into the widget wrapped by a CRBoundsWidget.
     */
    private static void traversalWidget(Widget widget, WidgetGather gather, Class<? extends Widget> clazz) {
        if (clazz == null || clazz.isInstance(widget)) {
            gather.dealWith(widget);
        }
        if (widget instanceof WLayout) {
            // When the gather does not ask for all cards, only the shown card is visited, and only
            // if its index is within the card count.
            if (widget instanceof WCardLayout && !gather.dealWithAllCards()) {
                int idx = ((WCardLayout) widget).getShowIndex();
                if (((WCardLayout) widget).getWidgetCount() > idx) {
                    traversalWidget(((WCardLayout) widget).getWidget(idx), gather, clazz);
                }
            } else {
                final int count = ((WLayout) widget).getWidgetCount();
                for (int i = 0; i < count; i++) {
                    traversalWidget(((WLayout) widget).getWidget(i), gather, clazz);
                }
            }
        }
        if (widget instanceof CRBoundsWidget) {
            traversalWidget(((CRBoundsWidget) widget).getWidget(), gather, clazz);
        }
    }

    private static ReportFitAttr shiftReportFitAttr(Form old, boolean fitFont) {
        try {
            // Maps old layout settings onto a new fit attribute. Layout type 0 with compState 0
            // gives state 2 and compState 1 gives state 1. Layout type 1 with compState 0 gives
            // state 2 and compState 1 gives state 3. Every other combination gives null, and the
            // caller stores that null as the form's fit attribute.
            int layoutType = old.getWFitLayout().getBodyLayoutType().getTypeValue();
            int compState = -1;
            if (layoutType == 0) {
                compState = old.getWFitLayout().getCompState();
                if (compState == 0) {
                    return new ReportFitAttr(2, fitFont);
                } else if (compState == 1) {
                    return new ReportFitAttr(1, fitFont);
                } else {
                    return null;
                }
            } else if (layoutType == 1) {
                // 全绝对布局
                Widget widget = ((CRBoundsWidget) old.getWFitLayout().getWidget(0)).getWidget();
                // If the first bounds widget does not wrap an absolute layout, compState stays -1
                // and the method returns null.
                if (widget instanceof WAbsoluteLayout) {
                    compState = ((WAbsoluteLayout) widget).getCompState();
                }
                if (compState == 0) {
                    return new ReportFitAttr(2, fitFont);
                } else if (compState == 1) {
                    return new ReportFitAttr(3, fitFont);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            // Any failure, such as a first widget that is not a CRBoundsWidget, is logged and
            // yields null instead of stopping the conversion.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return null;
        }
    }

    private static void compatibleProcessECReportFitAttr(Form form) {
        // Uses the form's own traversal, filtered to element-case editors, with every card
        // included.
        Form.traversalWidget(form.getContainer(), new WidgetGather() {
            @Override
            public void dealWith(Widget widget) {
                ElementCaseEditor editor = (ElementCaseEditor) widget;
                ReportFitAttr reportFitAttr = getElementCaseEditorReportFitAttr(editor, form);
                // An editor gets the resolved attribute only when its PC fit state is non-zero.
                if (reportFitAttr.fitStateInPC() != 0) {
                    editor.setReportFitAttr(reportFitAttr);
                }
            }

            @Override
            public boolean dealWithAllCards() {
                return true;
            }
        }, ElementCaseEditor.class);
    }

    public static ReportFitAttr getElementCaseEditorReportFitAttr(ElementCaseEditor editor, FitProvider wbTpl) {
        // Falls back to the global form fit configuration when the template has no fit attribute
        // of its own.
        ReportFitAttr fitAttr = (wbTpl.getReportFitAttr() == null) ? ReportFitConfig.getInstance().getFrmFitAttr() : wbTpl.getReportFitAttr();
        return getElementCaseEditorReportFitAttr(editor, fitAttr);
    }

    public static ReportFitAttr getElementCaseEditorReportFitAttr(ElementCaseEditor editor, ReportFitAttr fitAttr) {
        // Side effect: an editor whose PC fit state is 0 loses its own fit attribute before
        // resolution.
        if (editor.getFitStateInPC() == 0) {
            editor.setReportFitAttr(null);
        }
        ReportFitAttr reportFit = editor.getReportFitAttr();
        if (fitAttr != null) {
            reportFit = fitAttr.fitInBrowser() ? editor.getReportFitAttr() : fitAttr;
        }
        // Resolution order: with no editor attribute, the template attribute wins. With an editor
        // attribute, the editor's wins when the template attribute is null or fits in the browser;
        // otherwise the template attribute wins.
        return (editor.getReportFitAttr() == null) ? fitAttr : reportFit;
    }

    public static String duplicateCheck(String saveTemplatePath) {
        // The AtomicInteger serves as a mutable counter shared through the recursion.
        return duplicateCheck(saveTemplatePath, saveTemplatePath, new AtomicInteger(0));
    }

    private static String duplicateCheck(String saveTemplatePath, String currentVersion, AtomicInteger versionCount) {
        // Each candidate is built from the original path, so suffixes never stack. If "a.fvs" and
        // "a_v1.fvs" exist, the result is "a_v2.fvs". The path needs a dot, because the suffix is
        // inserted before the last one.
        if (!ContextIOUtils.WorkResource.exist(currentVersion)) {
            return currentVersion;
        } else {
            int dotIndex = saveTemplatePath.lastIndexOf('.');
            currentVersion = saveTemplatePath.substring(0, dotIndex) +
                    "_v" + versionCount.incrementAndGet() +
                    saveTemplatePath.substring(dotIndex);
            return duplicateCheck(saveTemplatePath, currentVersion, versionCount);
        }
    }

    private static boolean export(
            DuchampTemplate duchampTemplate,
            ResourceInfo resourceInfo,
            List<ResourceWithData> resourceEntryList,
            String saveFromFilePath,
            String saveToFilePath
    ) {
        // The name-to-id map is built from the converted store once and shared by the chart link
        // update and the element-case hyperlink rewrite.
        JSONObject storeJO = duchampTemplate.getStoreJO();
        Map<String, String> widget4ECLink = getWidget4ECLink(storeJO);
        // The && chain runs the steps in order and stops at the first false. The template is
        // written to the edit cache under the source path, then the resources, and only then is
        // everything flushed into the zip at the target path. updateWidget4ECLink itself always
        // returns true.
        return updateWidget4ECLink(storeJO, widget4ECLink)
                && DuchampIO.EDIT_CACHE.writeTpl(duchampTemplate, saveFromFilePath)
                && writeResourceInfo(resourceInfo, resourceEntryList, saveFromFilePath, widget4ECLink)
                && DuchampIO.EDIT_CACHE.flushAndCache2Zip(saveFromFilePath, saveToFilePath);
    }

    private static boolean updateWidget4ECLink(JSONObject store, Map<String, String> widget4ECLink) {
        /*获取widgets节点*/
        JSONArray widgetsJA = store.getJSONArray("stories")
                .getJSONObject(0)
                .getJSONArray("widgets");
        widgetsJA.forEach(widgetJA -> {
            JSONObject widgetJO = (JSONObject) widgetJA;
            String widgetType = widgetJO.getString("widgetType");
            // Only chart widgets are examined, and within them only actions of type widgetLink.
            if (ComparatorUtils.equals(widgetType, "chart")) {
                JSONArray actions = widgetJO.getJSONArray("actions");
                for (int i = 0; i < actions.length(); i++) {
                    JSONObject action = actions.getJSONObject(i);
                    if (ComparatorUtils.equals(action.getString("type"), "widgetLink")) {
                        JSONArray widgets = action.getJSONArray("widgets");
                        JSONArray widgetIDs = JSONArray.create();
                        for (int j = 0; j < widgets.length(); j++) {
                            String widget = widgets.getString(j);
                            String widgetId = widget4ECLink.get(widget);
                            // Names found in the map become ids and unknown names are kept.
                            // ["report0"] with report0 mapped to "id1" becomes ["id1"].
                            widgetIDs.add(widgetId != null ? widgetId : widget);
                        }
                        action.put("widgets", widgetIDs);
                    }
                }
            }
        });
        return true;
    }

    private static Map<String, String> getWidget4ECLink(JSONObject store) {
        /*获取widgets节点*/
        JSONArray widgetsJA = store.getJSONArray("stories")
                .getJSONObject(0)
                .getJSONArray("widgets");
        Map<String, String> widget4ECLink = new HashMap<>();
        // Keys are widget names and values are widget ids, collected from chart widgets and from
        // widgets of type d-workbook-x. When two widgets share a name, the later one wins.
        widgetsJA.forEach(widgetJA -> {
            JSONObject widgetJO = (JSONObject) widgetJA;
            String widgetType = widgetJO.getString("widgetType");
            String type = widgetJO.getString("type");
            if (ComparatorUtils.equals(widgetType, "chart") || ComparatorUtils.equals(type, "d-workbook-x")) {
                widget4ECLink.put(widgetJO.getString("name"), widgetJO.getString("id"));
            }
        });
        return widget4ECLink;
    }

    private static boolean writeResourceInfo(
            ResourceInfo resourceInfo,
            List<ResourceWithData> resourceEntryList,
            String saveFromFilePath,
            Map<String, String> widget4ECLink
    ) {
        /*直接将item中的数据写出*/
        resourceInfo.getItems().forEach((key, value) -> {
            // Only items that carry data are written directly under their key; other items are
            // recorded only in the resource info written at the end.
            if (value instanceof ResourceItemWithData) {
                DuchampIO.EDIT_CACHE.write(
                        saveFromFilePath,
                        key,
                        ((ResourceItemWithData) value).getData()
                );
            }
        });

        /*序列化收集到的报表块与图表资源并写出*/
        for (ResourceWithData resource : resourceEntryList) {
            // The editor is cloned so that the font-size fix and the hyperlink rewrite change the
            // copy and not the form's own editor. The copy is saved as "<id>.ec".
            if (resource.getResourceEntry() instanceof ElementCaseEditor) {
                ElementCaseEditor editor = (ElementCaseEditor) resource.getResourceEntry();
                ElementCaseEditor editClone = null;
                try {
                    editClone = (ElementCaseEditor) editor.clone();
                    DuchampTemplateHelper.compatibleFontSize(editClone);
                    processCellElementOptionalProperty(editClone, widget4ECLink);
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    DuchampElementCaseWidget duchampElementCaseWidget = DefaultStyleHelper4CPT.createElementCaseWidget(editClone);
                    duchampElementCaseWidget.save(outputStream);
                    DuchampIO.EDIT_CACHE.write(
                            saveFromFilePath,
                            resource.getId() + ".ec",
                            outputStream.toByteArray());
                } catch (CloneNotSupportedException e) {
                    // The wrapped exception leaves export and is caught in transform, which turns
                    // it into a fail result.
                    throw new RuntimeException(e);
                }
            } else if (resource.getResourceEntry() instanceof ChartEditor) {
                try {
                    ChartEditor editor = (ChartEditor) resource.getResourceEntry();
                    // The chart editor is cloned before its collection is saved as "<id>.chart".
                    ChartEditor editClone = (ChartEditor) editor.clone();
                    ChartCollection chartCollection = (ChartCollection) editClone.getChartCollection();
                    DuchampChartCollection duchampChartCollection = new DuchampChartCollection(chartCollection);
                    duchampChartCollection.saveAndWrite2File(resource.getId() + ".chart", saveFromFilePath);
                } catch (CloneNotSupportedException e) {
                    throw new RuntimeException(e);
                }
            }
        }

        // The resource info is written last, and its outcome becomes the result of this step.
        return DuchampIO.EDIT_CACHE.writeResourceInfo(saveFromFilePath, resourceInfo);
    }


    /**
     * 转换单元格超链及高亮超链中的表单电子表格id，并取消优化属性标记
     */
    public static void processCellElementOptionalProperty(ElementCaseEditor editClone, Map<String, String> widget4ECLink) {
        // A null editor is ignored, so callers need no null check of their own.
        if (editClone == null) {
            return;
        }
        FormElementCaseProvider elementCase = editClone.getElementCase();
        Iterator<DefaultTemplateCellElement> it = elementCase.cellIterator();
        while (it.hasNext()) {
            // For each cell, the form-hyperlink ids in plain hyperlinks and in highlight
            // hyperlinks are rewritten, and the optional-property mark is removed; all of these
            // changes apply to the passed clone.
            DefaultTemplateCellElement ce = it.next();
            //添加超链中表单电子表格id的转换
            processFormHyperLink(ce.getNameHyperlinkGroup(), widget4ECLink);
            //添加单元格高亮的超链中表单电子表格id的转换
            processHighlightGroup(ce.getHighlightGroup(), widget4ECLink);
            //取消标记
            ce.getOptionalAttributes().remove(TemplateCellElementAttribute.OPTIONALPROPERTY);
        }
    }

    /**
     * 对单元格的高亮链接需要进行重新构造
     */
    private static void processHighlightGroup(HighlightGroup highlightGroup, Map<String, String> idNameMap) {
        if (highlightGroup == null) {
            return;
        }
        int size = highlightGroup.size();
        for (int i = 0; i < size; i++) {
            Highlight highlight = highlightGroup.getHighlight(i);
            // Only actions of DefaultHighlight entries are visited, and of those only hyperlink
            // actions.
            if (highlight instanceof DefaultHighlight) {
                int actionCount = ((DefaultHighlight) highlight).actionCount();
                for (int j = 0; j < actionCount; j++) {
                    HighlightAction highlightAction = ((DefaultHighlight) highlight).getHighlightAction(j);
                    if (highlightAction instanceof HyperlinkHighlightAction) {
                        NameJavaScriptGroup hyperlink = ((HyperlinkHighlightAction) highlightAction).getHperlink();
                        processFormHyperLink(hyperlink, idNameMap);
                    }
                }
            }
        }
    }

    private static void processFormHyperLink(NameJavaScriptGroup javaScriptGroup, Map<String, String> idNameMap) {
        if (javaScriptGroup == null) {
            return;
        }
        int size = javaScriptGroup.size();
        for (int i = 0; i < size; i++) {
            JavaScript javaScript = javaScriptGroup.getNameHyperlink(i).getJavaScript();
            if (javaScript instanceof FormHyperlink) {
                FormHyperlink formHyperlink = (FormHyperlink) javaScript;
                // The map's keys are widget names and its values are widget ids. A related editor
                // name found among the keys is replaced by its id, and names not in the map are
                // left unchanged.
                if (idNameMap.containsKey(formHyperlink.getRelateEditorName())) {
                    formHyperlink.setRelateEditorName(idNameMap.get(formHyperlink.getRelateEditorName()));
                }
            }
        }
    }

}
