/*
 * Sends reuse-resource focus points two ways. addFocusPoint builds an F10008 FocusPoint with time,
 * source, resource type and plugin version and submits it to MetricRegistry.
 * createTemplateEntryFocus wraps a creation method into a ReuseCenterInteraction sent through
 * FvsDesignMetric. The static block registers ReuseCenterInteraction with the recorder on class
 * load, before any such record goes out.
 */
package com.fr.plugin.wysiwyg.focuspoint.reuse;

import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.json.JSONObject;
import com.fr.plugin.cloud.analytics.designer.record.DesignRecord;
import com.fr.plugin.cloud.analytics.designer.record.DesignRecorderProvider;
import com.fr.plugin.manage.PluginManager;
import com.fr.plugin.wysiwyg.ContextUtils;
import com.fr.plugin.wysiwyg.focuspoint.FocusPointType;
import com.fr.plugin.wysiwyg.focuspoint.FvsDesignMetric;
import com.fr.plugin.wysiwyg.reuse.ReuseResourceType;

public class ReuseFocusPointHelper {
    static {
        DesignRecorderProvider.getRecorder().register(ReuseCenterInteraction.class);
    }
    public static void addFocusPoint(ReuseResourceSource source, ReuseResourceType reuseResourceType) {
        FocusPoint point = FocusPoint.create(FocusPointType.F10008.getType(), "", Original.PLUGIN);
        // The source is sent as its ordinal: GENERATE_WIDGET_IN_TPL is 0, FROM_SHOP 1 and
        // FROM_DISK 2. Reordering that enum therefore changes the reported numbers.
        point.setBody(new JSONObject()
                .put("visAddResourceTime", System.currentTimeMillis())
                .put("visAddResourceSource", source.ordinal())
                .put("visAddResourceType", reuseResourceType.focusPointValue())
                .put("visVersion", PluginManager.getContext(ContextUtils.getPluginId()).getVersion())
                .toString()
        );
        MetricRegistry.getMetric().submit(point);
    }

    /**
     * Intended as the method argument of createTemplateEntryFocus; for example, "bar" ends up as
     * param {"creatMethod":"bar"}.
     */
    public static String CREATE_TEMPLATE_BAR = "bar";

    public static String CREATE_TEMPLATE_LIST = "list";

    public static void createTemplateEntryFocus(String method) {
        JSONObject focusInfo = new JSONObject();
        JSONObject param = new JSONObject();

        param.put("creatMethod", method);
        focusInfo.put("id", FocusPointType.CREATE_TEMPLATE_ENTRY.getType());
        // param is nested as a string because ReuseCenterInteraction reads it with getString into
        // body.
        focusInfo.put("param", param.toString());
        recordReuseFocusPoint(new ReuseCenterInteraction(focusInfo.toString()));
    }

    public static <T extends DesignRecord> void recordReuseFocusPoint(T focusPoint){
        // Returns at once; the record is written on the FvsDesignMetric pool, and a null record is
        // ignored there.
        FvsDesignMetric.INSTANCE.submit(focusPoint);
    }
}
