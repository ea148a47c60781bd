/*
 * Shared entry point that hands design records to the recorder from DesignRecorderProvider, either
 * on a plugin-owned pool of eight named threads or on the caller's thread. Each async method has a
 * Sync twin that does the same recording inline, for single records, for lists recorded one by
 * one, and for lists recorded in one call with their class. Null or empty input returns before
 * anything is queued, and release shuts the pool down so later submits are rejected.
 */
package com.fr.plugin.wysiwyg.focuspoint;

import com.fr.concurrent.NamedThreadFactory;
import com.fr.plugin.cloud.analytics.designer.record.DesignRecord;
import com.fr.plugin.cloud.analytics.designer.record.DesignRecorderProvider;
import com.fr.plugin.context.PluginContexts;

import java.util.List;
import java.util.concurrent.ExecutorService;

public enum FvsDesignMetric {
    INSTANCE;

    private static final String NAME = "fvs-design-metric-submit";
    /**
     * Created when the enum is first used, so the plugin context that is current at that moment
     * owns the pool.
     */
    private final ExecutorService service = PluginContexts.currentContext().newFixedThreadPool(8,
            new NamedThreadFactory(NAME));

    public <T extends DesignRecord> void submit(T t) {
        if (t == null) {
            return;
        }
        // The returned Future is not kept, so the caller neither waits for the record nor sees its
        // outcome.
        service.submit(new Runnable() {
            @Override
            public void run() {
                DesignRecorderProvider.getRecorder().record(t);
            }
        });
    }

    public <T extends DesignRecord> void submitSync(T t) {
        if (t == null) {
            return;
        }
        DesignRecorderProvider.getRecorder().record(t);
    }

    public <T extends DesignRecord> void submitEach(List<T> records) {
        if (records == null || records.isEmpty() ) {
            return;
        }
        service.submit(new Runnable() {
            @Override
            public void run() {
                // The list is read when the task runs, not when it was submitted, so changes the
                // caller makes in between are what get recorded.
                if (records.isEmpty()) {
                    return;
                }
                for (T record : records) {
                    DesignRecorderProvider.getRecorder().record(record);
                }
            }
        });
    }

    public <T extends DesignRecord> void submitEachSync(List<T> records) {
        if (records == null || records.isEmpty() ) {
            return;
        }
        for (T record : records) {
            DesignRecorderProvider.getRecorder().record(record);
        }
    }

    public <T extends DesignRecord> void submitAll(List<T> records, Class<T> clazz) {
        if (clazz == null || records == null || records.isEmpty()) {
            return;
        }
        service.submit(new Runnable() {
            @Override
            public void run() {
                // Hands the whole list and its class to the recorder in a single call instead of
                // one call per record.
                DesignRecorderProvider.getRecorder().record(records, clazz);
            }
        });
    }

    public <T extends DesignRecord> void submitAllSync(List<T> records, Class<T> clazz) {
        if (clazz == null || records == null || records.isEmpty()) {
            return;
        }
        DesignRecorderProvider.getRecorder().record(records, clazz);
    }

    public void release() {
        try {
            // shutdown lets already queued tasks finish; anything it throws is swallowed so
            // release itself never fails.
            service.shutdown();
        } catch (Throwable ignored) {
        }
    }
}
