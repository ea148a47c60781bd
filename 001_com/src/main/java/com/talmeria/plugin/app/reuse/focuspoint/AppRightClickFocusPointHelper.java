/*
 * Submits a usage metric for right-click actions on templates, folders or mixed selections. The
 * three-argument recordFocusPoint fills an AppRightClickFocusInfo and hands it to the one-argument
 * overload. That overload wraps it in a FocusPoint under ID and submits it to the metric registry.
 */
package com.talmeria.plugin.app.reuse.focuspoint;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;

public class AppRightClickFocusPointHelper {

    public static final String ID = "FRFD001";

    public static final String OBJECT_TEMPLATE = "template";
    public static final String OBJECT_FOLDER = "folder";
    public static final String OBJECT_MIXTYPE = "mixType";

    public static final String RENAME_ACTION = "rename";
    public static final String REMOVE_ACTION = "remove";

    /**
     * Remove-target codes; they are recorded only when the action is REMOVE_ACTION, otherwise
     * removeTarget is ignored.
     */
    public static final String OUTER_REMOVE = "0";
    public static final String INNER_REMOVE = "1";
    public static final String INNER_OUTER_REMOVE = "2";


    public static void recordFocusPoint(String object, String action, String removeTarget) {
        try {
            AppRightClickFocusInfo info = new AppRightClickFocusInfo();
            info.setObject(object);
            info.setAction(action);
            if (REMOVE_ACTION.equals(action)) {
                info.setRemoveTarget(removeTarget);
            }
            recordFocusPoint(info);
        } catch (Exception e) {
            AppReuseLogger.getLogger().warn(e.getMessage(), e);
        }
    }

    public static void recordFocusPoint(Object focusPoint) {
        MetricRegistry.getMetric().submit(FocusPoint.create(ID, "", Original.PLUGIN, focusPoint));
    }
}
