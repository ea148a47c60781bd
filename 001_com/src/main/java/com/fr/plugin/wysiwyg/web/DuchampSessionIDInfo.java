/*
 * Holds the per-session state of one template preview: the template and its path, page
 * (pre-)parameters, template and global parameters, element-case results, precompute results and
 * the compute lifecycle processor. Parameter lookups check page values first, then template and
 * server values, then the parent session, and any formula found is evaluated against a merged map
 * and written back in place of the formula. Every change to the element-case result map marks a
 * size estimate dirty and queues one background re-estimate per session on a single shared thread.
 * release, forceClear and clearPageSet tear this state down, and template-dependent methods must
 * not run after clearPageSet.
 */
package com.fr.plugin.wysiwyg.web;

import com.fr.base.BaseFormula;
import com.fr.base.ParameterConfig;
import com.fr.base.ParameterMapNameSpace;
import com.fr.base.param.ParameterSourceCollector;
import com.fr.concurrent.NamedThreadFactory;
import com.fr.data.TableDataSource;
import com.fr.decision.log.ExecuteMessage;
import com.fr.decision.system.monitor.gc.load.RuntimeMemoryLoad;
import com.fr.form.FormElementCaseResultProvider;
import com.fr.form.ui.Widget;
import com.fr.general.ReportDeclareRecordType;
import com.fr.intelli.measure.MeasuredEntry;
import com.fr.intelli.metrics.Compute;
import com.fr.intelli.metrics.SupervisoryConfig;
import com.fr.intelli.record.MeasureObject;
import com.fr.intelli.record.MeasureUnit;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.log.message.AbstractMessage;
import com.fr.page.ResultReportProvider;
import com.fr.parser.BlockIntervalLiteral;
import com.fr.plugin.context.PluginContexts;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.FVSConfig;
import com.fr.plugin.wysiwyg.auth.DuchampTemplateRequestChecker;
import com.fr.plugin.wysiwyg.compatible.CompatibleMainJarHelper;
import com.fr.plugin.wysiwyg.component.BaseCurrentThreadECUnit;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.plugin.wysiwyg.io.fvs.read.FVSFileOperateWrapper4PreviewRead;
import com.fr.plugin.wysiwyg.io.operator.fromzip.remote.ZipTplHelper;
import com.fr.plugin.wysiwyg.report.DuchampElementCaseWidget;
import com.fr.plugin.wysiwyg.web.backendcompute.OnlyBackendComputableWidgetExecutor;
import com.fr.plugin.wysiwyg.web.cache.DuchampDataSourcePoolProcessor;
import com.fr.plugin.wysiwyg.web.cache.SessionSharedDSLoadPool;
import com.fr.plugin.wysiwyg.web.compute.ComputeLifecycleProcessor;
import com.fr.plugin.wysiwyg.web.compute.impl.ScheduleLoadComputeLifecycleProcessor;
import com.fr.plugin.wysiwyg.web.compute.impl.ScheduleStoreComputeLifecycleProcessor;
import com.fr.plugin.wysiwyg.web.compute.pre.PrecomputeResult;
import com.fr.plugin.wysiwyg.web.controller.DuchampComputeRequestHelper;
import com.fr.plugin.wysiwyg.web.controller.DuchampRequestHelper;
import com.fr.plugin.wysiwyg.web.datapush.DataMonitorManager;
import com.fr.plugin.wysiwyg.web.datapush.calattr.CalAttrMonitor;
import com.fr.plugin.wysiwyg.web.monitor.MonitorVideoHelper;
import com.fr.plugin.wysiwyg.web.offScreen.SignalingServer;
import com.fr.plugin.wysiwyg.web.perform.PerformanceRecorder;
import com.fr.record.analyzer.EnableMetrics;
import com.fr.report.core.utils.ScriptUtils;
import com.fr.report.worksheet.ElementCaseResultWorkSheet;
import com.fr.script.Calculator;
import com.fr.stable.Primitive;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.fun.IOFileAttrMark;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.web.SessionSource;
import com.fr.third.alibaba.ttl.threadpool.TtlExecutors;
import com.fr.web.core.DashboardSessionIDInfo;
import com.fr.web.core.SessionParaMap;
import com.fr.web.utils.WebUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jetbrains.annotations.NotNull;

/**
 * session加上参数的保存
 */
@EnableMetrics
public class DuchampSessionIDInfo extends DashboardSessionIDInfo implements BaseCurrentThreadECUnit.RealDelegateProvider {

    private static final int ESTIMATE_POOL_SIZE = 1;
    private static final int ESTIMATE_QUEUE_SIZE = 100;
    private static final int ESTIMATE_KEEP_ALIVE_TIME = 60;
    /**
     * Static, so all sessions share one worker thread and a 100-slot queue. With AbortPolicy, a
     * task offered while the thread is busy and the queue is full throws
     * RejectedExecutionException, which scheduleEstimateIfNeeded catches. The TTL wrapper carries
     * TransmittableThreadLocal values from the submitting thread into the task.
     */
    private static final ExecutorService ESTIMATE_EXECUTOR = PluginContexts.currentContext().unconfigurableExecutorService(
            TtlExecutors.getTtlExecutorService(new ThreadPoolExecutor(
                    ESTIMATE_POOL_SIZE,
                    ESTIMATE_POOL_SIZE,
                    ESTIMATE_KEEP_ALIVE_TIME,
                    TimeUnit.SECONDS,
                    new ArrayBlockingQueue(ESTIMATE_QUEUE_SIZE),
                    new NamedThreadFactory("FVS_SESSION_ESTIMATE"),
                    new ThreadPoolExecutor.AbortPolicy()
            ))
    );
    /**
     * Key under which the processed template path is stored, both in the constructor's parameters
     * and later as a page parameter in updateTplPath.
     */
    public static final String DUCHAMP_NAME = "formletName";
    /**
     * Key that the full constructor always sets to "true" in the incoming parameters.
     */
    public static final String EXECUTE_WITH_PX = "__executeWithPx__";

    private DuchampTemplate template;
    private String tplPath;
    private boolean isAbsolutePath = false;
    /**
     * Set by setRealIOPath or updateTplPath, serialized by toJson and used by release to drop the
     * cached zip file for this path.
     */
    private String realIOPath;

    //页面参数：用于刷新参控等缓存内容
    private final Map<String, Object> preParameterMap = new ConcurrentHashMap<>();

    /**
     * Global parameters with template parameters laid over them. Null values are stored as
     * Primitive.NULL because ConcurrentHashMap rejects null values.
     */
    private final Map<String, Object> templateAndServerParaMap = new ConcurrentHashMap<>();
    /**
     * Volatile because the estimate thread clears it while request threads set it.
     */
    private volatile boolean needUpdateEstimate = true;
    /**
     * Stays true from a successful schedule until asyncEstimate finishes, so each session has at
     * most one estimate queued or running.
     */
    private final AtomicBoolean estimateRunning = new AtomicBoolean(false);

    /**
     * Built by createResultECMap so that changes mark the estimate dirty. forceClear sets it to
     * null, and getIdResultECMap rebuilds it on demand.
     */
    private ConcurrentHashMap<String, FormElementCaseResultProvider> idResultECMap = createResultECMap();
    private PerformanceRecorder performanceRecorder;
    /**
     * 提前计算返回的结果都会存放到这里，给实际获取数据的时候使用
     */
    private ConcurrentHashMap<String, PrecomputeResult> precomputeResultMap;

    /**
     * 当第一次提前计算的请求抵达，这个容器将会装填无效的请求，不会再提前计算
     */
    private Set<String> invalidComputedKeys;

    /**
     * NO_OP until initComputeLifecycleProcessor picks a schedule store or load processor.
     */
    private ComputeLifecycleProcessor computeLifecycleProcessor;

    /**
     * Leaves tplPath null, applies no parameters and leaves templateAndServerParaMap empty, so
     * lookups here rely on page parameters and the parent session.
     */
    public DuchampSessionIDInfo(DuchampTemplate template) {
        super(template, null, null, ParameterSourceCollector.create());
        this.performanceRecorder = new PerformanceRecorder();
        this.precomputeResultMap = new ConcurrentHashMap<>();
        this.invalidComputedKeys = new CopyOnWriteArraySet<>();
        this.computeLifecycleProcessor = ComputeLifecycleProcessor.NO_OP;
        this.template = template;
    }

    /**
     * paramsMap must be non-null and mutable, because the two fixed keys are written into the
     * caller's map before it is applied to the session.
     */
    public DuchampSessionIDInfo(DuchampTemplate template, String tplPath,
                                Map<String, Object> paramsMap, ParameterSourceCollector parameterSourceCollector) {
        super(template, tplPath, paramsMap, parameterSourceCollector);

        this.performanceRecorder = new PerformanceRecorder();
        this.precomputeResultMap = new ConcurrentHashMap<>();
        this.invalidComputedKeys = new CopyOnWriteArraySet<>();
        this.computeLifecycleProcessor = ComputeLifecycleProcessor.NO_OP;
        this.template = template;
        this.tplPath = tplPath;
        performanceRecorder.setTemplateCompatibleDuration(this.template.getCompatibleDuration());
        paramsMap.put(DUCHAMP_NAME, DuchampTemplateRequestChecker.dealTplPath(this.tplPath));
        paramsMap.put(EXECUTE_WITH_PX, "true");

        applySessionIDInfoParameter(paramsMap);
        // Global parameters go in first, so a template parameter with the same name replaces the
        // global one through putAll.
        Map<String, Object> map = DuchampComputeRequestHelper.convert2Map(ParameterConfig.getInstance().getGlobalParameters());
        map.putAll(DuchampComputeRequestHelper.convert2Map(template.getTemplateParameters()));
        //内部认证参数删除，传了感觉也没啥意义，毕竟不按照这个塞入参数，但是为防止存在认证参数，则去除
        DuchampComputeRequestHelper.filterInnerAuthParam(map);
        map.forEach((k, v) -> templateAndServerParaMap.put(k, v == null ? Primitive.NULL : v));
    }

    /**
     * Merges the given values into the current session parameters and pushes the whole set back. A
     * null map just re-pushes the existing values.
     */
    public void applyParameter(Map<String, Object> paramsMap) {
        SessionParaMap<Object> para = this.getAllSessionPara();
        if (paramsMap != null) {
            para.putAll(paramsMap);
        }
        putAllPara(para);
    }

    /**
     * Lookup order is page parameters, then template and server parameters, then the parent
     * session. Formulas are evaluated over a copy of the template and server values with the page
     * values laid on top. Example: if the template sets a=1 and the page sets a=2, a formula in
     * either map that references a resolves it as 2.
     */
    @Override
    public Object getParameterValue(String name) {

        if (name == null) {
            return null;
        }
        Map<String, Object> calculateMap = new HashMap<>(templateAndServerParaMap);
        final Map<String, Object> originPreParametersMap = getOriginalPreParametersMap();
        calculateMap.putAll(originPreParametersMap);
        Object result = getParameterValueFromParaMap(originPreParametersMap, name, calculateMap);
        if (result == null) {
            result = getParameterValueFromParaMap(templateAndServerParaMap, name, calculateMap);
        }

        if (result == null) {
            result = super.getParameterValue(name);
        }

        return result;
    }

    /**
     * Tries the exact name, then the upper-cased name, then the name without a leading "$" (for
     * example "$area" becomes "area"; "$$$" is kept). The stripped name is not upper-cased. A
     * formula result is evaluated and stored back into the source map under the name last tried,
     * replacing the formula so later lookups return the value directly.
     */
    private Object getParameterValueFromParaMap(Map<String, Object> paramsMap, String name, Map<String, Object> calculateMap) {

        if (paramsMap == null) {
            return null;
        }
        Object result = paramsMap.get(name);
        if (result == null) {
            result = paramsMap.get(name.toUpperCase());
        }
        if (result == null) {
            if (name.startsWith("$") && !name.equals("$$$")) {
                name = name.substring(1);
            }
            result = paramsMap.get(name);
        }
        if (result == null) {
            return null;
        }

        if (result instanceof BaseFormula) {
            result = apply(name, (BaseFormula) result, calculateMap, paramsMap::put);
        }
        return result;
    }

    /**
     * Uses a fresh calculator whose only pushed namespace is calculateMap. The result is handed to
     * the consumer for caching before it is returned.
     */
    private Object apply(String key, BaseFormula baseFormula, Map<String, Object> calculateMap, BiConsumer<String, Object> consumer) {

        Calculator calculator = Calculator.createCalculator();
        ParameterMapNameSpace nameSpace = ParameterMapNameSpace.create(calculateMap);
        calculator.pushNameSpace(nameSpace);

        Object result = ScriptUtils.executeNormalFormula(calculator, baseFormula);
        consumer.accept(key, result);
        return result;
    }

    public String getTplPath() {
        return tplPath;
    }

    public String getRealIOPath() {
        return realIOPath;
    }

    public void setRealIOPath(String realIOPath) {
        this.realIOPath = realIOPath;
    }

    /**
     * 获取参控本身值, 不经过计算的
     *
     * @return 获取
     */
    public Map<String, Object> getPreParametersMap() {
        // Returns a copy, so callers cannot change the live page-parameter map through it.
        return new HashMap<>(getOriginalPreParametersMap());
    }

    public void updatePreParameters(Map<String, Object> map) {
        // Each entry calls updatePreParams, which pushes the whole page-parameter map each time,
        // so n entries cause n pushes.
        map.forEach(this::updatePreParams);
    }

    public Object getPreParameterValue(String parameterName) {
        return preParameterMap.get(parameterName);
    }

    private Map<String, Object> getOriginalPreParametersMap() {
        return preParameterMap;
    }

    private void updatePreParams(String key, Object value) {
        // A null value becomes Primitive.NULL, because the backing map is a ConcurrentHashMap.
        // Every stored page parameter is then pushed into the session parameters again.
        getOriginalPreParametersMap().put(key, value == null ? Primitive.NULL : value);
        putAllPara(getOriginalPreParametersMap());
    }

    @Override
    public long getEstimateSize() {
        // Only queues a background re-estimate. The value returned is the parent's current figure
        // and may be out of date until that task runs.
        scheduleEstimateIfNeeded();
        return super.getEstimateSize();
    }

    private ConcurrentHashMap<String, FormElementCaseResultProvider> createResultECMap() {
        // Only put, both remove overloads and clear are overridden. Other mutators such as
        // putIfAbsent, putAll, compute or replace go straight to ConcurrentHashMap and do not mark
        // the estimate dirty. The overridden ones mark it dirty even when nothing changed, for
        // example when removing a missing key.
        return new ConcurrentHashMap<String, FormElementCaseResultProvider>() {
            @Override
            public FormElementCaseResultProvider put(String key, FormElementCaseResultProvider value) {
                FormElementCaseResultProvider result = super.put(key, value);
                makeEstimateDirty();
                return result;
            }

            @Override
            public boolean remove(Object key, Object value) {
                boolean result = super.remove(key, value);
                makeEstimateDirty();
                return result;
            }

            @Override
            public FormElementCaseResultProvider remove(@NotNull Object key) {
                FormElementCaseResultProvider result = super.remove(key);
                makeEstimateDirty();
                return result;
            }

            @Override
            public void clear() {
                super.clear();
                makeEstimateDirty();
            }
        };
    }

    private void makeEstimateDirty() {
        needUpdateEstimate = true;
        scheduleEstimateIfNeeded();
    }

    /**
     * Does nothing when the estimate is current or memory load is high. In that case the dirty
     * flag stays set, so a later change or getEstimateSize call retries. If the shared queue
     * rejects the task, the running flag is reset so a later call can schedule again.
     */
    private void scheduleEstimateIfNeeded() {
        if (!needUpdateEstimate || RuntimeMemoryLoad.getInstance().get().isHigh()) {
            return;
        }
        if (!estimateRunning.compareAndSet(false, true)) {
            return;
        }
        try {
            ESTIMATE_EXECUTOR.execute(this::asyncEstimate);
        } catch (RejectedExecutionException e) {
            estimateRunning.set(false);
            FineLoggerFactory.getLogger().warn("schedule fvs session estimate failed", e);
        }
    }

    /**
     * Checks again at run time because memory load may have risen since scheduling. The dirty flag
     * is cleared before syncEstimate, so a change made during the estimate sets it again. The
     * finally block releases the running flag first and then reschedules, so that change gets its
     * own run. Throwable is caught so the flag is released even on errors.
     */
    private void asyncEstimate() {
        try {
            if (!needUpdateEstimate || RuntimeMemoryLoad.getInstance().get().isHigh()) {
                return;
            }
            needUpdateEstimate = false;
            syncEstimate();
        } catch (Throwable throwable) {
            FineLoggerFactory.getLogger().warn("estimate fvs session size failed", throwable);
        } finally {
            estimateRunning.set(false);
            if (needUpdateEstimate) {
                scheduleEstimateIfNeeded();
            }
        }
    }

    @Override
    public MeasuredEntry getMeasureObj() {
        // Adds the result map and both parameter maps to the parent's measured objects.
        MeasuredEntry entry = super.getMeasureObj();
        entry.addObj4Measure(idResultECMap);
        entry.addObj4Measure(preParameterMap);
        entry.addObj4Measure(templateAndServerParaMap);
        return entry;
    }

    /**
     * Counts cells across results that are ResultReportProvider; other result types add nothing.
     * Example: results of 10×20 and 5×4 give 200 + 20 = 220 cells. The null check covers the map
     * being set to null by forceClear.
     */
    public MeasureUnit measureUnit() {
        long count = 0L;
        Map<String, FormElementCaseResultProvider> map = idResultECMap;
        if (map != null) {
            for (FormElementCaseResultProvider f : map.values()) {
                if (f instanceof ResultReportProvider) {
                    ResultReportProvider provider = (ResultReportProvider) f;
                    int column = provider.getColumnCount();
                    int row = provider.getRowCount();
                    count += column * row;
                }
            }
        }
        return MeasureUnit.build(count, SupervisoryConfig.getInstance().getUnitMemory());
    }

    @Override
    public Object resolveVariable(Object v, CalculatorProvider ca) {
        // Before a block interval literal is resolved, the controller name (widget name, or the
        // current block name when that is empty) is registered with this session. For such
        // literals a failure is logged and null is returned; for any other value the exception is
        // rethrown.
        if (v instanceof BlockIntervalLiteral) {
            String currentExecuteControllerName = (String) ca.getAttribute(Widget.NAME);
            if (StringUtils.isEmpty(currentExecuteControllerName)) {
                currentExecuteControllerName = (String) ca.getAttribute(Calculator.CURRENT_BLOCK_NAME);
            }
            OnlyBackendComputableWidgetExecutor.setCurrentECUnitWhenExecuteAllControllers(currentExecuteControllerName, this);
        }
        try {
            return super.resolveVariable(v, ca);
        } catch (Exception e) {
            if (v instanceof BlockIntervalLiteral) {
                FineLoggerFactory.getLogger().warn(e.getMessage(), e);
                return null;
            }
            throw e;
        }
    }

    /**
     * Reads the template's current-thread unit, not idResultECMap.
     */
    protected ConcurrentHashMap<String, FormElementCaseResultProvider> getMap() {
        return getForm().getCurrentThreadECUnit().getResultECMap();
    }

    /**
     * Delegates to the template's current-thread unit under the session lock, so it needs a
     * non-null template.
     */
    public void clearResultElementCase(String name) {
        this.getSessionLock().lock();
        try {
            getForm().getCurrentThreadECUnit().clearResultElementCase(name);
        } finally {
            this.getSessionLock().unlock();
        }
    }

    /**
     * Goes through getIdResultECMap, so a map set to null by forceClear is rebuilt, and the
     * overridden remove marks the estimate dirty.
     */
    public void clearResultElementCaseByID(String id) {
        this.getSessionLock().lock();
        try {
            getIdResultECMap().remove(id);
        } finally {
            this.getSessionLock().unlock();
        }
    }

    /**
     * Under the session lock. Uses the overridden clear, so the estimate is marked dirty.
     */
    public void clearResultElementCase() {
        this.getSessionLock().lock();
        try {
            getIdResultECMap().clear();
        } finally {
            this.getSessionLock().unlock();
        }
    }

    public boolean isAbsolutePath() {
        return isAbsolutePath;
    }

    public void setIsAbsolutePath(boolean absolutePath) {
        isAbsolutePath = absolutePath;
    }

    public Widget inspectWidget(HttpServletRequest req,
                                HttpServletResponse res) throws Exception {
        return null;
    }


    public List<Widget> inspectWidgets(HttpServletRequest req, HttpServletResponse res) throws Exception {
        return null;
    }

    @Override
    public DuchampTemplate getForm() {
        //这里为了实现DashBoard的功能，忽略form
        return this.template;
    }

    /**
     * The template itself serves as the table data source and is null after clearPageSet.
     */
    public TableDataSource getTableDataSource() {
        return this.template;
    }

    public IOFileAttrMark getIOFileAttrMark(String modifyTag) {
        return null;
    }

    @Compute(computeMemory = true, computeSql = true)
    public void recordPreviewPoint() {
        // 真正的度量在 jvm 层，做完统计就可以扔了。
    }

    /**
     * values must be non-empty and end with a String, which becomes the message's first argument.
     * Time spent is taken from the page-load time when one was recorded, and the fork id is added
     * only if reading it succeeds.
     */
    public AbstractMessage durableEntity(MeasureObject mo, Object... values) {

        ExecuteMessage message = ExecuteMessage.buildMsg(
                        (String) values[values.length - 1],
                        this.tplPath,
                        ReportDeclareRecordType.EXECUTE_TYPE_FINE_VIS,
                        performanceRecorder.getPreviewParam(),
                        mo.getSql(),
                        getPreviewSqlTime(mo),
                        getPreviewConsume(mo),
                        this.template.getTemplateID(),
                        mo.getError()
                )
                .memory(mo.getMemory());

        message.setDisplayName(getRecordDisplayName());
        message.setSource(this.getRecordSourceType());
        message.setLastMod(getTemplateLastModified());
        compatibleSetForkId(message);

        return message;
    }

    /**
     * 设置本次请求的真实消耗时间，优先设置页面耗时
     */
    private long getPreviewConsume(MeasureObject mo) {
        // Example: a page-load time of 350 gives 350, while 0 falls back to the measured consume
        // time.
        long pageLoadConsume = performanceRecorder.getPageLoadConsume();
        return pageLoadConsume > 0 ? pageLoadConsume : mo.getConsume();
    }

    /**
     * 获得本次请求的数据库耗时
     *
     * @param mo mo
     * @return 耗时
     */
    private long getPreviewSqlTime(MeasureObject mo) {
        return performanceRecorder.getSqlTime(mo.getSqlTime());
    }

    private String getRecordSourceType() {
        SessionSource source = this.getSource();
        // A session with no source is recorded as INTEGRATION.
        return source == null ? SessionSource.INTEGRATION.getType() : source.getType();
    }

    private long getTemplateLastModified() {
        // Without a path this returns 0 and does no IO. Lookup failures are logged at debug level
        // and also give 0.
        if (StringUtils.isEmpty(this.tplPath)) {
            return 0L;
        }
        try {
            // The template path is resolved relative to the "reportlets" directory.
            return ContextIOUtils.WorkResource.lastModified(StableUtils.pathJoin("reportlets", this.tplPath));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().debug("[Metric] failed to get fvs template last modified time.", e);
            return 0L;
        }
    }

    /**
     * 获取要统计的displayname
     *
     * @return 名称
     */
    private String getRecordDisplayName() {
        // The web context's full name wins when present; otherwise the web title is used.
        if (getWebContext() != null && StringUtils.isNotEmpty(getWebContext().getFullName())) {
            //如果仓库的名称不为空 使用整体名称
            return getWebContext().getFullName();
        }
        return getWebTitle();
    }

    private void compatibleSetForkId(ExecuteMessage message) {
        // Any Throwable from reading or setting the fork id is swallowed, so the message is still
        // returned without it.
        try {
            String forkId = compatibleGetForkId();
            message.setForkId(forkId);
        } catch (Throwable t) {
            //ignore
        }
    }

    private String compatibleGetForkId() {
        return this.template.fvsCompatibleGetForkId();
    }

    @Override
    public String getRelativePath() {
        return this.tplPath;
    }

    /**
     * After the parent release, closes the session's websocket, deregisters its monitors, clears
     * its signaling room, closes the monitor video (ignoring failures) and removes the cached zip
     * file for realIOPath.
     */
    @Override
    public void release() {
        super.release();
        DuchampRequestHelper.closeWebSocket(sessionID);
        this.clearCalAttrMonitor();
        SignalingServer.getInstance().clearRoom(getSessionID());
        try {
            MonitorVideoHelper helper = MonitorVideoHelper.getBridge();
            helper.close(getSessionID());
        } catch (Exception ignore) {
        }

        ZipTplHelper.removeCacheZipFile(realIOPath);
    }

    /**
     * Destroys worksheet results before clearing and nulling the map. If destroy throws, the rest
     * of that block is skipped and the map stays in place. Precompute results are cleared but
     * invalidComputedKeys is not. The shared data-source pool for this session id is invalidated
     * and shut down only when the main jar supports SQL deduplication.
     */
    @Override
    protected void forceClear() {
        super.forceClear();
        this.performanceRecorder.clearPreviewRecord();
        try {
            if (this.idResultECMap != null) {
                this.idResultECMap.forEach((key, element) -> {
                    if (element instanceof ElementCaseResultWorkSheet) {
                        ((ElementCaseResultWorkSheet) element).destroy();
                    }
                });
                this.idResultECMap.clear();
                this.idResultECMap = null;
            }
        } catch (Exception ignore) {
        }

        if (this.precomputeResultMap != null) {
            this.precomputeResultMap.clear();
        }
        if (CompatibleMainJarHelper.mainJarHasSupportSqlDeduplication) {
            DuchampDataSourcePoolProcessor.getInstance().getPools().invalidate(sessionID).ifPresent(SessionSharedDSLoadPool::shutDown);
        }
    }

    /**
     * After this, template and tplPath are null. getForm returns null, and methods that
     * dereference the template, such as updateTplPath, durableEntity and the EC widget delegates,
     * throw NullPointerException.
     */
    @Override
    public void clearPageSet() {
        this.getSessionLock().lock();
        try {
            super.clearPageSet();
            template = null;
            tplPath = null;
        } finally {
            this.getSessionLock().unlock();
        }
    }

    /**
     * Order: store the path, refresh the page parameter under DUCHAMP_NAME (which re-pushes all
     * page parameters), point realIOPath at the same path, then update the template. This needs a
     * non-null template.
     */
    public void updateTplPath(String tplPath) {
        this.tplPath = tplPath;
        updatePreParams(DUCHAMP_NAME, DuchampTemplateRequestChecker.dealTplPath(this.tplPath));
        this.realIOPath = tplPath;
        this.template.updateTplPath(tplPath);
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        jsonObject.put("realIOPath", this.realIOPath);
        return jsonObject;
    }

    /**
     * Returns a new empty map on every call, not the session's parameters.
     */
    public Map<String, Object> getOriginalParameterMap() {
        return new HashMap<>();
    }

    /**
     * Only monitors the manager accepts are kept, so clearCalAttrMonitor removes exactly the ones
     * registered here.
     */
    public boolean registerCalAttrMonitor(CalAttrMonitor calAttrMonitor) {
        boolean result = DataMonitorManager.getInstance().registerCalAttrMonitor(calAttrMonitor);
        if (result) {
            CAL_ATTR_LIST.add(calAttrMonitor);
        }
        return result;
    }

    public void clearCalAttrMonitor() {
        // Iterating a synchronizedList needs a manual lock on the list. The monitors stay in the
        // list after they are removed from the manager.
        synchronized (CAL_ATTR_LIST) {
            for (CalAttrMonitor calAttrMonitor : CAL_ATTR_LIST) {
                DataMonitorManager.getInstance().removeCalAttr(calAttrMonitor);
            }
        }
    }

    /**
     * A per-instance list that the getter exposes as a live object.
     */
    private List<CalAttrMonitor> CAL_ATTR_LIST = Collections.synchronizedList(new ArrayList<>());

    public List<CalAttrMonitor> getCAL_ATTR_LIST() {
        return CAL_ATTR_LIST;
    }

    @Override
    public ConcurrentHashMap<String, FormElementCaseResultProvider> getIdResultECMap() {
        if (idResultECMap == null) {
            // 这里得判断下为null的情况，生成个空的，否则二开的代码很容易出现空指针
            idResultECMap = createResultECMap();
        }
        return idResultECMap;
    }

    @Override
    public void addECWidget(String widgetID, DuchampElementCaseWidget duchampElementCaseWidget) {
        this.getForm().addECWidget(widgetID, duchampElementCaseWidget);
    }

    @Override
    public DuchampElementCaseWidget getECWidget(String widgetID) {
        return this.getForm().getECWidget(widgetID);
    }

    @Override
    public String tryFindECWidgetIDAgain(String widgetName) {
        return this.getForm().tryFindECWidgetIDAgain(widgetName);
    }

    public PerformanceRecorder getPerformanceRecorder() {
        return performanceRecorder;
    }

    @Override
    public Supplier<BaseCurrentThreadECUnit.RealDelegateProvider> safeDelegateSupplier() {
        return DuchampComputeRequestHelper.createSafeECUnitDelegateSupplier4Session(this);
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so computeKey and result must be non-null.
     */
    public void putPrecomputeResult(String computeKey, PrecomputeResult result) {
        precomputeResultMap.put(computeKey, result);
    }

    public PrecomputeResult getPrecomputeResult(String computeKey) {
        return precomputeResultMap.get(computeKey);
    }

    public void removePrecomputeResult(String computeKey) {
        precomputeResultMap.remove(computeKey);
    }

    public void addInvalidComputedKey(String computeKey) {
        invalidComputedKeys.add(computeKey);
    }

    public boolean isInvalidComputedKey(String computeKey) {
        return invalidComputedKeys.contains(computeKey);
    }

    public ComputeLifecycleProcessor getComputeLifecycleProcessor() {
        return computeLifecycleProcessor;
    }

    /**
     * If snapshot scheduling is disabled, the current processor is left as it is. Otherwise a
     * non-empty X-FR-Schedule-Result-Path request parameter selects the store processor, a
     * schedule path ending in ".frr_fvs" selects the load processor, and anything else resets to
     * NO_OP. isRegularPreview and needParseDependence read this choice.
     */
    public void initComputeLifecycleProcessor(HttpServletRequest httpServletRequest) {
        if (!FVSConfig.getInstance().isScheduleWithSnapshot()) {
            return;
        }
        String scheduleResultPath = WebUtils.getHTTPRequestParameter(httpServletRequest, "X-FR-Schedule-Result-Path");

        if (StringUtils.isNotEmpty(scheduleResultPath)) {
            computeLifecycleProcessor = new ScheduleStoreComputeLifecycleProcessor(this, scheduleResultPath);
        } else if (isScheduleResultLoad()) {
            computeLifecycleProcessor = new ScheduleLoadComputeLifecycleProcessor(this);
        } else {
            computeLifecycleProcessor = ComputeLifecycleProcessor.NO_OP;
        }
    }

    private boolean isScheduleResultLoad() {
        return FVSFileOperateWrapper4PreviewRead.startWithSchedulePath(getTplPath())
                && tplPath != null
                && tplPath.endsWith(".frr_fvs");
    }

    /**
     * True only when no schedule store or load processor is active.
     */
    public boolean isRegularPreview() {
        return computeLifecycleProcessor == ComputeLifecycleProcessor.NO_OP;
    }

    public boolean needParseDependence() {
        // True only when the schedule load processor was selected.
        return this.computeLifecycleProcessor instanceof ScheduleLoadComputeLifecycleProcessor;
    }
}
