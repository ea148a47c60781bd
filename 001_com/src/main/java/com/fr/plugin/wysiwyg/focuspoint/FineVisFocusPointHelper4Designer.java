/*
 * Routes designer focus points to the matching analytics record, and FvsDesignMetric submits the
 * operation and user-experience records. The three kinds are reuse-center interactions, operation
 * records (DesignerOperateVis) and user-experience records (DesignerFvsUx). The static block
 * registers both record classes with the design recorder when this class is first initialised,
 * before any record method can run. Each public method catches every Throwable, so recording
 * passes no error back to its caller.
 */
package com.fr.plugin.wysiwyg.focuspoint;

import com.fr.design.DesignerEnvManager;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.json.revise.EmbedJson;
import com.fr.plugin.cloud.analytics.designer.record.DesignRecorderProvider;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.focuspoint.reuse.ReuseCenterInteraction;
import com.fr.plugin.wysiwyg.focuspoint.reuse.ReuseFocusPointHelper;
import com.fr.stable.StringUtils;

public class FineVisFocusPointHelper4Designer {

    static {
        DesignRecorderProvider.getRecorder().register(DesignerFvsUx.class);
        DesignRecorderProvider.getRecorder().register(DesignerOperateVis.class);
    }

    /**
     * Normalises the payload to a JSONObject. It first parses the payload's string form, and if
     * that is not valid JSON it encodes the object with EmbedJson.
     */
    private static Object filterFocusPoint(FocusPointType type, Object focusInfo) {
        JSONObject filterFocusInfo;
        try {
            filterFocusInfo = new JSONObject(focusInfo.toString());
        } catch (JSONException e) {
            filterFocusInfo = new JSONObject(EmbedJson.encode(focusInfo));
        }

        return filterFocusInfo;
    }

    public static void recordDesignFocusPoint(String focusPointId, Object focusInfo, DuchampTemplate template){
        recordDesignFocusPoint(focusPointId, focusInfo, template, false);
    }

    /**
     * 记录设计器中的埋点
     *
     */
    public static void recordDesignFocusPoint(String focusPointId, Object focusInfo, DuchampTemplate template, boolean saveDirectly) {
        try {
            FocusPointType type = FocusPointType.parse(focusPointId);
            if (type == FocusPointType.UNDEFINED) {
                return;
            }
            // Reuse-center interactions are checked before the template, so they are recorded even
            // when template is null.
            if (type.isReuseCenterInteraction()) {
                ReuseFocusPointHelper.recordReuseFocusPoint(new ReuseCenterInteraction(filterFocusPoint(type, focusInfo).toString()));
                return;
            }
            if (template == null) {
                return;
            }
            String templateId = template.getTemplateID();
            Object filterFocusInfo = filterFocusPoint(type, focusInfo);
            // Without a template id, the raw unfiltered info is handed to the current designer
            // object instead of being submitted. saveDirectly=true skips this branch and submits
            // with the empty id.
            if (StringUtils.isEmpty(templateId) && !saveDirectly) {
                DesignerUtils.getCurrentJDuchamp().addFocusPointWithoutTemplateID(focusPointId, focusInfo);
                return;
            } else if (type.isDesignerOperateVis()) {
                String userId = DesignerEnvManager.getEnvManager().getDesignerLoginUid() + "";
                String forkId = template.fvsCompatibleGetForkId();
                DesignerOperateVis focus = new DesignerOperateVis(userId, templateId, focusPointId, focusInfo.toString(), forkId);
                FvsDesignMetric.INSTANCE.submit(focus);
                return;
            }

            DesignerFvsUx focus = new DesignerFvsUx(templateId, template.fvsCompatibleGetForkId(),filterFocusInfo.toString());
            FvsDesignMetric.INSTANCE.submit(focus);

        } catch (Throwable ignore) {
        }

    }

    /**
     * 记录设计器中不关联模板的埋点
     */
    public static void recordDesignFocusPointWithoutTemplate(String focusPointId, Object focusInfo) {
        try {
            FocusPointType type = FocusPointType.parse(focusPointId);
            // Types needing template information, and operation records, are dropped because no
            // template is available; the rest are sent with null template and fork ids.
            if (type == FocusPointType.UNDEFINED || type.isTemplateInfo() || type.isDesignerOperateVis()) {
                return;
            }
            Object filterFocusInfo = filterFocusPoint(type, focusInfo);
            DesignerFvsUx focus = new DesignerFvsUx(null,null, filterFocusInfo.toString());
            FvsDesignMetric.INSTANCE.submit(focus);
        } catch (Throwable ignore) {
        }
    }

}
