/*
 * Designer UI mode for visual reports, shared as one lazily created instance. Lengths are always
 * in pixels and line wrapping uses this mode's own strategy. Screen resolution is fixed at 96
 * whatever the real display is.
 */
package com.fr.plugin.wysiwyg.report;

import com.fr.base.AutoChangeLineProvider;
import com.fr.design.fun.ReportLengthUNITProvider;
import com.fr.design.mainframe.DesignerUIMode;
import com.fr.design.mainframe.PXReportLengthUNIT;
import com.fr.plugin.wysiwyg.web.component.execute.DuchampUIModeAutoChangeLine;

public class DuchampUIMode implements DesignerUIMode {

    /**
     * The holder class is initialised only on the first getInstance call, so the instance is built
     * then, once, under the JVM's class-initialisation locking.
     */
    private static class DuchampUIModeHolder {
        private static final DuchampUIMode duchampUIMode = new DuchampUIMode();
    }

    public static DuchampUIMode getInstance() {
        return DuchampUIModeHolder.duchampUIMode;
    }

    @Override
    public ReportLengthUNITProvider parseLengthUNIT(int unitType) {
        // unitType is ignored, and each call returns a new pixel unit.
        return new PXReportLengthUNIT();
    }

    @Override
    public AutoChangeLineProvider getAutoChangeLineStrategy() {
        return new DuchampUIModeAutoChangeLine();
    }

    @Override
    public int getScreenResolution() {
        return 96;
    }
}
