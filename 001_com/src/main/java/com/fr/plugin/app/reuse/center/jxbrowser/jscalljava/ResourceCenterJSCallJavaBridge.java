/*
 * Exposes Java operations to the resource-center page's JavaScript, since each @JsAccessible
 * method can be called from the page. Most methods forward to the
 * ResourceCenterJSCallJavaBridgeService singleton, ReuseAppJSCallJavaBridgeHelper or
 * ReuseCenterJavaCallJSBridgeV7. Asynchronous calls take the page's resolve and reject JsFunctions
 * and hand them on unchanged, so the page's promise settles wherever the delegate invokes them.
 * The class has no fields, so it keeps no state between calls.
 */
package com.fr.plugin.app.reuse.center.jxbrowser.jscalljava;

import com.lorbenex.resource.center.bridge.shop.ShopUtils;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.app.reuse.center.jxbrowser.javacalljs.ReuseCenterJavaCallJSBridgeV7;
import com.fr.plugin.app.reuse.center.service.ResourceCenterJSCallJavaBridgeService;
import com.fr.plugin.app.reuse.center.utils.ReuseAppJSCallJavaBridgeHelper;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava.JSCallJavaBridgeHelper;
import com.teamdev.jxbrowser.js.JsAccessible;
import com.teamdev.jxbrowser.js.JsFunction;
import com.teamdev.jxbrowser.js.JsObject;

import java.util.Map;

/**
 * 资源中心 JS call Java ipc
 *
 */
public class ResourceCenterJSCallJavaBridge implements ReuseCenterJSCallJavaBridgeProvider{

    @Override
    @JsAccessible
    public void registerReuseIpc(JsObject editor) {
        // Hands the page's editor JsObject to the Java-to-JS bridge singleton; this class keeps no
        // reference to it.
        ReuseCenterJavaCallJSBridgeV7.getInstance().registerReuseIpc(editor);
    }

    @Override
    @JsAccessible
    public String getUserName() {
        return ResourceCenterJSCallJavaBridgeService.getInstance().getUserName();
    }

    @Override
    @JsAccessible
    public String onlyGetLoginUserName() {
        return ResourceCenterJSCallJavaBridgeService.getInstance().onlyGetLoginUserName();
    }

    @Override
    @JsAccessible
    public void showAppContent(String data, JsFunction resolve, JsFunction reject) {
        ReuseAppJSCallJavaBridgeHelper.showAppContent(data, resolve, reject);
    }

    @Override
    @JsAccessible
    public void downloadReuseFromShop(String data, final JsFunction resolve, final JsFunction reject) {
        ResourceCenterJSCallJavaBridgeService.getInstance().downloadReuseFromShop(data, resolve, reject);
    }

    @Override
    @JsAccessible
    public void getSthFromShop(String url, String params, final JsFunction resolve, final JsFunction reject) {
        ResourceCenterJSCallJavaBridgeService.getInstance().getSthFromShop(url, params, resolve, reject);
    }

    @Override
    @JsAccessible
    public String getReuseEnvInfo() {
        return ResourceCenterJSCallJavaBridgeService.getInstance().getReuseEnvInfo();
    }

    @Override
    @JsAccessible
    public void error(String error) {
        // Page-side errors reach the designer log as a plain message string, with no exception or
        // stack trace attached.
        FineLoggerFactory.getLogger().error(error);
    }

    @Override
    @JsAccessible
    public String getLocale() {
        return ResourceCenterJSCallJavaBridgeService.getInstance().getLocale();
    }

    @Override
    @JsAccessible
    public void recordFocusPoint(String id, JsObject jsObject) {
        // The JsObject is first flattened into a Map through the overridable jsObject2Map hook,
        // and the focus point is saved with null as the third argument.
        DesignerUtils.saveFocusPoint(id, jsObject2Map(jsObject), null);
    }

    @Override
    @JsAccessible
    public void submitMarketMetric(String metricBeanJson) {
        ResourceCenterJSCallJavaBridgeService.getInstance().submitMarketMetric(metricBeanJson);
    }

    @Override
    @JsAccessible
    public String getReuseUsedEnvInfo(){
        // Builds a two-key JSON object, "username" from onlyGetLoginUserName above and "uid" from
        // ShopUtils.getUserId(), and returns its serialised text, so the page receives a string to
        // parse rather than an object.
        JSONObject jo = new JSONObject();
        jo.put("username", onlyGetLoginUserName());
        jo.put("uid", ShopUtils.getUserId());
        return jo.toString();
    }

    /**
     * Conversion hook used by recordFocusPoint; it is protected so a subclass can change how
     * JsObject entries become a Map, and by default it delegates to JSCallJavaBridgeHelper.
     */
    protected Map jsObject2Map(JsObject jsObject) {
        return JSCallJavaBridgeHelper.jsObject2Map(jsObject);
    }
}
