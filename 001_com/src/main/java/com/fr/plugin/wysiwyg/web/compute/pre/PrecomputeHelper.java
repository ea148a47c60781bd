/*
 * Precomputes a preview session's compute attributes on a shared background pool before the
 * browser asks for them, then hands each stored result to the first real request for its key.
 * precomputeAsync reads the template's precompute JSON. It splits that JSON, for the current
 * story, into workbook computes and other computes, and resolves which parameter values are
 * already known. It then runs three batches in a fixed order: first-batch controllers, then
 * workbooks, then the rest. batchPrecompute starts each batch only after the futures of the
 * previous batch finish. Results live in the session, keyed by compute key, from submission until
 * getPreComputeResult consumes and removes them. AbstractPrecomputeFilter subclasses decide which
 * computes take part in each step.
 */
package com.fr.plugin.wysiwyg.web.compute.pre;

import com.fr.base.Formula;
import com.fr.base.Parameter;
import com.fr.base.ParameterConfig;
import com.fr.concurrent.NamedThreadFactory;
import com.fr.general.ComparatorUtils;
import com.fr.intelligence.IntelligenceRuntimeException;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.context.PluginContexts;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.FVSConfig;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.compatible.CompatibleMainJarHelper;
import com.fr.plugin.wysiwyg.focuspoint.FineVisFocusPointHelper;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.plugin.wysiwyg.web.cache.DuchampDataSourcePoolProcessor;
import com.fr.plugin.wysiwyg.web.component.result.stream.StreamJsonContext;
import com.fr.plugin.wysiwyg.web.compute.ExecuteContext;
import com.fr.plugin.wysiwyg.web.compute.FormulaDependenciesParser;
import com.fr.plugin.wysiwyg.web.compute.impl.ComputeAttributeExecuteService;
import com.fr.plugin.wysiwyg.web.controller.DuchampComputeRequestHelper;
import com.fr.plugin.wysiwyg.web.datapush.EmptyHttpServletRequest;
import com.fr.plugin.wysiwyg.web.perform.PerformanceRecorder;
import com.fr.script.Calculator;
import com.fr.stable.ArrayUtils;
import com.fr.stable.AssistUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.combination.Pair;
import com.fr.stable.collections.combination.Triple;
import com.fr.third.alibaba.ttl.threadpool.TtlExecutors;
import com.fr.third.org.apache.commons.lang3.time.StopWatch;
import com.fr.trace.TraceableExecutorServiceWrapper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.jetbrains.annotations.Nullable;

/**
 * Holds only static members; all per-request state lives in the DuchampSessionIDInfo passed in,
 * and the one piece of shared state is the executor below.
 */
public class PrecomputeHelper {

    /**
     * 校验模板版本与插件版本是否一致, 不一致时不进行预计算
     */
    public static boolean CHECK_TPL_VERSION_EQUAL_PLUGIN_VERSION = true;

    private static final String LATEST_DATA_STRUCTURE_VERSION = "3.6.0";

    /**
     * Key suffixes for the per-story entries of the precompute JSON; storyIndexKey prefixes them
     * with the story index, so story 0 reads "0storyAllDeps", "0storyECComputes" and
     * "0storyOtherComputes".
     */
    private static final String ALL_DEPS = "AllDeps";
    private static final String EC_COMPUTES = "ECComputes";
    private static final String OTHER_COMPUTES = "OtherComputes";

    /**
     * Caps the core pool size at min(10, processors * 2): 4 processors give 8 core threads, 8 or
     * more give 10.
     */
    private static final int CONCURRENT_LIMIT = 10;
    private static final int MAXIMUM_POOL_SIZE = 100;
    private static final int MAXIMUM_QUEUE_SIZE = 1000;
    private static final int KEEP_ALIVE_TIME = 60;

    /**
     * One pool shared by every session, used both for compute tasks and for the waiter tasks that
     * batchPrecompute submits.
     */
    private static final ExecutorService executorService;

    static {
        // A ThreadPoolExecutor adds threads beyond the core size only when its bounded 1000-slot
        // queue is full, up to 100 threads. After that, AbortPolicy throws
        // RejectedExecutionException, which the batch submitter catches so that it skips just that
        // compute. The TTL wrapper carries the submitter's transmittable thread-local values into
        // each task.
        executorService = PluginContexts.currentContext().unconfigurableExecutorService(
                new TraceableExecutorServiceWrapper(
                        TtlExecutors.getTtlExecutorService(
                                new ThreadPoolExecutor(
                                        Math.min(CONCURRENT_LIMIT, Runtime.getRuntime().availableProcessors() * 2),
                                        MAXIMUM_POOL_SIZE,
                                        KEEP_ALIVE_TIME,
                                        TimeUnit.SECONDS,
                                        new ArrayBlockingQueue<>(MAXIMUM_QUEUE_SIZE),
                                        new NamedThreadFactory("precompute"),
                                        new ThreadPoolExecutor.AbortPolicy()))));
    }

    /**
     * Public entry point; it returns at once, with nothing scheduled, when isPrecomputeEnable says
     * no. The request is copied here, on the caller's thread, so that the background tasks read a
     * snapshot of its headers, attributes, parameters and cookies rather than the live request. A
     * null request is replaced by an empty one.
     */
    public static void precomputeAsync(DuchampSessionIDInfo sessionIDInfo, @Nullable HttpServletRequest request) {
        if (!isPrecomputeEnable(sessionIDInfo)) {
            return;
        }

        HttpServletRequest httpServletRequest = request == null ? new EmptyHttpServletRequest() : copyRequest(request);
        JSONObject precomputeAttributes = getPrecomputeAttributes(sessionIDInfo);

        precomputeAsync(sessionIDInfo, httpServletRequest, precomputeAttributes);
    }

    @SuppressWarnings("squid:S3776")
    private static void precomputeAsync(DuchampSessionIDInfo sessionIDInfo, HttpServletRequest httpServletRequest, JSONObject precomputeAttributes) {
        // page_number is one-based while story indexes are zero-based: a value of "3" selects
        // story 2, and an absent value selects story 0. A non-numeric value makes Integer.parseInt
        // throw before anything is scheduled.
        Object pageNumber = sessionIDInfo.getParameterValue("page_number");
        int storyIndex = pageNumber == null ? 0 : (Integer.parseInt(pageNumber.toString()) - 1);
        // The saved file holds the split only for story 0 (see savePrecomputeAttributes). Other
        // stories are split here in memory on every call, and the result is not written back.
        if (!hasStory0Info(precomputeAttributes, storyIndex)) {
            completePrecomputeAttributes(precomputeAttributes, storyIndex);
        }

        JSONObject ecComputes = precomputeAttributes.optJSONObject(storyIndexKey(storyIndex, EC_COMPUTES));
        JSONObject otherComputes = precomputeAttributes.optJSONObject(storyIndexKey(storyIndex, OTHER_COMPUTES));
        // Filled by collectAllParams with controller computes that have no parameters and no
        // workbook dependencies, and whose parameter some current-story compute uses; these run
        // first so that their values can feed the later batches.
        JSONObject firstBatchControllers = new JSONObject();
        Map<String, ParamInfo> allParams = collectAllParams(sessionIDInfo, precomputeAttributes, otherComputes, storyIndex, firstBatchControllers);

        // The data-source names for the main batches; the first-batch set is derived from them
        // plus the first-batch controllers, and it is registered before those controllers run.
        Set<String> mainCacheDsNames = DuchampComputeRequestHelper.parseCacheDSNames(sessionIDInfo, ecComputes, otherComputes);
        String stateId = sessionIDInfo.getSessionID();
        Set<String> firstCacheDsNames = DuchampComputeRequestHelper.parseCacheDSNames(sessionIDInfo, mainCacheDsNames, firstBatchControllers);
        if (CompatibleMainJarHelper.mainJarHasSupportSqlDeduplication) {
            DuchampDataSourcePoolProcessor.getInstance().updateStateCache(stateId, sessionIDInfo.getSessionID(), firstCacheDsNames, null);
        }

        // Phase one: the controller computes. The nested callbacks below run only after these
        // futures complete, so the parameter values taken from their results are in place before
        // the workbook and other computes are filtered and submitted.
        List<Future<?>> firstBatchControllerTasks = precompute(sessionIDInfo, httpServletRequest, firstBatchControllers, new ArrayList<>());
        batchPrecompute(firstBatchControllerTasks, () -> {

            if (CompatibleMainJarHelper.mainJarHasSupportSqlDeduplication) {
                DuchampDataSourcePoolProcessor.getInstance().releaseStateCache(stateId, sessionIDInfo.getSessionID(), count -> false);
            }
            // Copies first-batch controller results into the matching unresolved parameters now
            // that those tasks have finished.
            setParamInfoResult(sessionIDInfo, allParams, firstBatchControllers);
            // The total counts every compute in both maps, including those that the filters below
            // will not submit.
            sessionIDInfo.getPerformanceRecorder().setTotalComputeCount(
                    ecComputes.length() + otherComputes.length());
            // Rewrites each compute's params JSON in place with the resolved values. The
            // PrecomputeResult created at submission captures these rewritten params, and
            // getPreComputeResult later compares them with the real request.
            replaceComputeParams(ecComputes, allParams);
            replaceComputeParams(otherComputes, allParams);

            if (CompatibleMainJarHelper.mainJarHasSupportSqlDeduplication) {
                // The supplier exposes only the parameters that have a non-null resolved value.
                DuchampDataSourcePoolProcessor.getInstance().updateStateCache(stateId, sessionIDInfo.getSessionID(), mainCacheDsNames,
                        () -> allParams.entrySet().stream().filter(entry -> entry.getValue().getResult() != null).collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().getResult())));
            }

            // Phase two, the workbooks: a compute is submitted only if every parameter it uses is
            // known and has no dependency.
            List<Future<?>> ecTasks = precompute(sessionIDInfo, httpServletRequest, ecComputes, initFilters4ECWhenPreCompute(allParams));
            batchPrecompute(ecTasks, () -> {
                // Phase three runs only after the workbook tasks finish, because
                // NotDepECFilter4Other admits a compute that depends on workbooks only when all of
                // those workbooks already have results. It also skips the controllers already run
                // in phase one.
                List<Future<?>> otherTasks = precompute(sessionIDInfo, httpServletRequest, otherComputes, initFilters4NotECWhenPreCompute(allParams, firstBatchControllers, sessionIDInfo));
                batchPrecompute(otherTasks, () -> {
                    if (CompatibleMainJarHelper.mainJarHasSupportSqlDeduplication) {
                        DuchampDataSourcePoolProcessor.getInstance().releaseStateCache(stateId, sessionIDInfo.getSessionID(), count -> false);
                        FineLoggerFactory.getLogger().debug("[FVS-PDL] precompute completed, releaseStateCache");
                    }
                });
            });
        });
    }

    /**
     * The workbook phase uses only DependenceParamFilter, which also appends controller compute
     * keys to each passing compute's depComputes.
     */
    private static List<AbstractPrecomputeFilter<?>> initFilters4ECWhenPreCompute(Map<String, ParamInfo> allParams) {
        List<AbstractPrecomputeFilter<?>> commonFilters = new ArrayList<>();

        commonFilters.add(new DependenceParamFilter(allParams));
        return commonFilters;
    }

    /**
     * Builds on the workbook filter list; because the list is applied with allMatch, its order
     * decides which filters, and which of their side effects, run for a compute that fails early.
     */
    private static List<AbstractPrecomputeFilter<?>> initFilters4NotECWhenPreCompute(Map<String, ParamInfo> allParams, JSONObject firstBatchControllers, DuchampSessionIDInfo sessionIDInfo) {
        List<AbstractPrecomputeFilter<?>> commonFilters = initFilters4ECWhenPreCompute(allParams);

        commonFilters.add(new FirstBatchControllerFilter(firstBatchControllers));
        commonFilters.add(new NotDepECFilter4Other(sessionIDInfo));
        return commonFilters;
    }

    /**
     * With no futures, the callback runs inline on the caller's thread. Otherwise a waiter task on
     * the same pool waits for each future in turn, up to ten minutes each. The catch sits outside
     * the loop, so the first timeout, interruption or task failure stops the waiting for the
     * remaining futures. In every case the exception is logged and the callback still runs.
     */
    private static void batchPrecompute(List<Future<?>> futures, Runnable runnable) {
        if (futures.isEmpty()) {
            runnable.run();
            return;
        }

        executorService.submit(() -> {
            try {
                for (Future<?> future : futures) {
                    future.get(10, TimeUnit.MINUTES);
                }
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn(e.getMessage(), e);
            }

            runnable.run();
        });
    }

    /**
     * True only when all three story-prefixed keys exist for the given story index, not only for
     * story 0.
     */
    private static boolean hasStory0Info(JSONObject precomputeAttributes, int storyIndex) {
        return precomputeAttributes.has(storyIndexKey(storyIndex, ALL_DEPS))
                && precomputeAttributes.has(storyIndexKey(storyIndex, EC_COMPUTES))
                && precomputeAttributes.has(storyIndexKey(storyIndex, OTHER_COMPUTES));
    }

    /**
     * The order of sources matters because earlier entries generally win: session pre-parameters,
     * then controller-panel widgets, then story controller widgets, then template parameters, and
     * finally global parameters. Lookups go through IgnoreCaseMap.
     */
    private static Map<String, ParamInfo> collectAllParams(DuchampSessionIDInfo sessionIDInfo, JSONObject precomputeAttributes, JSONObject otherComputes, int storyIndex, JSONObject firstBatchControllers) {
        Map<String, ParamInfo> allParams = new IgnoreCaseMap();
        JSONArray allDeps = precomputeAttributes.optJSONArray(storyIndexKey(storyIndex, ALL_DEPS));
        Calculator calculator = DuchampComputeRequestHelper.createCalculator(sessionIDInfo);

        collectParams(sessionIDInfo.getPreParametersMap(), allParams, calculator);
        collectParams(precomputeAttributes.optJSONArray("controllerPanelWidgets"), allParams, otherComputes, allDeps, firstBatchControllers);
        collectParams(precomputeAttributes.optJSONArray("storiesControllerWidgets"), allParams, otherComputes, allDeps, firstBatchControllers);
        // 模板参数
        collectParams(sessionIDInfo.getForm().getTemplateParameters(), allParams, calculator);
        // 全局参数
        collectParams(ParameterConfig.getInstance().getGlobalParameters(), allParams, calculator);

        return allParams;
    }

    /**
     * For every first-batch controller key, each parameter that is still unresolved and bound to
     * that controller takes that controller's stored result. A parameter stays unresolved when no
     * result is stored, for example because the task was rejected. The cost is keys times
     * parameters.
     */
    private static void setParamInfoResult(DuchampSessionIDInfo sessionIDInfo, Map<String, ParamInfo> allParams, JSONObject firstBatchControllers) {
        firstBatchControllers.keys().forEachRemaining(computeKey -> allParams.values().forEach(paramInfo -> {
            if (!paramInfo.hasFinalResult()
                    && AssistUtils.equals(paramInfo.getControllerComputeKey(), computeKey)) {
                PrecomputeResult preComputeResult = sessionIDInfo.getPrecomputeResult(computeKey);
                if (preComputeResult != null) {
                    paramInfo.setFinalResult(preComputeResult.getResult(null));
                }
            }
        }));
    }

    /**
     * Only names whose ParamInfo has a final result are overwritten; any other name keeps the
     * value the front end recorded. The value is written back under the compute's own spelling of
     * the name, even when the match came through the upper-case fallback.
     */
    private static void replaceComputeParams(JSONObject computes, Map<String, ParamInfo> result) {
        computes.forEach(entry -> {
            JSONObject compute = (JSONObject) entry.getValue();
            JSONObject params = compute.optJSONObject("params");

            if (params != null) {
                params.keys().forEachRemaining(name -> {
                    ParamInfo paramInfo = result.get(name);

                    if (paramInfo != null && paramInfo.hasFinalResult()) {
                        params.put(name, paramInfo.getResult());
                    }
                });
            }
        });
    }

    /**
     * Template and global Parameter arrays feed the same per-parameter rule as the session map.
     */
    private static void collectParams(Parameter[] params, Map<String, ParamInfo> result, Calculator calculator) {
        for (Parameter param : params) {
            collectParam4FRParam(param.getName(), param.getValue(), result, calculator);
        }
    }

    private static void collectParams(Map<String, Object> params, Map<String, ParamInfo> result, Calculator calculator) {
        params.forEach((name, value) -> collectParam4FRParam(name, value, result, calculator));
    }

    /**
     * An existing entry is kept unless it is a controller entry flagged by
     * isControllerAndStaticNullValueConfig; such an entry is replaced by a later template or
     * global parameter. A Formula gets no final result here; its ParamInfo is built with whether
     * the formula has zero dependencies. Any other value becomes the final result directly.
     */
    private static void collectParam4FRParam(String name, Object value, Map<String, ParamInfo> result, Calculator calculator) {
        if (result.containsKey(name)
                && !result.get(name).isControllerAndStaticNullValueConfig()) {
            return;
        }

        if (value instanceof Formula) {
            String[] deps = FormulaDependenciesParser.getDependence(value, calculator);
            result.put(name, new ParamInfo(deps.length == 0));
        } else {
            result.put(name, new ParamInfo().setFinalResult(value));
        }
    }

    /**
     * Each controller's relatedParams pairs are handed to the per-value-config collector. The
     * computes passed in are the other computes of the current story.
     */
    private static void collectParams(JSONArray controllers, Map<String, ParamInfo> result, JSONObject computes, JSONArray allDeps, JSONObject firstBatchControllers) {
        for (int i = 0; i < controllers.length(); i++) {
            JSONObject controller = controllers.getJSONObject(i);

            dealRelatedParams(controller, (valueConfigKey, paramName) -> collectParamFromValueConfig4Controller(controller, result, paramName, computes, allDeps, firstBatchControllers, valueConfigKey));
        }
    }

    /**
     * relatedParams maps a value-config key, such as "valueConfig" or "startDateValueConfig", to a
     * parameter name. A controller without it contributes nothing.
     */
    private static void dealRelatedParams(JSONObject controller, BiConsumer<String, String> action) {
        JSONObject relatedParams = controller.optJSONObject("relatedParams");
        if (relatedParams != null) {
            relatedParams.getMap().forEach((valueConfigKey, paramName) -> action.accept(valueConfigKey, paramName.toString()));
        }
    }

    /**
     * The first source wins, so a pre-parameter hides a controller's default. A missing field
     * config leaves the parameter unrecorded, and DependenceParamFilter then rejects every compute
     * that uses it. The compute key is built as id + "." + valueConfigKey: id "w1" with
     * "valueConfig" gives "w1.valueConfig".
     */
    private static void collectParamFromValueConfig4Controller(JSONObject controller, Map<String, ParamInfo> result, String paramName, JSONObject computes, JSONArray allDeps,
                                                               JSONObject firstBatchControllers, String valueConfigKey) {
        if (result.containsKey(paramName)) {
            return;
        }

        JSONObject valueConfig = controller.optJSONObject("fieldConfigs").optJSONObject(valueConfigKey);
        if (valueConfig == null) {
            return;
        }

        String type = valueConfig.optString("type");
        String computeKey = getComputeKeyFromID(controller.optString("id"), valueConfigKey);

        // A static value is known without computing, so it becomes the final result at once; the
        // controller key is kept so that dependants can record it in depComputes.
        if ("static".equals(type)) {
            result.put(paramName, new ParamInfo()
                    .setFinalResult(staticTypeControllerValue(controller, valueConfig, valueConfigKey))
                    .setControllerComputeInfo(computeKey, false));
        } else {
            // The parameter is marked as having a dependency when the controller has no compute
            // among the other computes, or when its compute itself takes parameters. Either way,
            // computes that use it are not precomputed.
            JSONObject compute = computes.optJSONObject(computeKey);
            if (compute == null) {
                result.put(paramName, new ParamInfo().setHasDep());
                return;
            }

            JSONObject depParams = compute.optJSONObject("params");
            if (depParams != null && !depParams.isEmpty()) {
                result.put(paramName, new ParamInfo().setHasDep());
                return;
            }

            // The parameter still lacks a value here; setParamInfoResult supplies one after the
            // first batch, and only when this compute was placed in that batch.
            if (controllerBelongToFirstBatch(allDeps, paramName, compute)) {
                firstBatchControllers.put(computeKey, compute);
            }
            result.put(paramName, new ParamInfo().setControllerComputeInfo(computeKey, "formula".equals(type)));
        }
    }

    /**
     * With a controllerValue, the value is read according to its type: "date" as a long passed
     * through processDate, "array" as a JSONArray, and anything else as a string. Without one, the
     * field config's "value" is used: from ["a","b"] only "a" is taken, and a plain value is read
     * as a string.
     */
    private static Object staticTypeControllerValue(JSONObject controller, JSONObject valueConfig, String valueConfigKey) {
        JSONObject controllerValue = controller.optJSONObject("controllerValue");
        Object finalResult;

        if (controllerValue != null) {
            String type = controllerValue.optString("type");

            switch (type) {
                case "date":
                    finalResult = DuchampComputeRequestHelper.processDate(controllerValueWithValueConfigKey(controllerValue, valueConfigKey, JSONObject::optLong));
                    break;
                case "array":
                    finalResult = controllerValueWithValueConfigKey(controllerValue, valueConfigKey, JSONObject::optJSONArray);
                    break;
                default:
                    finalResult = controllerValueWithValueConfigKey(controllerValue, valueConfigKey, JSONObject::optString);
                    break;
            }
        } else {
            JSONArray value = valueConfig.optJSONArray("value");
            finalResult = value == null ? valueConfig.optString("value") : value.optString(0);
        }
        return finalResult;
    }

    /**
     * The plain key, and any key not listed, reads "value" from controllerValue itself. The start
     * and end date keys read "start" or "end" from the nested "value" object, so
     * {"value":{"start":1,"end":2}} yields 1 for "startDateValueConfig".
     */
    private static <R> R controllerValueWithValueConfigKey(JSONObject controllerValue, String valueConfigKey, BiFunction<JSONObject, String, R> function) {
        switch (valueConfigKey) {
            case "valueConfig":
                return function.apply(controllerValue, "value");
            case "endDateValueConfig":
                return function.apply(controllerValue.optJSONObject("value"), "end");
            case "startDateValueConfig":
                return function.apply(controllerValue.optJSONObject("value"), "start");
            default:
                return function.apply(controllerValue, "value");
        }
    }

    /**
     * Both conditions must hold: some current-story compute uses the parameter, and the
     * controller's compute lists no depReports.
     */
    private static boolean controllerBelongToFirstBatch(JSONArray allDeps, String paramName, JSONObject compute) {
        return hasOtherComputeDepThisController(allDeps, paramName)
                && notDepECs(compute);
    }

    /**
     * allDeps holds the parameter names used by current-story computes, as stored by
     * completePrecomputeAttributes.
     */
    private static boolean hasOtherComputeDepThisController(JSONArray allDeps, String paramName) {
        return allDeps.contains(paramName);
    }

    /**
     * Every filter must pass: workbook type, current story, and no depReports. A workbook that
     * depends on other workbooks is therefore never precomputed.
     */
    private static List<AbstractPrecomputeFilter<?>> initFilters4EC(int storyIndex) {
        List<AbstractPrecomputeFilter<?>> filters = new ArrayList<>();

        filters.add(new ECWidgetTypeFilter());
        filters.add(new CurrentStoryFilter(storyIndex));
        filters.add(new NotDepOtherECFilter4EC());
        return filters;
    }

    /**
     * A non-workbook compute qualifies when it is on the current story or is a controller default
     * value that the current story needs, according to DepControllerDefaultValueFilter.
     */
    private static List<AbstractPrecomputeFilter<?>> initFilters4NotEC(int storyIndex, Set<String> allDeps, Set<String> relatedNames, Map<String, String> computeKeyAndRelatedNameMap) {
        List<AbstractPrecomputeFilter<?>> filters = new ArrayList<>();

        filters.add(new NotECWidgetTypeFilter());
        List<AbstractPrecomputeFilter<?>> orFilters = new ArrayList<>();
        orFilters.add(new CurrentStoryFilter(storyIndex));
        orFilters.add(new DepControllerDefaultValueFilter(Triple.wrap(allDeps, relatedNames, computeKeyAndRelatedNameMap)));
        filters.add(new OrFilter(orFilters));
        return filters;
    }

    /**
     * The stream flag and the edit mode are read once on the calling thread and passed into every
     * task, so the tasks use the caller's values rather than reading them on pool threads. Each
     * passing compute gets its PrecomputeResult registered before submission, and the returned
     * futures cover only the tasks that were accepted.
     */
    private static List<Future<?>> precompute(DuchampSessionIDInfo sessionIDInfo,
                                              HttpServletRequest httpServletRequest,
                                              JSONObject computes,
                                              List<AbstractPrecomputeFilter<?>> filters) {
        List<Future<?>> list = new ArrayList<>();

        boolean streamEnable = StreamJsonContext.getInstance().isStreamEnable();
        boolean isEditMode = TemplateVisitModeUtils.isEditMode();
        computes.forEach(entry -> {
            String computeKey = entry.getKey();
            Object computeValue = entry.getValue();
            if (!(computeValue instanceof JSONObject)) {
                return;
            }
            JSONObject compute = (JSONObject) computeValue;

            // allMatch stops at the first filter that fails, so later filters, including those
            // that append to depComputes or set the current workbook unit, do not run for that
            // compute.
            if (!filters.stream().allMatch(filter -> filterAndLog(filter, computeKey, compute))) {
                return;
            }

            // The result captures params, payload and depComputes as they stand after the filters
            // have run. A request that arrives before the task starts therefore still finds an
            // entry to compare against and to lock on.
            PrecomputeResult preComputeResult = new PrecomputeResult(compute.optJSONObject("params"),
                    compute.optJSONObject("payload"), compute.optJSONArray("depComputes"));
            sessionIDInfo.putPrecomputeResult(computeKey, preComputeResult);

            try {
                Future<?> future = executorService.submit(() -> precompute(computeKey, compute, httpServletRequest, sessionIDInfo, streamEnable, isEditMode));
                list.add(future);

                sessionIDInfo.getPerformanceRecorder().addPrecomputeCount();
                info("submit task success", computeKey);
            } catch (RejectedExecutionException e) {
                info("submit task rejected due to thread pool limit", computeKey);
            }
        });

        return list;
    }

    /**
     * The entry is read, locked and read again, so a task whose entry was already consumed and
     * removed does nothing. The lock is held for the whole computation, so getPreComputeResult,
     * which locks the same object, waits until the task finishes. The thread name carries the
     * template path during the run and is restored in finally.
     */
    private static void precompute(String computeKey,
                                   JSONObject compute,
                                   HttpServletRequest httpServletRequest,
                                   DuchampSessionIDInfo sessionIDInfo,
                                   boolean streamEnable,
                                   boolean isEditMode) {
        PrecomputeResult preComputeResult = sessionIDInfo.getPrecomputeResult(computeKey);
        if (preComputeResult == null) {
            return;
        }

        synchronized (preComputeResult) {
            preComputeResult = sessionIDInfo.getPrecomputeResult(computeKey);
            if (preComputeResult == null) {
                return;
            }

            debug("task run start", computeKey);

            String originalName = Thread.currentThread().getName();
            try {
                Thread.currentThread().setName(originalName + "_" + sessionIDInfo.getTplPath());
                precompute(computeKey, compute, httpServletRequest, sessionIDInfo, preComputeResult, streamEnable, isEditMode);

                info("task run success", computeKey);
            } catch (IntelligenceRuntimeException e) {
                // An IntelligenceRuntimeException is stored so that the consumer can rethrow it;
                // any other exception is only logged and leaves the result unset.
                preComputeResult.setException(e);
                info("task run error, set exception to result and use pre exception result", computeKey);
            } catch (Exception e) {
                info("task run error, only print info log, and do not use pre result", computeKey);
                FineLoggerFactory.getLogger().warn(e.getMessage(), e);
            } finally {
                Thread.currentThread().setName(originalName);
            }
        }
    }

    /**
     * Runs the compute through the same helper used for live requests, with the context marked as
     * a precompute. A null result returns without setting anything, so the consumer later treats
     * the entry as not computed.
     */
    private static void precompute(String computeKey,
                                   JSONObject compute,
                                   HttpServletRequest httpServletRequest,
                                   DuchampSessionIDInfo sessionIDInfo,
                                   PrecomputeResult precomputeResult,
                                   boolean streamEnable, boolean isEdit) throws Exception {
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        ExecuteContext executeContext = new ExecuteContext(compute, httpServletRequest, null, sessionIDInfo, computeKey, streamEnable);
        executeContext.setPrecompute(true);

        Object result = DuchampComputeRequestHelper.computeSingleComputeAttribute(
                executeContext,
                compute,
                isEdit,
                sessionIDInfo,
                ComputeAttributeExecuteService::execute);
        if (result == null) {
            return;
        }

        precomputeResult.setResult(result);
        precomputeResult.setSpendTime(stopWatch.getTime());
    }

    /**
     * Each entry serves at most one lookup, because finally removes it whether the result is used,
     * rejected or rethrown. The params, payload and dependency checks run before the lock, so a
     * mismatch returns at once without waiting for a running task. The success check runs under
     * the lock, after the task has finished.
     */
    @Nullable
    public static Object getPreComputeResult(JSONObject compute, DuchampSessionIDInfo sessionIDInfo, @Nullable ExecuteContext context) {
        String computeKey = compute.optString("key");

        try {
            PrecomputeResult preComputeResult = sessionIDInfo.getPrecomputeResult(computeKey);
            if (preComputeResult == null) {
                return null;
            }
            // 结果无效时记录该计算key, 依赖它的预计算结果也随之失效
            if (invalidResult(preComputeResult, compute, computeKey, sessionIDInfo)) {
                // Marking the key invalid makes any result that lists this key in its depComputes
                // fail depComputeIsInvalid as well, so the invalidity cascades.
                sessionIDInfo.addInvalidComputedKey(computeKey);
                return null;
            }

            debug("start get precompute result", computeKey);
            synchronized (preComputeResult) {
                // A stored IntelligenceRuntimeException propagates from here to the caller; in
                // that case the key is not marked invalid, but finally still removes the entry.
                if (invalidResult(preComputeResult, compute, computeKey)) {
                    sessionIDInfo.addInvalidComputedKey(computeKey);
                    return null;
                }

                sessionIDInfo.getPerformanceRecorder().addUsedPrecomputeResultCount();
                info("get precompute result success", computeKey);

                // The spend-time callback receives the key paired with the background compute
                // time, not the time spent waiting here.
                if (context != null && context.getSpendTimeFunc() != null) {
                    context.getSpendTimeFunc().accept(new Pair<>(computeKey, preComputeResult.getSpendTime()));
                }

                return preComputeResult.getResult(context);
            }
        } finally {
            debug("remove precompute result", computeKey);
            sessionIDInfo.removePrecomputeResult(computeKey);
        }
    }

    private static boolean invalidResult(PrecomputeResult preComputeResult, JSONObject compute, String computeKey, DuchampSessionIDInfo sessionIDInfo) {
        // 本次计算请求的参数和预计算不一致, 则等待也没用, 立刻返回true, 不等待其它预计算完成
        return invalidParamsOrPayload(preComputeResult, compute, computeKey)
                // 依赖的计算结果已失效
                || depComputeIsInvalid(preComputeResult, sessionIDInfo, computeKey);
    }

    /**
     * The comparison itself is done by PrecomputeResult against the request's compute JSON.
     */
    private static boolean invalidParamsOrPayload(PrecomputeResult preComputeResult, JSONObject compute, String computeKey) {
        if (preComputeResult.inconsistentParamsOrPayload(compute)) {
            info("do not use precompute result because params or payload is inconsistent", computeKey);
            return true;
        }

        return false;
    }

    /**
     * depComputes holds controller keys added by DependenceParamFilter and workbook keys of the
     * form "<widgetId>.config" added by NotDepECFilter4Other. The result is rejected when any of
     * them has been marked invalid earlier in this session.
     */
    private static boolean depComputeIsInvalid(PrecomputeResult preComputeResult, DuchampSessionIDInfo sessionIDInfo, String computeKey) {
        JSONArray jsonArray = preComputeResult.getDepComputes();

        if (jsonArray != null && !jsonArray.isEmpty()) {
            for (int i = 0; i < jsonArray.length(); i++) {
                String depCompute = jsonArray.optString(i);

                if (sessionIDInfo.isInvalidComputedKey(depCompute)) {
                    info("do not use precompute result because dep compute is invalid", computeKey);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Throws the stored exception when there is one. Otherwise an unsuccessful result, whether the
     * task has not run, failed, or produced null, counts as invalid.
     */
    private static boolean invalidResult(PrecomputeResult preComputeResult, JSONObject compute, String computeKey) throws IntelligenceRuntimeException {
        if (!preComputeResult.isComputeSuccess()) {
            if (preComputeResult.getException() != null) {
                info("get precompute result is null because task run error-IntelligenceRuntimeException", computeKey);
                throw preComputeResult.getException();
            }

            info("get precompute result is null because compute request is very early or task run error or result is null", computeKey);
            return true;
        }

        return false;
    }

    /**
     * Only regular previews are considered, and only they get a precompute start time. Three
     * checks follow in order: the global switch, a template vis version equal to the plugin's
     * (when CHECK_TPL_VERSION_EQUAL_PLUGIN_VERSION is set), and the presence of the attributes
     * file. The finally block records and logs the first failing reason; the success path leaves
     * reason null, so nothing is recorded.
     */
    private static boolean isPrecomputeEnable(DuchampSessionIDInfo sessionIDInfo) {
        if (!sessionIDInfo.isRegularPreview()) {
            return false;
        }

        PerformanceRecorder performanceRecorder = sessionIDInfo.getPerformanceRecorder();
        performanceRecorder.setPrecomputeStartTime();
        String reason = null;

        try {
            if (!FVSConfig.getInstance().isPrecomputable()) {
                reason = "FVSConfig";
                return false;
            }

            DuchampTemplate duchampTemplate = sessionIDInfo.getForm();
            if (CHECK_TPL_VERSION_EQUAL_PLUGIN_VERSION
                    && !ComparatorUtils.equals(duchampTemplate.getVisVersion(), FineVisFocusPointHelper.getVisVersion())) {
                reason = "templateVisVersion";
                return false;
            }

            if (existPrecomputeAttributes(sessionIDInfo.getRealIOPath())) {
                return true;
            } else {
                reason = "fileNotExist";
                return false;
            }
        } finally {
            if (reason != null) {
                performanceRecorder.setTemplateNotPrecomputeReason(reason);
                FineLoggerFactory.getLogger().info("precompute is not enable, tplPath is: {}, reason is: {}", sessionIDInfo.getRealIOPath(), reason);
            }
        }
    }

    private static void info(String message, String computeKey) {
        FineLoggerFactory.getLogger().info("[precompute] {}, compute key is: {}", message, computeKey);
    }

    private static void debug(String message, String computeKey) {
        FineLoggerFactory.getLogger().debug("[precompute] {}, compute key is: {}", message, computeKey);
    }

    private static JSONObject getPrecomputeAttributes(DuchampSessionIDInfo sessionIDInfo) {
        return readPrecomputeAttributes(sessionIDInfo.getRealIOPath());
    }

    /**
     * Edit mode checks the edit cache; every other mode checks the preview zip. Both use the same
     * file name.
     */
    private static boolean existPrecomputeAttributes(String tplPath) {
        return TemplateVisitModeUtils.isEditMode() ? DuchampIO.EDIT_CACHE.exist(tplPath, "precomputeAttributes.json") : DuchampIO.PREVIEW_ZIP.exist(tplPath, "precomputeAttributes.json");
    }

    /**
     * A missing or empty file yields an empty JSONObject rather than null; the bytes are decoded
     * as UTF-8.
     */
    private static JSONObject readPrecomputeAttributes(String tplPath) {
        byte[] bytes = TemplateVisitModeUtils.isEditMode() ? DuchampIO.EDIT_CACHE.readFully(tplPath, "precomputeAttributes.json") : DuchampIO.PREVIEW_ZIP.readFully(tplPath, "precomputeAttributes.json");

        if (bytes != null && bytes.length > 0) {
            return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        }

        return new JSONObject();
    }

    /**
     * Parses the attributes the front end sent, splits them for story 0 only, and always writes to
     * the edit cache, whatever the current mode. Splits for other stories are made at run time by
     * precomputeAsync.
     */
    public static void savePrecomputeAttributes(String tplPath, String precomputeAttributes) {
        JSONObject precomputeAttributesJson = new JSONObject(precomputeAttributes);
        completePrecomputeAttributes(precomputeAttributesJson, 0);

        DuchampIO.EDIT_CACHE.write(tplPath, "precomputeAttributes.json", precomputeAttributesJson.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 将前端传递过来的精准预计算数据进行补齐
     */
    private static void completePrecomputeAttributes(JSONObject precomputeAttributes, int storyIndex) {
        // Dependencies are collected first, because the non-workbook filters need them. Each
        // compute then goes to the workbook map if it passes every workbook filter, otherwise to
        // the other map if it passes every non-workbook filter, and otherwise it is dropped. For
        // story 1, a workbook compute with storyIndex 1 and no depReports lands under
        // "1storyECComputes".
        JSONObject computes = precomputeAttributes.optJSONObject("computes");
        Set<String> allDeps = new HashSet<>();
        Set<String> relatedNames = new HashSet<>();
        Map<String, String> computeKeyAndRelatedNameMap = new HashMap<>();
        collectDepsAndRelatedNames(precomputeAttributes, computes, storyIndex, allDeps, relatedNames, computeKeyAndRelatedNameMap);

        List<AbstractPrecomputeFilter<?>> filters4NotEC = initFilters4NotEC(storyIndex, allDeps, relatedNames, computeKeyAndRelatedNameMap);
        List<AbstractPrecomputeFilter<?>> filters4EC = initFilters4EC(storyIndex);

        JSONObject ecComputes = new JSONObject();
        JSONObject otherComputes = new JSONObject();
        // A workbook with depReports fails the workbook filters and also fails
        // NotECWidgetTypeFilter, so it lands in neither map.
        computes.forEach(entry -> {
            String computeKey = entry.getKey();
            JSONObject compute = (JSONObject) entry.getValue();
            if (filters4EC.stream().allMatch(filter -> filterAndLog(filter, computeKey, compute))) {
                ecComputes.put(computeKey, compute);
            } else if (filters4NotEC.stream().allMatch(filter -> filterAndLog(filter, computeKey, compute))) {
                otherComputes.put(computeKey, compute);
            }
        });

        precomputeAttributes.put(storyIndexKey(storyIndex, ALL_DEPS), new JSONArray(new ArrayList<>(allDeps)));
        precomputeAttributes.put(storyIndexKey(storyIndex, EC_COMPUTES), ecComputes);
        precomputeAttributes.put(storyIndexKey(storyIndex, OTHER_COMPUTES), otherComputes);
    }

    /**
     * First maps each controller compute key to its bound parameter name from both widget lists.
     * Then each parameter listed in paramsNotFound is added to the compute's params with an empty
     * string, which changes the stored JSON. For current-story computes, every parameter name goes
     * into allDeps, and a controller value compute adds its bound name to relatedNames.
     */
    private static void collectDepsAndRelatedNames(JSONObject precomputeAttributes, JSONObject computes, int storyIndex, Set<String> allDeps, Set<String> relatedNames, Map<String, String> computeKeyAndRelatedNameMap) {
        CurrentStoryFilter currentStoryFilter = new CurrentStoryFilter(storyIndex);
        collectRelatedNames(precomputeAttributes.optJSONArray("storiesControllerWidgets"), computeKeyAndRelatedNameMap);
        collectRelatedNames(precomputeAttributes.optJSONArray("controllerPanelWidgets"), computeKeyAndRelatedNameMap);

        computes.forEach(entry -> {
            String computeKey = entry.getKey();
            JSONObject compute = (JSONObject) entry.getValue();
            JSONObject params = compute.optJSONObject("params");
            JSONArray notFoundParams = compute.optJSONArray("paramsNotFound");

            if (notFoundParams != null) {
                notFoundParams.forEach(paramName -> params.put((String) paramName, ""));
            }

            if (currentStoryFilter.filter(computeKey, compute)) {
                allDeps.addAll(params.getMap().keySet());
                if (controllerComputeAttribute(computeKey)) {
                    relatedNames.add(computeKeyAndRelatedNameMap.get(computeKey));
                }
            }
        });
    }

    /**
     * Keys are built in the same "<id>.<valueConfigKey>" form used by
     * collectParamFromValueConfig4Controller, so the two sides match.
     */
    private static void collectRelatedNames(JSONArray controllers, Map<String, String> computeKeyAndRelatedNameMap) {
        for (int i = 0; i < controllers.length(); i++) {
            JSONObject controller = controllers.getJSONObject(i);
            dealRelatedParams(controller, (valueConfigKey, paramName) -> computeKeyAndRelatedNameMap.put(getComputeKeyFromID(controller.optString("id"), valueConfigKey), paramName));
        }
    }

    /**
     * The index is prefixed directly: story 2 with "OtherComputes" gives "2storyOtherComputes".
     */
    private static String storyIndexKey(int storyIndex, String key) {
        return storyIndex + "story" + key;
    }

    /**
     * Logs each filter's verdict at debug level under the compute key and returns the verdict
     * unchanged.
     */
    private static boolean filterAndLog(AbstractPrecomputeFilter<?> filter, String computeKey, JSONObject compute) {
        boolean result = filter.filter(computeKey, compute);

        debug("filter result: " + result + ", filter type: " + filter.getClass().getSimpleName(), computeKey);
        return result;
    }

    /**
     * Each filter holds one context object fixed at construction and returns true to keep a
     * compute; some subclasses also modify the compute JSON while filtering.
     */
    private abstract static class AbstractPrecomputeFilter<T> {

        private T context;

        public AbstractPrecomputeFilter() {
        }

        public AbstractPrecomputeFilter(T context) {
            this.context = context;
        }

        public T getContext() {
            return context;
        }

        protected abstract boolean filter(String computeKey, JSONObject compute);
    }

    /**
     * 第几个故事下的组件
     */
    private static class CurrentStoryFilter extends AbstractPrecomputeFilter<Integer> {

        public CurrentStoryFilter(Integer currentStoryIndex) {
            super(currentStoryIndex);
        }

        @Override
        protected boolean filter(String computeKey, JSONObject compute) {
            return currentStoryCompute(compute, getContext());
        }
    }

    /**
     * A compute without storyIndex counts as story 0.
     */
    private static boolean currentStoryCompute(JSONObject compute, int storyIndex) {
        int computeStoryIndex = compute.optInt("storyIndex", 0);

        return computeStoryIndex == storyIndex;
    }

    /**
     * 满足任一匹配
     */
    private static class OrFilter extends AbstractPrecomputeFilter<List<AbstractPrecomputeFilter<?>>> {

        /**
         * anyMatch stops at the first passing filter; the inner filters are called directly, so
         * their verdicts are not logged.
         */
        public OrFilter(List<AbstractPrecomputeFilter<?>> filters) {
            super(filters);
        }

        @Override
        protected boolean filter(String computeKey, JSONObject compute) {
            return getContext().stream().anyMatch(filter -> filter.filter(computeKey, compute));
        }
    }

    /**
     * The context's left element holds allDeps, the middle relatedNames, and the right the map
     * from compute key to parameter name. Example: "w2.valueConfig" is bound to "region", a
     * story-0 chart uses "region", and no story-0 controller binds "region". The filter then
     * passes, so that controller's default value is computed for story 0.
     */
    private static class DepControllerDefaultValueFilter extends AbstractPrecomputeFilter<Triple<Set<String>, Set<String>, Map<String, String>>> {

        public DepControllerDefaultValueFilter(Triple<Set<String>, Set<String>, Map<String, String>> triple) {
            super(triple);
        }

        @Override
        protected boolean filter(String computeKey, JSONObject compute) {
            if (controllerComputeAttribute(computeKey)) {
                String relatedName = getContext().getRight().get(computeKey);
                return StringUtils.isNotEmpty(relatedName)
                        && hasComputeDependenceThisRelatedName(getContext().getLeft(), relatedName)
                        && currentStoryNotHasThisRelatedName(getContext().getMiddle(), relatedName);
            }

            return false;
        }
    }

    /**
     * A suffix test: "w1.startDateValueConfig" matches, while "w1.config" does not.
     */
    private static boolean controllerComputeAttribute(String computeKey) {
        return computeKey.endsWith(".valueConfig") || computeKey.endsWith(".startDateValueConfig") || computeKey.endsWith(".endDateValueConfig");
    }

    private static String getComputeKeyFromID(String id, String valueConfigKey) {
        return id + "." + valueConfigKey;
    }

    private static boolean hasComputeDependenceThisRelatedName(Set<String> allDeps, String relatedName) {
        return allDeps.contains(relatedName);
    }

    private static boolean currentStoryNotHasThisRelatedName(Set<String> currentStoryRelatedNames, String relatedName) {
        return !currentStoryRelatedNames.contains(relatedName);
    }


    /**
     * 组件类型是否是电子表格
     */
    private static class ECWidgetTypeFilter extends AbstractPrecomputeFilter<String> {

        @Override
        protected boolean filter(String computeKey, JSONObject compute) {
            return "workbook".equals(compute.optString("type"));
        }
    }

    /**
     * 电子表格是否未依赖其它电子表格
     */
    private static class NotDepOtherECFilter4EC extends AbstractPrecomputeFilter<String> {

        @Override
        protected boolean filter(String computeKey, JSONObject compute) {
            return notDepECs(compute);
        }
    }

    /**
     * Missing and empty depReports are treated alike.
     */
    private static boolean notDepECs(JSONObject compute) {
        JSONArray depReports = compute.optJSONArray("depReports");
        return depReports == null || depReports.isEmpty();
    }

    /**
     * 组件类型是否不是电子表格
     */
    private static class NotECWidgetTypeFilter extends AbstractPrecomputeFilter<String> {

        @Override
        protected boolean filter(String computeKey, JSONObject compute) {
            return !"workbook".equals(compute.optString("type"));
        }
    }

    /**
     * Passes only when every parameter name of the compute has a ParamInfo without a dependency; a
     * compute without parameters passes. For each controller-backed parameter seen before a
     * failing one, the controller key is appended to depComputes, so an invalid controller result
     * later invalidates this compute as well.
     */
    public static class DependenceParamFilter extends AbstractPrecomputeFilter<Map<String, ParamInfo>> {

        public DependenceParamFilter(Map<String, ParamInfo> paramInfoMap) {
            super(paramInfoMap);
        }

        @Override
        protected boolean filter(String computeKey, JSONObject compute) {
            Map<String, ParamInfo> paramInfoMap = getContext();

            JSONObject params = compute.optJSONObject("params");
            Iterator<String> iterable = params.keys();
            while (iterable.hasNext()) {
                String paramName = iterable.next();
                ParamInfo paramInfo = paramInfoMap.get(paramName);

                if (paramInfo == null || paramInfo.hasDep()) {
                    return false;
                }

                if (paramInfo.isController()) {
                    String controllerKey = paramInfo.getControllerComputeKey();
                    completeDepComputeKeys(compute, controllerKey);
                }
            }

            return true;
        }
    }

    /**
     * Creates and attaches the array on first use; later calls append to it.
     */
    private static void completeDepComputeKeys(JSONObject compute, String depComputeKey) {
        JSONArray depComputes = compute.optJSONArray("depComputes");

        if (depComputes == null) {
            depComputes = new JSONArray();
            compute.put("depComputes", depComputes);
        }

        depComputes.put(depComputeKey);
    }

    /**
     * 依赖电子表格的组件, 仅当所依赖的电子表格均已有计算结果时才通过
     */
    public static class NotDepECFilter4Other extends AbstractPrecomputeFilter<DuchampSessionIDInfo> {

        public NotDepECFilter4Other(DuchampSessionIDInfo sessionIDInfo) {
            super(sessionIDInfo);
        }

        @Override
        protected boolean filter(String computeKey, JSONObject compute) {
            DuchampSessionIDInfo sessionIDInfo = getContext();

            JSONArray depReports = compute.optJSONArray("depReports");
            if (depReports == null || depReports.isEmpty()) {
                // 不依赖电子表格, 直接通过
                return true;
            }

            // Sets up the thread's current workbook unit from the payload, which
            // findECWidgetIdByName needs in order to map report names to widget ids.
            DuchampComputeRequestHelper.addDepWidgets2Payload4Pre(compute.optJSONObject("payload"));
            DuchampComputeRequestHelper.setCurrentThreadECUnit(sessionIDInfo, compute.optJSONObject("payload"));

            for (int i = 0; i < depReports.length(); i++) {
                String depReportName = depReports.optString(i);

                // A dependency without a result rejects the compute, which is why the other batch
                // waits for the workbook tasks.
                if (sessionIDInfo.getElementCaseResult(depReportName) == null) {
                    return false;
                }

                // 记录所依赖电子表格的计算key
                String ecWidgetKey = DuchampTemplateHelper.getCurrentECUnit().findECWidgetIdByName(depReportName) + ".config";
                completeDepComputeKeys(compute, ecWidgetKey);
            }
            DuchampTemplateHelper.resetCurrentECUnit();

            return true;
        }
    }

    /**
     * Keeps out the controllers already submitted in the first batch, so they are not computed and
     * registered a second time.
     */
    private static class FirstBatchControllerFilter extends AbstractPrecomputeFilter<JSONObject> {

        public FirstBatchControllerFilter(JSONObject firstBatchControllers) {
            super(firstBatchControllers);
        }

        @Override
        protected boolean filter(String computeKey, JSONObject compute) {
            return !getContext().has(computeKey);
        }
    }

    /**
     * Copies the context path, locale, every header with all its values, all attributes, the
     * parameters with non-null values, and the cookies. Attribute values and the cookie array are
     * shared references, not deep copies.
     */
    private static HttpServletRequestWrapper4Pre copyRequest(HttpServletRequest fromRequest) {
        HttpServletRequestWrapper4Pre httpServletRequest = new HttpServletRequestWrapper4Pre();
        httpServletRequest.setContextPath(fromRequest.getContextPath());
        httpServletRequest.setLocale(fromRequest.getLocale());

        Enumeration<String> enums = fromRequest.getHeaderNames();
        while (enums.hasMoreElements()) {
            String headerName = enums.nextElement();
            httpServletRequest.addHeader(headerName, Collections.list(fromRequest.getHeaders(headerName)));
        }

        Enumeration<String> attributeNames = fromRequest.getAttributeNames();
        while (attributeNames.hasMoreElements()) {
            String attrName = attributeNames.nextElement();
            httpServletRequest.setAttribute(attrName, fromRequest.getAttribute(attrName));
        }

        Enumeration<String> parameterNames = fromRequest.getParameterNames();
        while (parameterNames.hasMoreElements()) {
            String paramName = parameterNames.nextElement();
            String[] paramValues = fromRequest.getParameterValues(paramName);
            if (paramValues != null) {
                httpServletRequest.addParameter(paramName, paramValues);
            }
        }

        Cookie[] cookies = fromRequest.getCookies();
        if (cookies != null) {
            httpServletRequest.setCookies(cookies);
        }

        return httpServletRequest;
    }

    /**
     * A map-backed request that answers only from what copyRequest stored; the locale stays
     * Locale.CHINA until setLocale is called. Lookups are exact-key HashMap lookups.
     */
    private static class HttpServletRequestWrapper4Pre extends EmptyHttpServletRequest {

        private Locale locale = Locale.CHINA;

        private String contextPath;

        private Cookie[] cookies;

        private Map<String, List<String>> headerMap = new HashMap<>();

        private Map<String, String[]> parameterMap = new HashMap<>();

        private Map<String, Object> attributeMap = new HashMap<>();

        public void setCookies(Cookie[] cookies) {
            this.cookies = cookies;
        }

        @Override
        public Cookie[] getCookies() {
            return cookies;
        }

        public void setLocale(Locale locale) {
            this.locale = locale;
        }

        @Override
        public Locale getLocale() {
            return locale;
        }

        public void setContextPath(String contextPath) {
            this.contextPath = contextPath;
        }

        @Override
        public String getContextPath() {
            return contextPath;
        }

        public void addHeader(String name, List<String> value) {
            headerMap.put(name, value);
        }

        @Override
        public String getHeader(String name) {
            List<String> value = headerMap.get(name);

            // An absent name, or one whose value list is empty, returns null rather than throwing.
            return value == null || value.isEmpty() ? null : value.get(0);
        }

        @Override
        public Enumeration<String> getHeaders(String name) {
            List<String> value = headerMap.get(name);

            // An unknown name yields an empty enumeration, never null.
            return Collections.enumeration(value == null ? Collections.emptySet() : value);
        }

        @Override
        public Enumeration<String> getHeaderNames() {
            return Collections.enumeration(headerMap.keySet());
        }

        public void addParameter(String name, String[] value) {
            parameterMap.put(name, value);
        }

        @Override
        public String getParameter(String name) {
            String[] parameterValues = parameterMap.get(name);
            // A null or empty value array returns null; otherwise the first value is returned.
            return ArrayUtils.isEmpty(parameterValues) ? null : parameterValues[0];
        }

        @Override
        public Enumeration<String> getParameterNames() {
            return Collections.enumeration(parameterMap.keySet());
        }

        @Override
        public String[] getParameterValues(String name) {
            return parameterMap.get(name);
        }

        @Override
        public Map<String, String[]> getParameterMap() {
            return parameterMap;
        }

        @Override
        public Object getAttribute(String name) {
            return attributeMap.get(name);
        }

        @Override
        public Enumeration<String> getAttributeNames() {
            return Collections.enumeration(attributeMap.keySet());
        }

        @Override
        public void setAttribute(String name, Object value) {
            attributeMap.put(name, value);
        }

        @Override
        public void removeAttribute(String name) {
            attributeMap.remove(name);
        }
    }

    /**
     * Only get and containsKey fall back, and only to the upper-case form of the key, so a stored
     * "REGION" is found by "region" but a stored "region" is not found by "Region". put and remove
     * use the exact key.
     */
    private static class IgnoreCaseMap extends HashMap<String, ParamInfo> {

        @Override
        public ParamInfo get(Object key) {
            ParamInfo value = super.get(key);

            if (value == null && key instanceof String) {
                value = super.get(((String) key).toUpperCase());
            }
            return value;
        }

        @Override
        public boolean containsKey(Object key) {
            boolean containsKey = super.containsKey(key);

            if (!containsKey && key instanceof String) {
                containsKey = super.containsKey(((String) key).toUpperCase());
            }

            return containsKey;
        }
    }
}
