/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.chart.mode;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/** Which mode the chart editors work in and which extra features the dashboard mode has. */
public class ChartEditContext {

    public enum DuchampFeature {
        SUPPORT_REPORT_DATA
    }

    private static volatile ChartEditMode mode = ChartEditMode.NORMAL;
    private static final Set<DuchampFeature> FEATURES = Collections.synchronizedSet(EnumSet.noneOf(DuchampFeature.class));

    private ChartEditContext() {
    }

    public static void switchTo(ChartEditMode editMode) {
        mode = editMode == null ? ChartEditMode.NORMAL : editMode;
    }

    public static ChartEditMode getMode() {
        return mode;
    }

    public static boolean duchampMode() {
        return mode == ChartEditMode.DUCHAMP;
    }

    public static boolean normalMode() {
        return mode == ChartEditMode.NORMAL;
    }

    public static void addDuchampFeature(DuchampFeature feature) {
        FEATURES.add(feature);
    }

    public static void removeDuchampFeature(DuchampFeature feature) {
        FEATURES.remove(feature);
    }

    public static boolean supportDuchampFeature(DuchampFeature feature) {
        return FEATURES.contains(feature);
    }
}
