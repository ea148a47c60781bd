/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.license.function;

import com.fr.regist.FRCoreContext;
import com.fr.regist.FunctionPoint;

/** Function points of the report product; each is covered exactly when the licence supports it. */
public enum VT4FR implements FunctionPoint {
    ChartMap, ExtendedChart, InteractiveChart, MobileShow,
    FvsBigScreenReport, FvsStory,
    Fvs3DComponent, Fvs3DComponentCalder, Fvs3DComponentCustomModel, Fvs3DComponentUnity, Fvs3DDataDriven;

    public boolean isSupport() {
        return FRCoreContext.getLicense().support(this);
    }

    public String getMarker() {
        return name();
    }
}
