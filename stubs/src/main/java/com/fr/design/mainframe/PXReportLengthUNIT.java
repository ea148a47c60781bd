/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe;

import com.fr.design.fun.ReportLengthUNITProvider;

/** Lengths in pixels at 96 pixels per inch; the stored unit is a 1/1000000 inch. */
public class PXReportLengthUNIT implements ReportLengthUNITProvider {

    private static final long UNIT_PER_INCH = 1000000L;
    private static final int PX_PER_INCH = 96;

    @Override
    public String unitText() {
        return "px";
    }

    @Override
    public int unitType() {
        return 4;
    }

    @Override
    public float unit2Value4Scale(long value) {
        return (float) value * PX_PER_INCH / UNIT_PER_INCH;
    }

    @Override
    public long float2UNIT(float value) {
        return Math.round((double) value * UNIT_PER_INCH / PX_PER_INCH);
    }
}
