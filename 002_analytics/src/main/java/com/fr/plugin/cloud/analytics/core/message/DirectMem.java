/*
 * Takes a one-time memory snapshot in the constructor: physical memory used and free from the
 * operating system bean, a direct-memory figure from MetricRegistry, and buffer-pool usage from
 * the platform buffer pool beans. The getters only return that snapshot in KB, rounded down by
 * integer division, and a field still at -1 was never filled.
 */
package com.fr.plugin.cloud.analytics.core.message;

import com.fr.intelli.record.MetricRegistry;
import com.fr.log.FineLoggerFactory;
import com.sun.management.OperatingSystemMXBean;

import java.lang.management.BufferPoolMXBean;
import java.lang.management.ManagementFactory;
import java.util.List;

public class DirectMem {

    private static final long ONE_KB = 1024L;
    private static final String DIRECT = "direct";
    private long nioMemUse = -1L;

    private long fineIODirectMemory = -1L;

    private long allBufferMemUse = -1L;

    private long physicalMemUse = -1L;

    private long physicalMemFree = -1L;

    public DirectMem() {
        try {
            // The cast needs the com.sun.management bean; if it fails, the exception is logged and
            // every field keeps -1.
            OperatingSystemMXBean osMxBean = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
            long physicalMemTotal = osMxBean.getTotalPhysicalMemorySize();
            this.physicalMemFree = osMxBean.getFreePhysicalMemorySize();
            // Used memory is computed while both values are still in bytes, and both are divided
            // by 1024 only afterwards; for example, 8192 bytes total and 2048 bytes free give 6 KB
            // used and 2 KB free.
            this.physicalMemUse = physicalMemTotal - this.physicalMemFree;

            this.fineIODirectMemory = MetricRegistry.getMetric().getDirectMemory() / ONE_KB;

            // This call also sets nioMemUse as a side effect, already scaled to KB there.
            this.allBufferMemUse = calAllBufferMemUse() / ONE_KB;

            this.physicalMemFree = this.physicalMemFree / ONE_KB;
            this.physicalMemUse = this.physicalMemUse / ONE_KB;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e.getMessage());
        }
    }

    public long getNioMemUse() {
        return nioMemUse;
    }

    public long getFineIODirectMemory() {
        return fineIODirectMemory;
    }


    public long getPhysicalMemUse() {
        return physicalMemUse;
    }

    public long getPhysicalMemFree() {
        return physicalMemFree;
    }

    public long getAllBufferMemUse() {
        return allBufferMemUse;
    }

    /**
     * Returns bytes: it sums getMemoryUsed over every pool and, for the pool named "direct", also
     * sets nioMemUse in KB. nioMemUse stays -1 when no such pool exists, and an exception returns
     * the sum reached so far.
     */
    private long calAllBufferMemUse() {
        long allBufferMemUse = 0L;
        try {
            List<BufferPoolMXBean> mxBeans = ManagementFactory.getPlatformMXBeans(BufferPoolMXBean.class);
            for (BufferPoolMXBean mxBean : mxBeans) {
                if (DIRECT.equalsIgnoreCase(mxBean.getName())) {
                    this.nioMemUse = mxBean.getMemoryUsed() / ONE_KB;
                }
                allBufferMemUse += mxBean.getMemoryUsed();
            }
        } catch (Exception ignore) {
            // do nothing
        }
        return allBufferMemUse;
    }
}
