/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe;

import com.fr.base.AutoChangeLineProvider;
import com.fr.design.fun.ReportLengthUNITProvider;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/** The designer's current UI mode; by default pixels at the screen's resolution. */
public class DesignerUIModeConfig {

    private static final DesignerUIModeConfig INSTANCE = new DesignerUIModeConfig();

    private final DesignerUIMode defaultMode = new DesignerUIMode() {
        @Override
        public ReportLengthUNITProvider parseLengthUNIT(int unitType) {
            return new PXReportLengthUNIT();
        }

        @Override
        public AutoChangeLineProvider getAutoChangeLineStrategy() {
            return null;
        }

        @Override
        public int getScreenResolution() {
            if (GraphicsEnvironment.isHeadless()) {
                return 96;
            }
            try {
                return Toolkit.getDefaultToolkit().getScreenResolution();
            } catch (Exception e) {
                return 96;
            }
        }
    };

    private volatile DesignerUIMode mode = defaultMode;

    public static DesignerUIModeConfig getInstance() {
        return INSTANCE;
    }

    public void setDesignerUIMode(DesignerUIMode mode) {
        this.mode = mode == null ? defaultMode : mode;
    }

    public void resetDesignerUIMode() {
        this.mode = defaultMode;
    }

    public DesignerUIMode getDesignerUIMode() {
        return mode;
    }

    public ReportLengthUNITProvider parseLengthUNIT(int unitType) {
        return mode.parseLengthUNIT(unitType);
    }

    public int getScreenResolution() {
        return mode.getScreenResolution();
    }
}
