/*
 * Bridge for the template edit page. It returns the current template's app info as JSON, marks the
 * reuse guide as done, and opens links in the system browser. getTemplateAppInfo resolves the
 * template from the history cache on every call, so its result always follows whichever template
 * is being edited.
 */
package com.fr.plugin.app.reuse.center.jxbrowser.jscalljava.edit;

import com.fr.design.file.HistoryTemplateListCache;
import com.fr.design.utils.BrowseUtils;
import com.fr.json.JSONObject;
import com.fr.plugin.app.reuse.center.jxbrowser.jscalljava.BaseTemplateJSCallJavaBridge;
import com.fr.plugin.app.reuse.utils.AppShareDesignerUtils;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.report.JDuchamp;
import com.talmeria.plugin.app.reuse.core.service.bridge.ReuseGuideServiceBridge;
import com.talmeria.plugin.app.reuse.utils.CompatibleHelper;
import com.talmeria.plugin.app.reuse.utils.ReuseUserUtils;
import com.teamdev.jxbrowser.js.JsAccessible;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class EditTemplateJSCallJavaBridge extends BaseTemplateJSCallJavaBridge {
    public static final String APP_MARKET_URL = "https://app-market.example/";

    public EditTemplateJSCallJavaBridge(JDuchamp duchamp) {
        super(duchamp);
    }

    @JsAccessible
    public String getTemplateAppInfo() {
        // When no Duchamp template is resolved here, the method skips the block below and returns
        // an empty object, "{}".
        DuchampTemplate duchampTemplate = DesignerUtils.getCurrentEditingDuchampTemplate(HistoryTemplateListCache.getInstance().getCurrentEditingTemplate());

        JSONObject jsonObject = JSONObject.create();
        if (duchampTemplate != null) {
            byte[] bytes = DuchampIO.EDIT_CACHE.readFully(duchampTemplate.getTplPath(), "app_info.json");
            if (bytes != null && bytes.length > 0) {
                jsonObject = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
            }
            // The guide fields are left out only when both conditions hold: the cached
            // app_info.json yielded nothing (missing, zero bytes, or an empty object) and the
            // template has no ResourceCenter mark. Either condition alone is enough for
            // "needGuide" and "supportReplaceDataset" to be added.
            if (jsonObject.isEmpty() && duchampTemplate.getAttrMark("ResourceCenter") == null) {
                return jsonObject.toString();
            }
            jsonObject.put("needGuide", ReuseGuideServiceBridge.getInstance().needGuide(ReuseUserUtils.getDesignerLoginName()));

            jsonObject.put("supportReplaceDataset", CompatibleHelper.supportReplaceDataset());
        }

        return jsonObject.toString();
    }

    @JsAccessible
    public void completeReuseGuide(String reuseName) {
        // The guide is recorded as complete for the designer login name only when the current
        // template counts as an app template; otherwise the call does nothing.
        if (AppShareDesignerUtils.isAppTemplate()) {
            ReuseGuideServiceBridge.getInstance().completeGuide(ReuseUserUtils.getDesignerLoginName());
        }
    }

    @JsAccessible
    public void openMarketOnBrowser() {
        BrowseUtils.browser(APP_MARKET_URL);
    }

    @JsAccessible
    public void browser(String url) {
        // A URL opens only if isWebUrl accepts it. Null, blank or other schemes such as file: are
        // dropped silently, with no error sent to the page.
        if (isWebUrl(url)) {
            BrowseUtils.browser(url);
        }
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
