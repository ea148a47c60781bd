/*
 * Collects numbers from a data slice and reports their minimum and maximum as doubles, which the
 * generator executor copies onto numeric rules during preparation.
 */
package com.lorbenex.app.reuse.core.obfuscator.core.rule.executor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 数据分片的信息
 **/
public class DataSliceInfo {

    private final List<Number> slices = new ArrayList<>();

    private Number min;

    private  Number max;

    private DataSliceInfo() {
    }

    @SuppressWarnings("unused")
    public static DataSliceInfo create() {
        return new DataSliceInfo();
    }

    public DataSliceInfo append(Number source) {
        this.slices.add(source);
        return this;
    }

    public DataSliceInfo appendAll(Collection<Number> sources) {
        this.slices.addAll(sources);
        return this;
    }

    public Number getMin() {
        if (this.min == null) {
            // Computed on the first call and then reused. An empty slice gives 0.0, and slices 3
            // and 7.5 give 3.0.
            this.min = slices.stream().mapToDouble(Number::doubleValue).min().orElse(0);
        }
        return this.min;
    }

    public Number getMax() {
        if (this.max == null) {
            // Cached the same way as the minimum. For slices 3 and 7.5 the result is 7.5.
            this.max = slices.stream().mapToDouble(Number::doubleValue).max().orElse(0);
        }
        return this.max;
    }

}
