/*
 * Produces lineage lists for a template path on pooled threads under one deadline. start must run
 * before produceTemplate, because it creates the executors the work is submitted to; stop drops
 * the config and shuts them down. produceTemplate runs under a named lock and waits on one pooled
 * task. That task adds plain entries to a shared list first, then resolves each
 * TimeOutConsanguinity child within what is left of the same deadline.
 */
package com.lorbenex.consanguinity;

import com.lorbenex.consanguinity.custom.ConsanguinityExecutors;
import com.lorbenex.consanguinity.custom.timeout.TimeOutConsanguinity;
import com.lorbenex.consanguinity.fr.report.consanguinity.ConsanguinityFactory;
import com.lorbenex.consanguinity.fr.report.consanguinity.builder.FRConsanguinityBuilder;
import com.lorbenex.consanguinity.fr.report.consanguinity.builder.TemplateConsanguinityBuilder;
import com.lorbenex.consanguinity.fr.report.consanguinity.config.ConsanguinityConfig;
import com.lorbenex.consanguinity.fr.report.consanguinity.utils.ConsanguinityFileUtils;
import com.lorbenex.consanguinity.fr.report.data.Consanguinity;
import com.fr.collections.utils.FineLockUtils;
import com.fr.config.ConfigContext;
import com.fr.log.FineLoggerFactory;
import com.talmeria.plugin.app.reuse.utils.CompatibleHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;

public class ConsanguinityCenter {

    /**
     * Every produceTemplate call takes this same lock name, so analyses through this class do not
     * overlap.
     */
    private static final String LOCK_NAME = "produceConsanguinity";

    /**
     * 插件 start 时启动，基础资源初始化
     */
    public static void start() {
        CompatibleHelper.removeConfig(ConsanguinityConfig.class.getSimpleName());
        // Must run before any produceTemplate call, because the executor fields stay null until
        // then.
        ConsanguinityExecutors.start();
        ConsanguinityConfig.getInstance();
    }

    /**
     * 插件 stop 时执行，销毁一些基础资源
     */
    public static void stop() {
        ConfigContext.removeConfig(ConsanguinityConfig.class);
        ConsanguinityExecutors.shutdown();
    }

    /**
     * 分析模版血缘
     *
     * @param path 模版路径
     * @return 模版血缘
     */
    public static List<Consanguinity> produceTemplate(String path) {
        // The lock is taken before the try, and the finally block releases it on every exit,
        // including failures.
        FineLockUtils.lockViaFineLock(LOCK_NAME);
        try {
            path = ConsanguinityFileUtils.standardizeTemplateName(path);
            TemplateConsanguinityBuilder templateBuilder = ConsanguinityFactory.getTemplateBuilder(path);
            // A path with no template builder falls through to the empty list. Only the template
            // builder's type is used, to fetch the builder that does the work.
            if (templateBuilder != null) {
                String type = templateBuilder.getType();
                return doProduce(ConsanguinityFactory.getBuilder(type), path);
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
        } finally {
            FineLockUtils.unlockViaFineLock(LOCK_NAME);
        }
        return Collections.emptyList();
    }

    private static List<Consanguinity> doProduce(FRConsanguinityBuilder builder, String id) throws Exception {
        List<Consanguinity> consanguinityList = new ArrayList<>();
        // The task fills consanguinityList in place, and this method returns that same list rather
        // than the future's value, so entries added before a timeout are kept.
        Future<List<Consanguinity>> future = constructProduceFuture(builder, id, consanguinityList);
        try {
            future.get(ConsanguinityConfig.getInstance().getUpdateTimeLimit(), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // On timeout or any other failure, the task is cancelled with interruption and the
            // partial list is returned.
            future.cancel(true);
            FineLoggerFactory.getLogger().error(e, e.getMessage());
        }
        return consanguinityList;
    }

    @NotNull
    private static Future<List<Consanguinity>> constructProduceFuture(FRConsanguinityBuilder builder, String id, List<Consanguinity> allConsanguinity) {
        // Absolute deadline, fixed when the task is built. With a 5000 ms limit set at time T,
        // each later wait gets T+5000 minus the current time.
        AtomicLong overtime = new AtomicLong(System.currentTimeMillis() + ConsanguinityConfig.getInstance().getUpdateTimeLimit());
        return ConsanguinityExecutors.PRODUCE_EXECUTOR.submit(() -> {
            try {
                List<Consanguinity> calcList = builder.buildConsanguinityList(id);
                // 先添加非 TimeOutConsanguinity 类型的血缘
                commonAdd(allConsanguinity, calcList);
                // 对 TimeOutConsanguinity 联动控制 get 超时，确保不超过总超时时间
                greedyAdd(allConsanguinity, calcList, overtime);
                return allConsanguinity;
            } catch (Throwable throwable) {
                FineLoggerFactory.getLogger().error(throwable, throwable.getMessage());
            }
            return allConsanguinity;
        });
    }

    /**
     * 贪心模式下，额外去调用子血缘接口获取子血缘，并将子血缘加入 allConsanguinity 中
     * 在超时时间内，获取完成的内容
     *
     * @param allConsanguinity 总血缘
     * @param calcList         分析的响应血缘
     * @param overtime         当前线程超时时间
     */
    private static void greedyAdd(List<Consanguinity> allConsanguinity, List<Consanguinity> calcList, AtomicLong overtime) {
        // The stream is sequential, so each child is submitted and waited on before the next one
        // is submitted. With a 3000 ms deadline, a first child that takes 1000 ms leaves the
        // second about 2000 ms.
        calcList.stream()
                .filter(e -> e instanceof TimeOutConsanguinity)
                .map(e -> ConsanguinityExecutors.CHILD_GET_EXECUTOR.submit(() -> {
                    TimeOutConsanguinity timeOut = (TimeOutConsanguinity) e;
                    // The remaining time is recomputed inside the child task, so time spent queued
                    // on CHILD_GET_EXECUTOR is deducted as well.
                    long minus = overtime.get() - System.currentTimeMillis();
                    List<Consanguinity> now = timeOut.get(minus, TimeUnit.MILLISECONDS);
                    allConsanguinity.addAll(now);
                })).forEach(future -> {
                    try {
                        long minus = overtime.get() - System.currentTimeMillis();
                        // A child that misses the shared deadline or fails is cancelled, and the
                        // error is swallowed so the remaining children are still tried.
                        future.get(minus, TimeUnit.MILLISECONDS);
                    } catch (Exception e) {
                        future.cancel(true);
                    }
                });
    }

    /**
     * 普通添加
     *
     * @param allConsanguinity 总血缘
     * @param calcList         分析的响应血缘
     */
    private static void commonAdd(List<Consanguinity> allConsanguinity, List<Consanguinity> calcList) {
        // Non-timeout entries are copied before greedyAdd runs, so they survive even when every
        // child times out.
        calcList.stream()
                .filter(e -> !(e instanceof TimeOutConsanguinity))
                .forEach(allConsanguinity::add);
    }
}
