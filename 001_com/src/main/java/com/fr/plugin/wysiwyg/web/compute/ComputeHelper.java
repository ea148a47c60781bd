/*
 * Runs batches of compute tasks and resolves formula dependencies for compute requests. Both
 * parallelCompute variants run a lone task inline on the calling thread. Otherwise they submit
 * every task to the shared pool and then block on each Future in turn, so they return only after
 * all tasks finish. Each outcome passes through dealResultAndException, which logs errors, lets
 * errorFunc turn an exception into a fallback value and hands the value to resultFunc; executeTask
 * times each run. parseComputeAttribute picks an attribute parser by the JSON "type", and
 * reDependence walks an expression tree to collect the names it depends on.
 */
package com.fr.plugin.wysiwyg.web.compute;

import com.fr.concurrent.NamedThreadFactory;
import com.fr.data.core.db.DBUtils;
import com.fr.data.impl.NameTableData;
import com.fr.data.impl.dependence.FormulaReDependenceManage;
import com.fr.decision.webservice.interceptor.handler.HyperlinkTokenSaveHelper;
import com.fr.global.memory.control.render.RenderMemoryScopeManager;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.parser.BinaryExpression;
import com.fr.parser.ClosedExpression;
import com.fr.parser.FunctionCall;
import com.fr.plugin.context.PluginContexts;
import com.fr.plugin.wysiwyg.compatible.CompatibleMainJarHelper;
import com.fr.plugin.wysiwyg.component.convert.DictionaryConvertHelper;
import com.fr.plugin.wysiwyg.io.exception.TplTask;
import com.fr.plugin.wysiwyg.web.compute.database.DatabaseAttribute;
import com.fr.plugin.wysiwyg.web.compute.dataset.DatasetAttribute;
import com.fr.plugin.wysiwyg.web.compute.dataset.TreeDatasetAttribute;
import com.fr.plugin.wysiwyg.web.compute.formula.FormulaAttribute;
import com.fr.plugin.wysiwyg.web.compute.formula.WaterMarkAttribute;
import com.fr.stable.collections.combination.Pair;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.Expression;
import com.fr.stable.script.Node;
import com.fr.third.alibaba.ttl.threadpool.TtlExecutors;
import com.fr.third.antlr.ANTLRException;
import com.fr.third.org.apache.commons.lang3.time.StopWatch;
import com.fr.trace.TraceableExecutorServiceWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.skywalking.apm.toolkit.trace.Trace;
import org.jetbrains.annotations.Nullable;

public class ComputeHelper {

    private static final int CONCURRENT_LIMIT = 10;
    private static final int MAXIMUM_POOL_SIZE = 100;
    private static final int KEEP_ALIVE_TIME = 60;
    /**
     * Shared pool for multi-task batches. Core size is min(10, 2 × processors), for example 8 on a
     * 4-core host. The SynchronousQueue holds nothing, so a submit either reaches an idle thread
     * or starts a new one, up to 100. Beyond that, CallerRunsPolicy runs the task on the
     * submitting thread instead of rejecting it. Idle threads above core size end after 60
     * seconds. The TTL wrapper carries transmittable thread-local values into pool threads.
     */
    private static final ExecutorService executorService = PluginContexts.currentContext().unconfigurableExecutorService(new TraceableExecutorServiceWrapper(
            TtlExecutors.getTtlExecutorService(new ThreadPoolExecutor(
                Math.min(CONCURRENT_LIMIT, Runtime.getRuntime().availableProcessors() * 2),
                MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_TIME,
                TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                new NamedThreadFactory("parallelCompute"),
                new ThreadPoolExecutor.CallerRunsPolicy()
            ))
    ));

    /**
     * Strips a single leading "$" from each parameter, for example "$a" becomes "a" and "$$b"
     * becomes "$b", but the exact token "$$$" is kept unchanged; the order and count of the input
     * are preserved.
     */
    public static List<String> dealWithParameters(String[] originalParameters) {
        return Arrays.stream(originalParameters)
                .map(content -> {
                    if (!"$$$".equals(content)) {
                        return content.startsWith("$") ? content.substring(1) : content;
                    }
                    return content;
                }).collect(Collectors.toList());
    }

    public static ComputeAttribute parseFRComputeAttribute(ExecuteContext executeContext, JSONObject attributeJO, AbstractComputeAttribute.CalculatorGenerator calc) {
        return parseComputeAttribute(
                executeContext,
                attributeJO,
                calc,
                NameTableData::new,
                DBUtils::checkDBConnection
        );
    }

    /**
     * Returns null when "type" is missing (optString yields an empty string) or unknown, so
     * callers must check the result. The formula and watermark parsers receive the generator
     * itself, while the dataset, database and tree parsers each get a calculator created by
     * calc.generate() at parse time.
     */
    public static ComputeAttribute parseComputeAttribute(
            ExecuteContext executeContext,
            JSONObject attributeJO,
            AbstractComputeAttribute.CalculatorGenerator calc,
            DatasetAttribute.NameTableDataGenerator generator,
            DictionaryConvertHelper.ConnectionGenerator connectionGenerator
    ) {
        String type = attributeJO.optString("type");
        switch (type) {
            case "formula":
                return FormulaAttribute.parse(attributeJO, calc);
            case "dataset":
                return DatasetAttribute.parse(attributeJO, calc.generate(), generator);
            case "database":
                return DatabaseAttribute.parse(attributeJO, calc.generate(), connectionGenerator);
            case "dataTree":
                return TreeDatasetAttribute.parse(attributeJO, calc.generate(), executeContext);
            case "watermark":
                return WaterMarkAttribute.parse(attributeJO, calc, executeContext.getReq());
            default:
                return null;
        }
    }

    /**
     * Result values are discarded here: no result consumer is given, so only errorFunc sees
     * failures, and its return value is dropped too. Tasks get no timing callback and no log key.
     */
    @Trace
    public static <T> void parallelCompute(
            List<TaskThrowException<T>> tasks,
            Function<Exception, T> errorFunc
    ) {
        // A single task runs inline on the calling thread and is never submitted to the pool.
        if (tasks.size() == 1) {
            dealResultAndException(
                    () -> executeTask(null, tasks.get(0)),
                    null,
                    errorFunc
            );
        } else {
            // All tasks are submitted before any get(), so they run concurrently. The second loop
            // then waits on each in submission order, and a failing Future does not stop the rest
            // from being collected.
            List<Future<T>> list = new ArrayList<>();
            for (TaskThrowException<T> task : tasks) {
                list.add(executorService.submit(
                        TplTask.of(() -> executeTask(null, task))
                ));
            }
            for (Future<T> objectFuture : list) {
                dealResultAndException(
                        objectFuture::get,
                        null,
                        errorFunc
                );
            }
        }
    }

    /**
     * Keyed variant. Each task's value, or errorFunc's fallback, reaches resultFunc paired with
     * its map key, and each task reports its elapsed milliseconds through spendTimeFunc under the
     * same key.
     */
    @Trace
    public static <T> void parallelCompute(
            Map<String, TaskThrowException<T>> tasks,
            Consumer<Pair<String, T>> resultFunc,
            Function<Exception, T> errorFunc,
            Consumer<Pair<String, Long>> spendTimeFunc
    ) {
        // The inline path calls executeTask directly, so beforeAsyncTaskExecute and
        // afterAsyncTaskExecute run only for tasks sent to the pool.
        if (tasks.size() == 1) {
            for (Map.Entry<String, TaskThrowException<T>> entry : tasks.entrySet()) {
                dealResultAndException(
                        entry.getKey(),
                        () -> executeTask(entry.getKey(), spendTimeFunc, entry.getValue()),
                        resultFunc,
                        errorFunc
                );
            }
        } else {
            Map<String, Future<T>> map = new HashMap<>();
            for (Map.Entry<String, TaskThrowException<T>> entry : tasks.entrySet()) {
                map.put(
                        entry.getKey(),
                        executorService.submit(() -> executeAsyncTask(entry.getKey(), spendTimeFunc, entry.getValue()))
                );
            }
            // Iteration follows this HashMap's order, not the order of the tasks map, so
            // resultFunc may see keys in a different order than they were given.
            for (Map.Entry<String, Future<T>> entry : map.entrySet()) {
                dealResultAndException(
                        entry.getKey(),
                        entry.getValue()::get,
                        resultFunc,
                        errorFunc
                );
            }
        }
    }

    /**
     * Wraps a pooled task so the per-thread setup runs before it and the teardown runs in finally,
     * even when the task throws.
     */
    private static <T> T executeAsyncTask(String key, Consumer<Pair<String, Long>> spendTimeFunc, TaskThrowException<T> value) throws Exception {
        beforeAsyncTaskExecute();
        try {
            return executeTask(key, spendTimeFunc, value);
        } finally {
            afterAsyncTaskExecute();
        }
    }

    /**
     * Prepares hyperlink-token state on the worker thread and, when the main jar supports render
     * memory scopes, attaches one. afterAsyncTaskExecute undoes both, so the two must stay paired.
     */
    private static void beforeAsyncTaskExecute() {
        HyperlinkTokenSaveHelper.getInstance().prepare();
        if (CompatibleMainJarHelper.mainJarSupportRenderMemoryScope) {
            RenderMemoryScopeManager.getInstance().attach();
        }
    }

    /**
     * A failure to save tokens is logged and swallowed. The memory scope is therefore still
     * detached, and the task's own result or exception is not replaced.
     */
    private static void afterAsyncTaskExecute() {
        try {
            HyperlinkTokenSaveHelper.getInstance().saveHyperLinkToken();
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error("duchamp compute async task save hyperlinkToken failed!");
        }
        if (CompatibleMainJarHelper.mainJarSupportRenderMemoryScope) {
            RenderMemoryScopeManager.getInstance().detach();
        }
    }

    private static <T> void dealResultAndException(String key, TaskThrowException<T> task, Consumer<Pair<String, T>> resultFunc, Function<Exception, T> errorFunc) {

        dealResultAndException(
                task,
                t -> resultFunc.accept(new Pair<>(key, t)),
                errorFunc
        );
    }

    /**
     * Core outcome handler. When the task throws, the error is logged and errorFunc may supply a
     * fallback; without errorFunc the result stays null. In finally, a non-null result goes to
     * resultFunc. A null one is only logged, whether it comes from a null return or from a missing
     * or null-returning errorFunc.
     */
    private static <T> void dealResultAndException(
            TaskThrowException<T> task,
            @Nullable Consumer<T> resultFunc,
            @Nullable Function<Exception, T> errorFunc
    ) {
        T t = null;
        try {
            t = task.run();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            if (errorFunc != null) {
                // Passing the cause when it is an Exception unwraps the ExecutionException thrown
                // by Future.get, so errorFunc sees the task's own error.
                t = errorFunc.apply(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
            }
        } finally {
            if (resultFunc != null) {
                if (t != null) {
                    resultFunc.accept(t);
                } else {
                    FineLoggerFactory.getLogger().error("current result should not null, because resultFunc is not null");
                }
            }
        }
    }

    private static <T> T executeTask(String key, Consumer<Pair<String, Long>> spendTimeFunc, TaskThrowException<T> task) throws Exception {
        return executeTask(t -> spendTimeFunc.accept(new Pair<>(key, t)), task, key);
    }

    private static <T> T executeTask(
            @Nullable Consumer<Long> spendTimeFunc,
            TaskThrowException<T> task
    ) throws Exception {
        return executeTask(spendTimeFunc, task, null);
    }

    /**
     * Times task.run() with a StopWatch. The elapsed milliseconds go to spendTimeFunc and, when a
     * key is given, to an info log; both happen in finally, so a failed task is still timed.
     * Exceptions propagate unchanged.
     */
    private static <T> T executeTask(
            @Nullable Consumer<Long> spendTimeFunc,
            TaskThrowException<T> task,
            @Nullable String key
    ) throws Exception {
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        try {
            return task.run();
        } finally {
            if (spendTimeFunc != null) {
                spendTimeFunc.accept(stopWatch.getTime());
            }
            if (key != null) {
                FineLoggerFactory.getLogger().info("[parallelCompute] single compute task spend {}ms, key is {}", stopWatch.getTime(), key);
            }
        }
    }

    /**
     * Collects the names an expression depends on by recursing through its tree. A null expression
     * or an unhandled node shape yields an empty array, never null.
     */
    public static String[] reDependence(Expression ex, CalculatorProvider c) {
        if (ex != null) {
            Node node = ex.getConditionalExpression();
            if (node instanceof ClosedExpression) {
                // Drops one leading "(" and one trailing ")" and reparses, for example "(A1+B1)"
                // becomes "A1+B1". If the inner text fails to parse, this branch yields an empty
                // array.
                String exp = node.toString().replaceAll("^\\(|\\)$", "");
                try {
                    return reDependence(c.parse(exp), c);
                } catch (ANTLRException e) {
                    return new String[0];
                }
            } else if (node instanceof BinaryExpression) {
                // value1 & " '- "' & value2
                Node[] nodes = ((BinaryExpression) node).getNodes();
                // Unions the dependencies of every operand; the HashSet removes duplicates and
                // does not keep operand order.
                Set<String> result = new HashSet<>();
                for (Node childNode : nodes) {
                    result.addAll(Arrays.asList(reDependence(new Expression(childNode), c)));
                }
                return result.toArray(new String[0]);
            } else {
                // The dependence manager is asked first. Only when it returns null or nothing does
                // a function call fall back to scanning its arguments, and any other node yields
                // an empty array.
                String[] result = FormulaReDependenceManage.getInstance().dependenceByExpression(ex, c);
                if (result != null && result.length > 0) {
                    return result;
                }
                if (node instanceof FunctionCall) {
                    // 函数调用 选择区域公式的case
                    Node[] nodes = ((FunctionCall) node).getArguments();
                    Set<String> childResult = new HashSet<>();
                    for (Node childNode : nodes) {
                        childResult.addAll(Arrays.asList(reDependence(new Expression(childNode), c)));
                    }
                    return childResult.toArray(new String[0]);
                }
            }
        }
        return new String[0];
    }
}
