/*
 * Adapts the shared JS-to-Java bridge to the browser's JsObject and JsFunction types, so pages in
 * the embedded browser can call into the designer. Shop requests, reuse downloads and reuse
 * applies go to JSCallJavaBridgeHelper along with the page's resolve and reject functions. The
 * memory warning is built on the Swing event thread and answers through a JS callback. Backups run
 * on their own thread, so the browser call returns at once.
 */
package com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava;

import com.fr.concurrent.FineExecutors;
import com.fr.design.dialog.FineJOptionPane;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.DesignerContext;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.ContextUtils;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.io.fvs.edit.AnalysisFileHelper;
import com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava.shop.FVSShopUtils;
import com.fr.plugin.wysiwyg.report.JDuchamp;
import com.teamdev.jxbrowser.js.JsFunction;
import com.teamdev.jxbrowser.js.JsObject;

import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class JSCallJavaBridgeV7 extends AbstractJSCallJavaBridge<JsObject, JsFunction> {

    public JSCallJavaBridgeV7(JDuchamp duchamp) {
        super(duchamp);
    }

    @Override
    protected void invoke(JsFunction function, Object... objects) {
        function.invoke(null, objects);
    }

    @Override
    protected Map jsObject2Map(JsObject jsObject) {
        return JSCallJavaBridgeHelper.jsObject2Map(jsObject);
    }

    @Override
    public JSONArray jsObject2array(JsObject jsObject) {
        JSONArray jsonArray = JSONArray.create();
        // Values are taken in the order ownPropertyNames returns the names, and a property with no
        // value becomes null in the array.
        for (String key : jsObject.ownPropertyNames()) {
            Object value = jsObject.property(key).orElse(null);
            jsonArray.put(value);
        }
        return jsonArray;
    }

    @Override
    public String getReuseUsedEnvInfo() {
        JSONObject jo = new JSONObject();
        // Returns a JSON string with username and uid; in overseas shop mode the name comes from
        // the designer config key username_ov instead of the logged-in user.
        jo.put("username",
                ContextUtils.useOverseasShop() ? DesignerUtils.getFvsDesignerConfig("username_ov") : onlyGetLoginUserName());
        jo.put("uid", FVSShopUtils.getUserId());
        return jo.toString();
    }

    @Override
    public void getSthFromShop(String url, String params, JsFunction resolve, JsFunction reject) {
        JSCallJavaBridgeHelper.getSthFromShop(url, params,resolve, reject);
    }

    @Override
    public void postToShop(String url, Integer id, String params, JsFunction resolve, JsFunction reject) {
        JSCallJavaBridgeHelper.postToShop(url, id, params, resolve, reject);
    }

    @Override
    public void downloadReuseFromShop(String data, JsFunction resolve, JsFunction reject) {
        JSCallJavaBridgeHelper.downloadReuseFromShop(data, resolve, reject);
    }

    @Override
    public void applyReuseFromShop(String data, JsFunction resolve, JsFunction reject) {
        JSCallJavaBridgeHelper.applyReuseFromShop(data, resolve, reject);
    }

    @Override
    public void oomWarn(String totalJSHeapSize, String jsHeapSizeLimit, JsFunction callback) {
        SwingUtilities.invokeLater(() -> {
            Object[] options = {Toolkit.i18nText("Fine-Design_Basic_Button_OK"), Toolkit.i18nText("FR-Plugin_Duchamp_No_Prompt")};
            // The message gets the heap limit as its first argument and the used total as its
            // second; the no-prompt button is the default choice.
            int returnVal = FineJOptionPane.showConfirmDialog(DesignerContext.getDesignerFrame(), Toolkit.i18nText(oomMsgKey(), new Object[] {jsHeapSizeLimit, totalJSHeapSize}), Toolkit.i18nText("Fine-Design_Report_Warning"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
            // Result index 1 is the no-prompt button; any other result, including the first
            // button, reports ok to the page.
            invoke(callback, new Object[]{returnVal == 1 ? "noPrompt" : "ok"});
        });
    }

    /**
     * COMMON mode picks the Calder wording of the warning; every other mode gets the general
     * wording.
     */
    private static String oomMsgKey() {
        JDuchamp.Mode mode = DesignerUtils.getCurrentJDuchamp().getCurrentMode();
        if (mode == JDuchamp.Mode.COMMON) {
            return "FR-Plugin_Duchamp_Calder_OOM_Waring";
        } else {
            return "FR-Plugin_Duchamp_OOM_Waring";
        }
    }

    @Override
    public void backupStore() {
        // Skipped when version control with auto-save support is on outside legacy mode; otherwise
        // the current store is read and written to a backup file on a new thread named
        // backupStore.
        if (DesignerUtils.isVcsEnableAndNotLegacyModeAndAutoSaveSupport()) {
            return;
        }
        FineExecutors.newThread(new Runnable() {
            @Override
            public void run() {
                AnalysisFileHelper.generateBackupStoreFile(DesignerUtils.getJavaCallJSBridge().currentStore());
            }
        }, "backupStore").start();
    }
}
