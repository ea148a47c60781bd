/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.intelli.record;

import java.lang.management.BufferPoolMXBean;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The host's metric store. The stand-in keeps the last submitted entities (focus points, consume
 * points, ...) in memory, in order.
 */
public class Metric {

    private static final int KEEP = 1000;

    private final LinkedList<Object> submitted = new LinkedList<Object>();

    public void submit(Object entity) {
        if (entity == null) {
            return;
        }
        synchronized (submitted) {
            submitted.addLast(entity);
            while (submitted.size() > KEEP) {
                submitted.removeFirst();
            }
        }
    }

    /**
     * The entities submitted so far (at most the last 1000), oldest first.
     */
    public List<Object> getSubmitted() {
        synchronized (submitted) {
            return new ArrayList<Object>(submitted);
        }
    }

    /**
     * Bytes of direct memory in use by the process.
     */
    public long getDirectMemory() {
        long used = 0L;
        for (BufferPoolMXBean bean : ManagementFactory.getPlatformMXBeans(BufferPoolMXBean.class)) {
            if ("direct".equalsIgnoreCase(bean.getName())) {
                used += bean.getMemoryUsed();
            }
        }
        return used;
    }
}
