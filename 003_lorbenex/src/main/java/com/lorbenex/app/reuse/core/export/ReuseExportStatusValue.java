/*
 * Holds one export's cancel status as an integer in a ReuseStateHubValue keyed by
 * ReuseExportContext, the export id and "status". cancel writes CANCEL, and isCanceled compares
 * against it.
 */
package com.lorbenex.app.reuse.core.export;

import com.lorbenex.app.reuse.core.state.ReuseStateHubValue;

import java.util.Objects;

/**
 * 导出状态
 */
public class ReuseExportStatusValue extends ReuseStateHubValue<Integer> {

    public static final Integer ING = 0;
    public static final Integer CANCEL = 1;

    /**
     * No initial value is given here, unlike the stage value.
     */
    private ReuseExportStatusValue(String key) {
        super(key);
    }

    public static ReuseExportStatusValue create(String exportId) {
        return new ReuseExportStatusValue(key(ReuseExportContext.class, exportId, "status"));
    }

    public void cancel() {
        set(CANCEL);
    }

    public boolean isCanceled() {
        // Objects.equals makes a null value count as not canceled instead of throwing.
        return Objects.equals(get(), CANCEL);
    }
}
