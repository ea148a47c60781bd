/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe;

import com.fr.base.AutoChangeLineProvider;
import com.fr.design.fun.ReportLengthUNITProvider;

/** How the designer measures and lays out: length unit, line breaking, screen resolution. */
public interface DesignerUIMode {

    ReportLengthUNITProvider parseLengthUNIT(int unitType);

    AutoChangeLineProvider getAutoChangeLineStrategy();

    int getScreenResolution();
}
