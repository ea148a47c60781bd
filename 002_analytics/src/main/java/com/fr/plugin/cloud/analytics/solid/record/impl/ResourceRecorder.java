/*
 * Singleton that appends records of registered types to their resource files, with one lock per
 * record class. A class must be registered before record will write anything for it, and records
 * of unregistered types are dropped silently. Each write reads the whole existing file, appends
 * the new lines and writes the full text back. A missing or empty file first gets a header line
 * taken from the first record. Errors during that update are logged and not rethrown.
 */
package com.fr.plugin.cloud.analytics.solid.record.impl;

import com.fr.general.IOUtils;
import com.fr.io.utils.ResourceIOUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.cloud.analytics.solid.record.SolidRecord;
import com.fr.plugin.cloud.analytics.solid.record.SolidRecorder;
import com.fr.stable.StringUtils;

import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @Description 云服务运维数据记录
 */
public enum ResourceRecorder implements SolidRecorder {

    INSTANCE;

    /**
     * Also serves as the registry: a class counts as registered exactly when it has a lock here.
     */
    private final Map<Class<? extends SolidRecord>, Lock> lockProvider = new ConcurrentHashMap<Class<? extends SolidRecord>, Lock>();

    @Override
    public <T extends SolidRecord> void register(Class<T> clazz) {
        // Registering a known class again keeps its existing lock.
        if (lockProvider.containsKey(clazz)) {
            return;
        }
        lockProvider.put(clazz, new ReentrantLock());
    }

    @Override
    public <T extends SolidRecord> void record(T record) {
        if (null == record) {
            return;
        }
        // The lock is found by the runtime class, so a subclass instance is recorded only if that
        // exact subclass was registered.
        record(Collections.singletonList(record), record.getClass());
    }

    @Override
    public <T extends SolidRecord> void record(Collection<T> records, Class<?> clazz) {
        if (null == records || records.isEmpty()) {
            return;
        }
        Lock lock = lockProvider.get(clazz);
        // 未注册的记录类型不做记录
        if (null == lock) {
            return;
        }
        // The lock is held across the whole read-append-write, so two calls for the same class
        // cannot both read the old text and drop each other's lines.
        lock.lock();
        try {
            update(records);
        } catch (Exception e) {
            // Only the message is logged, so callers cannot tell that a write failed.
            FineLoggerFactory.getLogger().error(e.getMessage());
        } finally {
            lock.unlock();
        }
    }

    private <T extends SolidRecord> void update(Collection<T> records) throws Exception {
        StringBuilder persistent = new StringBuilder();
        String location = null;
        // Marks whether the first record has been handled; the location and starting content come
        // from that record alone.
        boolean first = false;
        for (T record : records) {
            if (!first) {
                first = true;
                location = record.getLocation();
                // 文件存在，则追加写文件，否则新建文件
                if (ResourceIOUtils.exist(location) && ResourceIOUtils.getLength(location) > 0) {
                    try (InputStream is = ResourceIOUtils.read(location)) {
                        if (null != is) {
                            persistent.append(IOUtils.inputStream2String(is));
                        } else {
                            // A null stream aborts the update before anything is written.
                            throw new IllegalStateException("cloud ops read solid resource failed.");
                        }
                    }
                } else {
                    persistent.append(generateHeaders(record.getHeaders())).append("\n");
                }
            }
            String printLine = record.printLine();
            // A record with an empty line adds nothing, but the old content or the header is still
            // written back.
            if (StringUtils.isNotEmpty(printLine)) {
                persistent.append(printLine).append("\n");
            }
        }

        // A null or empty location from the first record means nothing is written.
        if (StringUtils.isNotEmpty(location) && persistent.length() > 0) {
            ResourceIOUtils.write(location, persistent.toString());
        }
    }

    private String generateHeaders(String[] headers) throws IllegalStateException {
        if (headers == null || headers.length == 0) {
            throw new IllegalStateException("cloud ops generate headers failed.");
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String header : headers) {
            stringBuilder.append(header).append(",");
        }
        // Drops the trailing comma, so headers {"a","b"} become "a,b".
        return stringBuilder.substring(0, stringBuilder.length() - 1);
    }
}
