/*
 * Holds the three thread pools used for lineage work: one runs each template analysis, one
 * computes child lineage such as physical tables, and one resolves timed child results. start
 * creates all three and must run before any submission, because the public fields are null until
 * then. shutdown stops them. Each pool is wrapped by TtlExecutors, so transmittable thread-local
 * values of the submitting thread are carried into its tasks.
 */
package com.lorbenex.consanguinity.custom;

import com.fr.concurrent.FineExecutors;
import com.fr.concurrent.NamedThreadFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.third.alibaba.ttl.threadpool.TtlExecutors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ConsanguinityExecutors {

    private static final String CONSANGUINITY_PRODUCE_THREAD_NAME = "ConsanguinityProduce";
    private static final String CONSANGUINITY_CHILD_PRODUCE_THREAD_NAME = "ConsanguinityChildProduce";
    private static final String CONSANGUINITY_CHILD_GET_THREAD_NAME = "ConsanguinityChildGet";

    private static final int MAIN_THREAD_COUNT = 10;
    /**
     * The two child pools use MAIN_THREAD_COUNT as core size and MAIN_THREAD_COUNT *
     * CHILD_MULTIPLE, which is 50, as maximum size.
     */
    private static final int CHILD_MULTIPLE = 5;
    private static final int QUEUE_SIZE = 500; // Queue的大小为线程最大任务数的十倍

    public static ExecutorService PRODUCE_EXECUTOR;

    public static ExecutorService CHILD_PRODUCE_EXECUTOR;

    public static ExecutorService CHILD_GET_EXECUTOR;

    public static void start() {
        PRODUCE_EXECUTOR = TtlExecutors.getTtlExecutorService(
                FineExecutors.newFixedThreadPool(MAIN_THREAD_COUNT, new NamedThreadFactory(CONSANGUINITY_PRODUCE_THREAD_NAME, true)));

        CHILD_PRODUCE_EXECUTOR = TtlExecutors.getTtlExecutorService(FineExecutors.newThreadPoolExecutor(
                MAIN_THREAD_COUNT,
                MAIN_THREAD_COUNT * CHILD_MULTIPLE,
                60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(QUEUE_SIZE),
                new NamedThreadFactory(CONSANGUINITY_CHILD_PRODUCE_THREAD_NAME, true)));

        CHILD_GET_EXECUTOR = TtlExecutors.getTtlExecutorService(FineExecutors.newThreadPoolExecutor(
                MAIN_THREAD_COUNT,
                MAIN_THREAD_COUNT * CHILD_MULTIPLE,
                60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(QUEUE_SIZE),
                new NamedThreadFactory(CONSANGUINITY_CHILD_GET_THREAD_NAME, true)));
    }

    public static void shutdown() {

        shutdown(PRODUCE_EXECUTOR);

        shutdown(CHILD_PRODUCE_EXECUTOR);

        shutdown(CHILD_GET_EXECUTOR);
    }

    private static void shutdown(ExecutorService executorService) {
        try {
            if (!executorService.isShutdown()) {
                // shutdownNow interrupts running tasks, so in-flight analyses end early. A pool
                // that was never started is null, and the resulting exception is logged as a
                // warning without stopping the other pools.
                executorService.shutdownNow();
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }
    }
}
