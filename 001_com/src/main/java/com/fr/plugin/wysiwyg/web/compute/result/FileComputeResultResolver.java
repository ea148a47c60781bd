/*
 * Serves precomputed values for a template from a JSON entry named "schedule_compute_results"
 * inside its preview zip. Building an instance starts the read and parse at once on a shared
 * loader pool, so the I/O can overlap with other work. Each resolve then waits on that single
 * future and looks the key up in the parsed object. A missing entry, a read or parse error, or a
 * timeout all leave an empty object, so lookups return empty instead of throwing.
 */
package com.fr.plugin.wysiwyg.web.compute.result;

import com.fr.concurrent.NamedThreadFactory;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.context.PluginContexts;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.third.alibaba.ttl.threadpool.TtlExecutors;

import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class FileComputeResultResolver implements ComputeResultResolver {

    private static final long LOAD_TIMEOUT_SECONDS = 20L;
    /**
     * The pool has one core thread and at most ten threads, and extra threads end after 60 idle
     * seconds. A SynchronousQueue holds no tasks, so an eleventh concurrent load runs on the
     * constructing thread through CallerRunsPolicy, and that constructor then blocks for the whole
     * read. The TTL wrapper passes TransmittableThreadLocal values into loader threads.
     */
    private static final ExecutorService EXECUTOR = PluginContexts.currentContext().unconfigurableExecutorService(
            TtlExecutors.getTtlExecutorService(
                    new ThreadPoolExecutor(
                            1,
                            10,
                            60L,
                            TimeUnit.SECONDS,
                            new SynchronousQueue<>(),
                            new NamedThreadFactory("compute-results-loader"),
                            new ThreadPoolExecutor.CallerRunsPolicy())));

    private final CompletableFuture<JSONObject> resultsFuture;

    private FileComputeResultResolver(String tplPath) {
        // Every resolve call on this instance waits on this one future, so the zip entry is read
        // and parsed at most once per instance.
        this.resultsFuture = CompletableFuture.supplyAsync(() -> readComputeResults(tplPath), EXECUTOR);
    }

    public static FileComputeResultResolver fromPreviewZip(String tplPath) {
        return new FileComputeResultResolver(tplPath);
    }

    @Override
    public Optional<Object> resolve(String computeKey) {
        // Null and "watermark" keys return empty at once, without waiting for the load.
        if (computeKey == null || ComparatorUtils.equals("watermark", computeKey)) {
            return Optional.empty();
        }
        JSONObject results = awaitResults();
        return Optional.ofNullable(results.opt(computeKey));
    }

    private JSONObject awaitResults() {
        try {
            // Once the future has completed, later calls return straight away; only the first
            // calls can wait the full 20 seconds.
            return resultsFuture.get(LOAD_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            FineLoggerFactory.getLogger().warn("schedule_compute_results load timeout after {} seconds", LOAD_TIMEOUT_SECONDS);
            // After a cancel, each later get throws CancellationException. The generic branch
            // below catches it, logs an error and returns an empty object, so that future never
            // supplies results again.
            resultsFuture.cancel(true);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("schedule_compute_results load failed", e);
        }
        // An empty object makes every key resolve to Optional.empty.
        return JSONObject.create();
    }

    private JSONObject readComputeResults(String tplPath) {
        try {
            byte[] bytes = DuchampIO.PREVIEW_ZIP.readFully(tplPath, "schedule_compute_results");
            // A null or zero-length entry counts as "no results" and is not parsed.
            if (bytes == null || bytes.length == 0) {
                FineLoggerFactory.getLogger().info("schedule_compute_results from {} is empty", tplPath);
                return JSONObject.create();
            }
            // The entry is decoded as UTF-8 and must be a JSON object keyed by compute key.
            return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("read schedule_compute_results from {} failed", tplPath, e);
        }
        return JSONObject.create();
    }
}
