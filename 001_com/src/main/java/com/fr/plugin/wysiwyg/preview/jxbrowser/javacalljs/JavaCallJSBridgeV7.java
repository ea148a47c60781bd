/*
 * Bridges the Java designer to a JavaScript editor running in a JxBrowser page: JS handles
 * registered from the page are kept in fields, and almost every call first checks through
 * isAvailableJsObject that the handle and its browser are still open. Synchronous reads go through
 * commonCall, which yields null when the handle is dead or the call throws, so callers turn null
 * into empty objects, false, empty maps or null. Calls whose JS side returns a promise block the
 * calling thread until it settles, either through waitJsPromiseDone or a CountDownLatch released
 * in finallyExecute. A few operations run script through the current edit pane's executeJavaScript
 * instead of the editor handle. Until registerIpc supplies the editor, editor-based calls do
 * nothing, return defaults, or throw JxbNotAvailableException.
 */
package com.fr.plugin.wysiwyg.preview.jxbrowser.javacalljs;

import com.fr.chart.chartattr.ChartCollection;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.json.revise.EmbedJson;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.chart.ChartEditDialogHelper;
import com.fr.plugin.wysiwyg.clipboard.FvsClipboard;
import com.fr.plugin.wysiwyg.common.ColorUtils;
import com.fr.plugin.wysiwyg.preview.DuchampTemplateEditPane;
import com.fr.plugin.wysiwyg.preview.jxbrowser.JxbNotAvailableException;
import com.fr.plugin.wysiwyg.report.DuchampChartCollection;
import com.fr.plugin.wysiwyg.theme.ThemeConfig;
import com.fr.plugin.wysiwyg.web.bean.theme.ThemeChartWidgetContent;
import com.fr.plugin.wysiwyg.web.controller.DuchampRequestHelper;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.combination.Pair;
import com.fr.third.fasterxml.jackson.core.JsonProcessingException;
import com.fr.third.jgroups.util.UUID;
import com.teamdev.jxbrowser.Closeable;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.js.JsFunction;
import com.teamdev.jxbrowser.js.JsObject;
import com.teamdev.jxbrowser.js.JsPromise;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Java 调用 JS （Duchamp）
 */
public class JavaCallJSBridgeV7 implements JavaCallJSBridgeProvider<JsObject, JsFunction> {
    /**
     * Main editor handle set by registerIpc; most methods target it, and while it is null they do
     * nothing or return their defaults.
     */
    private JsObject editor;
    private JsObject editingChartWidget;
    /**
     * Widget handle used only by fireEditingWidgetOnChange.
     */
    private JsObject currentCalderWidget;
    /**
     * JS callback invoked by setWorkBookVersion with a fresh random value each time.
     */
    private JsFunction currentCPTVersionChangeFunction;


    @Override
    public void registerIpc(JsObject editorObj) {
        // The editor is stored before this bridge is handed to the clipboard, so any call made
        // back on the bridge already sees the new editor.
        this.editor = editorObj;
        FvsClipboard.getInstance().updateDuchampClipboardIFNeed(this);
    }

    @Override
    public void registerEditingChart(JsObject widget) {
        this.editingChartWidget = widget;
    }

    @Override
    public void registerCPTVersionChangeFunction(JsFunction function) {
        currentCPTVersionChangeFunction = function;
    }

    @Override
    public void registerEditingWidget(JsObject widget) {
        this.currentCalderWidget = widget;
    }

    /**
     * 执行 js 方法 同步返回结果, 等待执行完成
     *
     * @param jsFunction 要执行的调用
     * @param <T>        方法结果类型
     * @return 方法执行结果
     */
    private <T> T commonCall(JsObject jsObject, final Callable<T> jsFunction) {
        // Null is returned both for an unavailable handle and for any exception (logged as a
        // warning), so callers cannot tell a failure from a JS result of null.
        if (!isAvailableJsObject(jsObject)) {
            return null;
        }
        try {
            return jsFunction.call();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
            return null;
        }
    }

    /**
     * 执行 js 方法 同步返回结果, 等待执行完成
     *
     * @param functionName 方法名称
     * @param <T>          方法结果类型
     * @return 方法执行结果
     */
    private <T> T commonCall(JsObject jsObject, final String functionName) {
        // The JS method is called with no arguments; because T is erased, a wrong result type
        // surfaces as a ClassCastException at the caller's cast, outside this try block.
        return commonCall(jsObject, () -> jsObject.call(functionName));
    }

    /**
     * Unlike commonCall, exceptions thrown by the runnable are not caught and reach the caller.
     */
    private void commonCallWithoutReturn(JsObject jsObject, final Runnable runnable) {
        if (!isAvailableJsObject(jsObject)) {
            return;
        }
        runnable.run();
    }

    @Override
    public boolean isDisposed() {
        return isBrowserDisposed(editor);
    }

    /**
     * A missing handle, frame or browser all count as disposed; otherwise the browser's own closed
     * state decides.
     */
    private static boolean isBrowserDisposed(JsObject jsObject) {
        if (jsObject == null || jsObject.frame() == null) {
            return true;
        }
        Frame frame = jsObject.frame();
        if (frame != null && frame.browser() != null) {
            return frame.browser().isClosed();
        } else {
            return true;
        }
    }

    @Override
    public void rename(String newName) {
        commonCallWithoutReturn(editor, () -> editor.call("rename", newName));
    }


    /**
     * 请求资源并刷新资源路径
     * @param oldName 旧的资源路径
     * @param newName 新的资源路径
     */
    @Override
    public void reloadEnv(String oldName, String newName) {
        if (isAvailableJsObject(editor)) {
            // The current base URL is read from the edit pane's page, not through the editor
            // handle.
            Object resourceBaseUrl = DesignerUtils.getCurrentDuchampEditPane().executeJavaScript("Van.editOverrideFunction.resourceBaseUrl()");
            if (resourceBaseUrl instanceof String) {
                // 资源路径中的模板路径为两次编码后的形式
                String newPath = DuchampRequestHelper.encodeURLTwice(newName);
                String oldPath = DuchampRequestHelper.encodeURLTwice(oldName);
                resourceBaseUrl= ((String) resourceBaseUrl).replaceAll(oldPath, newPath);
                // A fresh JS object holding resourceBaseUrl and tplPath is created inside the page
                // and then passed to the editor's reloadEnv; escaping keeps a quote in either
                // value from ending the string literal.
                Object newEnv = DesignerUtils.getCurrentDuchampEditPane().executeJavaScript(String.format("var __env__ = {};__env__.resourceBaseUrl='%s';__env__.tplPath='%s';__env__", escapeJsString((String) resourceBaseUrl), escapeJsString(newName)));
                commonCallWithoutReturn(editor, () -> editor.call("reloadEnv", newEnv));
            }
            // A non-string result is written unquoted through String.valueOf, so a null base URL
            // reaches the script as the JS literal null; this refresh runs even when reloadEnv was
            // skipped.
            String resourceBaseUrlArg = resourceBaseUrl instanceof String
                    ? "'" + escapeJsString((String) resourceBaseUrl) + "'"
                    : String.valueOf(resourceBaseUrl);
            DesignerUtils.getCurrentDuchampEditPane().executeJavaScript(String.format("Van.preview.refreshResourcePathWhenRename(%s)", resourceBaseUrlArg));
        }
    }

    /**
     * 转义后可安全放入 js 单引号字符串中
     */
    private static String escapeJsString(String value) {
        // Backslashes are doubled first so the backslashes added by the later replacements are not
        // doubled again; for example a'b becomes a\'b, and a line break becomes the two characters
        // \n.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * 通知服务器刷新数据
     */
    @Override
    public void syncData2Server(String method, String dataModel) {
        DuchampTemplateEditPane currentDuchampEditPane = DesignerUtils.getCurrentDuchampEditPane();
        if (currentDuchampEditPane != null) {
            // The function is looked up by evaluating its path in the page and invoked with itself
            // as the this value.
            JsFunction function = (JsFunction)(currentDuchampEditPane.executeJavaScript("Van.preview.syncData2Server"));
            function.invoke(function, method, dataModel);
        }
    }

    @Override
    public String getSessionID() {
        DuchampTemplateEditPane editPane = DesignerUtils.getCurrentDuchampEditPane();
        if (editPane != null) {
            JsFunction function = (JsFunction) (DesignerUtils.getCurrentDuchampEditPane().executeJavaScript("FR.SessionMgr.getSessionID"));

            // With no edit pane open an empty string is returned instead of a session ID.
            return (String) function.invoke(function);
        }
        return "";
    }

    @Override
    public JSONObject getThemeColors() {
        Object o = commonCall(editor, "getThemeColors");
        // A null or empty result gives an empty JSONObject; anything else must be JSON text or the
        // constructor fails.
        if (o == null || StringUtils.isEmpty(o.toString())) {
            return new JSONObject();
        }
        return new JSONObject(o.toString());
    }

    @Override
    public ThemeChartWidgetContent getThemeChartConfig() {
        ThemeChartWidgetContent chartWidgetContent = null;
        Object o = commonCall(editor, "getThemeChartConfig");
        if (o == null) {
            return chartWidgetContent;
        }
        try {
            // The JSON string is mapped onto the bean with the shared Jackson mapper; a parse
            // failure is logged and null is returned.
            chartWidgetContent = EmbedJson.MAPPER.readValue(o.toString(), ThemeChartWidgetContent.class);
        } catch (JsonProcessingException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return chartWidgetContent;
    }

    @Override
    public void fireTplModified(boolean modified) {
        commonCallWithoutReturn(editor, () -> editor.call("setModified", modified));
    }

    @Override
    public Color currentStoryBack() {
        String color = (String) commonCall(editor, "currentStoryBack");
        if (color == null) {
            return null;
        }
        // The string from JS is parsed including its alpha channel; an unavailable editor yields
        // null.
        return ColorUtils.parseColorWithAlpha(color);
    }

    @Override
    public boolean isDark() {
        // Boolean.TRUE.equals maps null or any non-boolean result to false.
        return Boolean.TRUE.equals(commonCall(editor, "isDark"));
    }

    @Override
    public boolean storeIsChanged() {
        return Boolean.TRUE.equals(commonCall(editor, "storeIsChanged"));
    }

    @Override
    public String currentStore() {
        // Unlike most getters here, an unavailable editor raises JxbNotAvailableException rather
        // than returning null.
        if (isAvailableJsObject(editor)) {
            return (String) commonCall(editor, "getStoreSnapshot");
        } else {
            throw new JxbNotAvailableException();
        }
    }

    @Override
    public JSONObject currentFocusPoint() {
        Object result = commonCall(editor, "getFocusPoint");
        // The JS side may answer with a promise; the first resolved value is used after waiting at
        // most one minute, and if the callback never sets it the result stays null and an empty
        // object is returned.
        if (result instanceof JsPromise) {
            final AtomicReference<Object> resultRef = new AtomicReference<>();
            JavaCallJSBridge.waitJsPromiseDone((JsPromise) result, 1, TimeUnit.MINUTES, objects -> {
                resultRef.set(objects[0]);
            });
            result = resultRef.get();
        }

        if (result == null) {
            return new JSONObject();
        }
        return new JSONObject(result.toString());
    }

    @Override
    public String getResourceDetails() {
        if (isAvailableJsObject(editor)) {
            return (String) commonCall(editor, "getResourceDetails");
        } else {
            throw new JxbNotAvailableException();
        }
    }

    @Override
    public void setCustomChartWidgetTriggers(JSONArray chartWidgetTriggers) {
        // The JS method name differs from this method's name, and the array is sent as JSON text.
        commonCallWithoutReturn(editor, () -> editor.call("setCustomChartWidgetCharts", chartWidgetTriggers.toString()));
    }

    @Override
    public void fireEditingWidgetOnChange() {
        // The result is discarded; commonCall is used so that a failing onChange is logged rather
        // than thrown.
        commonCall(currentCalderWidget, "onChange");
    }

    @Override
    public void setWorkBookVersion() {
        // A JsFunction is also a JsObject, so the same liveness check applies; it is invoked with
        // no this value and a new random UUID string each time.
        if (isAvailableJsObject(currentCPTVersionChangeFunction)) {
            currentCPTVersionChangeFunction.invoke(null, UUID.randomUUID().toStringLong());
        }
    }

    @Override
    public void setChartWidgetValue(ChartCollection chartCollection, String widgetName) {
        DuchampChartCollection duchampChartCollection = new DuchampChartCollection(chartCollection);
        // A null widget name falls back to the current widget file name.
        if (widgetName == null) {
            widgetName = DesignerUtils.getCurrentJDuchamp().getCurrentWidgetFileName();
        }

        // The chart is written to file first, then the editor's triggers are updated, and only
        // then is the editing widget refreshed.
        duchampChartCollection.saveAndWrite2File(widgetName, DesignerUtils.getCurrentTemplatePath(DesignerUtils.getCurrentJDuchamp()));
        JavaCallJSBridge.setCustomChartWidgetTriggers(chartCollection, this);
        refreshEditingWidget();
    }

    public void refreshEditingWidget() {
        if (isAvailableJsObject(editor)) {
            // 标记本次更新为刷新操作
            JsObject options = (JsObject) (editor.frame().executeJavaScript("var __props__ = {};__props__"));
            options.putProperty("_refresh", true);
            commonCallWithoutReturn(editor, () -> editor.call("refreshEditingWidget", options));
        }
    }

    @Override
    public Pair<Rectangle, Float> getChartConfigPanelRect() {
        if (isAvailableJsObject(editor)) {
            // Null comes back both when the JS call yields nothing and when the editor is
            // unavailable; otherwise the JSON is turned into a rectangle and scale pair by the
            // helper.
            Object o = commonCall(editor, "getChartConfigPanelRect");
            if (o == null) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(o.toString());
            return ChartEditDialogHelper.parseJsObjectToPair(jsonObject);
        }

        return null;
    }

    @Override
    public boolean isAvailableJsObject(JsObject jsObject) {
        if (jsObject == null || isBrowserDisposed(jsObject)) {
            return false;
        }

        // Beyond the browser check, a handle that is itself Closeable must not be closed.
        if (jsObject instanceof Closeable) {
            Closeable closeable = (Closeable) jsObject;
            return !closeable.isClosed();
        }

        return true;
    }

    @Override
    public void setTheme(ThemeConfig theme) {
        commonCallWithoutReturn(editor, () -> editor.call("setTheme", theme.toJson().toString()));
    }

    @Override
    public Rectangle getWidgetRectangle(String id) {
        Object o = commonCall(editor, () -> editor.call("getWidgetRectangle", id));
        if (o != null) {
            JSONObject jsonObject = new JSONObject(o.toString());
            // The JS result is JSON with left, top, width and height; with no result an empty
            // Rectangle at 0,0 of size 0x0 is returned.
            return new Rectangle(jsonObject.getInt("left"), jsonObject.getInt("top"), jsonObject.getInt("width"), jsonObject.getInt("height"));
        }

        return new Rectangle();
    }

    @Override
    public Pair<Map<String, String>, Map<String, String>> getWidget4ECLink() {
        // Two inverse maps are filled from the same list; with duplicate names, such as
        // [{name:a,id:1},{name:a,id:2}], the later entry wins in nameAndIDMap giving {a:2}, while
        // idAndNameMap keeps {1:a, 2:a}.
        Map<String, String> nameAndIDMap = new HashMap<>();
        Map<String, String> idAndNameMap = new HashMap<>();
        Object o = commonCall(editor, "getWidget4ECLink");
        if (o == null) {
            return new Pair<>(nameAndIDMap, idAndNameMap);
        }
        JSONArray jsonArray = new JSONArray(o.toString());
        int len = jsonArray.length();
        for (int i = 0; i < len; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            String name = jsonObject.optString("name");
            String id = jsonObject.optString("id");
            nameAndIDMap.put(name, id);
            idAndNameMap.put(id, name);

        }
        return new Pair<>(nameAndIDMap, idAndNameMap);
    }



    /**
     * Extra info {"copyFromMem":true} built once and shared by every clipboard update.
     */
    private static final String COPY_PASTE_FRM_WIDGET_EXTRA_INFO = new JSONObject().put("copyFromMem", true).toString();
    private static final String COPY_PASTE_FRM_WIDGET_TYPE = "widget";

    @Override
    public void updateDuchampClipboard4FRM(String widgetData) {
        if (isAvailableJsObject(editor)) {
            // The browser is focused before the editor's clipboard is updated.
            editor.frame().browser().focus();
            commonCallWithoutReturn(editor, () -> editor.call("updateClipboard", COPY_PASTE_FRM_WIDGET_TYPE, widgetData, COPY_PASTE_FRM_WIDGET_EXTRA_INFO));
        }
    }

    @Override
    public void setParameterConfig(String s) {
        commonCallWithoutReturn(editor, () -> editor.call("setParameterConfig", s));
    }

    @Override
    public void onTemplateVisible() {
        commonCall(editor, "onTemplateVisible");
    }

    @Override
    public void changeDatasetName(String from, String to, JSONObject datasets) {
        commonCallWithoutReturn(editor, () -> editor.call("changeDatasetName", from, to, datasets));
    }

    @Override
    public List<String> getUseTables() {
        List<String> tables = new ArrayList<>();
        // The latch is counted down in finallyExecute, so await returns whether the promise
        // resolves or rejects; the promise is closed when the try block ends.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        if (isAvailableJsObject(editor)) {
            try (JsPromise jsPromise = (JsPromise) editor.call("getUseTables")) {
                jsPromise.then(objects -> {
                            // Only a collection in the first resolved value is used; each element
                            // is stored through String.valueOf, and any other result leaves the
                            // list empty.
                            if (objects.length > 0 && objects[0] instanceof Collection) {
                                Collection<?> collection = (Collection<?>) objects[0];
                                collection
                                        .forEach(o -> tables.add(String.valueOf(o)));
                            }
                            return null;
                        })
                        .finallyExecute(object -> {
                            countDownLatch.countDown();
                            return null;
                        });

                try {
                    countDownLatch.await();
                } catch (InterruptedException exception) {
                    throw new RuntimeException(exception);
                }
            }
        }
        return tables;
    }

    @Override
    public boolean replaceTables(String replaceInfoStr) {
        if (isAvailableJsObject(editor)) {

            CountDownLatch countDownLatch = new CountDownLatch(1);
            // A one-element array lets the callback record the outcome; a rejected promise leaves
            // it false.
            final boolean[] success = {false};
            try (JsPromise jsPromise = (JsPromise) editor.call("replaceTables", replaceInfoStr)) {
                jsPromise.then(objects -> {
                            success[0] = Boolean.parseBoolean(String.valueOf(objects[0]));
                            return null;
                        })
                        .finallyExecute(object -> {
                            countDownLatch.countDown();
                            return null;
                        });

                try {
                    countDownLatch.await();
                } catch (InterruptedException exception) {
                    throw new RuntimeException(exception);
                }
            }
            // Success is the resolved value read as a boolean string, so only true (any case)
            // counts; an unavailable editor skips the call and reports true.
            return success[0];
        }
        return true;
    }

    @Override
    public Map<String, Object> getGlobalParameterValue(List<String> keys) {
        Map<String, Object> variableValue = new HashMap<>();
        // Only requested keys that exist as properties on the returned JS object are copied;
        // absent keys are left out, and a null result gives an empty map.
        JsObject obj = commonCall(editor, () -> (JsObject) editor.call("getGlobalParameterValue", keys));
        if (obj != null) {
            keys.forEach(s -> obj.property(s).ifPresent(o -> variableValue.put(s, o)));
        }
        return variableValue;
    }

    @Override
    public String getPrecomputeAttributes() {
        return (String) commonCall(editor, "getPreCalculateRelatedInfo");
    }

    @Override
    public void pasteWidgetFromClipboard(int x, int y) {
        // Coordinates are sent as the JSON text {"coordinateX":x,"coordinateY":y}, after which the
        // calling thread blocks for a fixed second.
        commonCallWithoutReturn(editor, () -> editor.call("pasteWidgetFromClipboard", JSONObject.create().put("coordinateX", x).put("coordinateY", y).toString()));
        try {
            // 等待前端完成粘贴
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // An interrupted wait is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void removeComponent(String componentId) {
        // The JS side names this operation deleteWidget.
        commonCallWithoutReturn(editor, () -> editor.call("deleteWidget", componentId));
    }

    @Override
    public String getCurrentStoryId() {
        // An unavailable editor raises JxbNotAvailableException rather than returning null.
        if (isAvailableJsObject(editor)) {
            return (String) commonCall(editor, "getCurrentStoryId");
        } else {
            throw new JxbNotAvailableException();
        }
    }
}
