package com.fr.plugin.app.reuse.center.jxbrowser.jscalljava;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.json.JSONObject;
import com.fr.json.revise.DecodeException;
import com.fr.json.revise.EmbedJson;
import com.fr.plugin.app.reuse.center.service.ResourceCenterJSCallJavaBridgeService;
import com.fr.plugin.wysiwyg.focuspoint.FineVisFocusPointHelper4Designer;
import com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava.JSCallJavaBridgeV7;
import com.fr.plugin.wysiwyg.report.JDuchamp;
import com.teamdev.jxbrowser.js.JsAccessible;

import java.util.Map;

/**
 * 模板界面使用的 JS 调用 java trait
 *
 */
public class BaseTemplateJSCallJavaBridge extends JSCallJavaBridgeV7 {

    /**
     * Kept here because the parent does not expose it, and metric recording needs the current
     * template.
     */
    private final JDuchamp jDuchamp;

    public BaseTemplateJSCallJavaBridge(JDuchamp duchamp) {
        super(duchamp);
        this.jDuchamp = duchamp;
    }

    @JsAccessible
    public void submitMarketMetric(String metricBeanJson) {
        ResourceCenterJSCallJavaBridgeService.getInstance().submitMarketMetric(metricBeanJson);
    }

    @JsAccessible
    public void submitAppShareDesignerMetric(String metricBeanJson) {
        try {
            // Only malformed JSON is caught and logged; the call then records nothing.
            JSONObject jsonObject = JSONObject.mapFrom(EmbedJson.decodeValue(metricBeanJson, Map.class));
            // The "id" entry stays in the payload, where the record reads it too; a missing "id"
            // makes toString throw a NullPointerException, which this catch does not handle.
            String focusPointId = jsonObject.get("id").toString();

            FineVisFocusPointHelper4Designer.recordDesignFocusPoint(focusPointId, jsonObject, jDuchamp.getDuchampTemplate());
        } catch (DecodeException e) {
            AppReuseLogger.getLogger().error(e, e.getMessage());
        }
    }
}
