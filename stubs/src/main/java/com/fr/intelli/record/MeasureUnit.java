/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.intelli.record;

/** How big a result is: its cell count and the memory that many cells take (count times the memory of one). */
public class MeasureUnit {

    private final long count;
    private final long memory;

    private MeasureUnit(long count, long memory) {
        this.count = count;
        this.memory = memory;
    }

    public static MeasureUnit build(long count, long unitMemory) {
        return new MeasureUnit(count, count * unitMemory);
    }

    public long getCount() {
        return count;
    }

    public long getMemory() {
        return memory;
    }
}
