/*
 * Submits usage metrics when a scene rule is added or deleted. Both record methods build a JSON
 * object with a name and a field entry. They store its string with the act in an
 * AppSceneRuleFocusInfo and pass it to recordFocusPoint, which submits it under ID. Failures are
 * logged as warnings and not rethrown.
 */
package com.talmeria.plugin.app.reuse.focuspoint;

import com.lorbenex.app.reuse.core.entity.ExcelValue;
import com.fr.intelli.record.FocusPoint;
import com.fr.intelli.record.MetricRegistry;
import com.fr.intelli.record.Original;
import com.fr.json.JSONObject;
import com.fr.json.revise.EmbedJson;
import com.fr.log.FineLoggerFactory;

public class AppSceneRuleFocusPointHelper {

    public static final String ID = "FR-F9015";

    public static final String ADD = "add";
    public static final String DELETE = "delete";

    public static void recordAdd(String sceneName, ExcelValue<String> excelValue) {
        try {
            JSONObject content = new JSONObject();
            content.put("name", sceneName);
            // field holds the ExcelValue's head map encoded by EmbedJson; a null excelValue throws
            // here and is caught below.
            content.put("field", EmbedJson.encode(excelValue.getHeadMap()));
            AppSceneRuleFocusInfo info = new AppSceneRuleFocusInfo();
            info.setAct(ADD);
            info.setContent(content.toString());
            recordFocusPoint(info);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }
    }

    public static void recordDelete(String sceneName) {
        try {
            JSONObject content = new JSONObject();
            content.put("name", sceneName);
            // Delete has no columns to report, so field is an empty string, keeping the same keys
            // as add.
            content.put("field", "");
            AppSceneRuleFocusInfo info = new AppSceneRuleFocusInfo();
            info.setAct(DELETE);
            info.setContent(content.toString());
            recordFocusPoint(info);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }
    }

    public static void recordFocusPoint(Object focusPoint) {
        MetricRegistry.getMetric().submit(FocusPoint.create(ID, "", Original.PLUGIN, focusPoint));
    }
}
