/*
 * Supplies one SolidRecorder for designer records. When the current workspace is local, records go
 * straight to ResourceRecorder. Otherwise, each record is turned into a CSV line by printLine, and
 * the lines are sent through the workspace's DesignRecordRPC together with the first record's
 * location and headers. The remote path drops records of any class not passed to register first;
 * register also registers the class with ResourceRecorder.
 */
package com.fr.plugin.cloud.analytics.designer.record;

import com.fr.plugin.cloud.analytics.designer.workspace.DesignRecordRPC;
import com.fr.plugin.cloud.analytics.solid.record.SolidRecord;
import com.fr.plugin.cloud.analytics.solid.record.SolidRecorder;
import com.fr.plugin.cloud.analytics.solid.record.impl.ResourceRecorder;
import com.fr.workspace.WorkContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 设计器埋点记录器：本地工作目录时直接由 ResourceRecorder 落地，
 * 远程工作目录时通过 DesignRecordRPC 写到服务器的工作目录。
 */
public class DesignRecorderProvider {

    private DesignRecorderProvider() {
    }

    /**
     * Always the same enum constant, so every caller shares one set of registered classes.
     */
    public static SolidRecorder getRecorder() {
        return DesignRecorder.INSTANCE;
    }

    private enum DesignRecorder implements SolidRecorder {
        INSTANCE;

        /**
         * Backed by ConcurrentHashMap, so register and record may run at the same time without
         * locking.
         */
        private final Set<Class<?>> registered = Collections.newSetFromMap(new ConcurrentHashMap<Class<?>, Boolean>());

        @Override
        public <T extends SolidRecord> void register(Class<T> clazz) {
            ResourceRecorder.INSTANCE.register(clazz);
            registered.add(clazz);
        }

        @Override
        public <T extends SolidRecord> void record(T record) {
            if (null == record) {
                return;
            }
            // Passes the record's runtime class, which must be the class given to register for the
            // remote path to keep it.
            record(Collections.singletonList(record), record.getClass());
        }

        @Override
        public <T extends SolidRecord> void record(Collection<T> records, Class<?> clazz) {
            if (null == records || records.isEmpty()) {
                return;
            }
            // Tested before the registration check, so in a local workspace even unregistered
            // classes reach ResourceRecorder.
            if (WorkContext.getCurrent().isLocal()) {
                ResourceRecorder.INSTANCE.record(records, clazz);
                return;
            }
            // 未注册的记录类型不做记录
            if (!registered.contains(clazz)) {
                return;
            }
            // A batch goes to the file and headers of its first record, so all its records should
            // share one class.
            T first = records.iterator().next();
            List<String> lines = new ArrayList<String>();
            for (T record : records) {
                lines.add(record.printLine());
            }
            // One remote call per batch, carrying all of the batch's lines.
            WorkContext.getCurrent().get(DesignRecordRPC.class).record(first.getLocation(), first.getHeaders(), lines);
        }
    }
}
