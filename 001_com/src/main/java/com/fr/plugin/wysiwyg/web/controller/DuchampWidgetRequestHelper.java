/*
 * Static helpers for widget requests in this package, chosen by the widgetType request parameter.
 * initWidget turns a payload snapshot into a widget on the session's form. createWidgetFile writes
 * a new empty resource into the edit cache and records its file name against the widget.
 * calculateWidget computes an element case and prints it as JSON. Chart and element-case types
 * (CPT, CPT_X) are handled, and any other type falls through to an empty default. All of them
 * share state through the DuchampSessionIDInfo form, whose element-case editors
 * rereadElementCaseIfNeeded loads, renames and recalculates.
 */
package com.fr.plugin.wysiwyg.web.controller;

import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.ExtraClassManager;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.TemplateVisitModeUtils;
import com.fr.plugin.wysiwyg.chart.config.DefaultStyleHelper4CPT;
import com.fr.plugin.wysiwyg.common.WidgetType;
import com.fr.plugin.wysiwyg.component.JSONWidget;
import com.fr.plugin.wysiwyg.component.helper.ElementCaseCollector;
import com.fr.plugin.wysiwyg.component.helper.JSONWidgetHelper;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.report.DuchampElementCaseWidget;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.plugin.wysiwyg.web.backendcompute.ElementCaseExecutor;
import com.fr.plugin.wysiwyg.web.backendcompute.OnlyBackendComputeHelper;
import com.fr.plugin.wysiwyg.web.component.result.ElementCaseResultHelper;
import com.fr.stable.StringUtils;
import com.fr.stable.fun.DataSourcePoolProcessor;
import com.fr.stable.web.SessionLock;
import com.fr.web.utils.WebUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.skywalking.apm.toolkit.trace.Trace;
import org.jetbrains.annotations.Nullable;

public class DuchampWidgetRequestHelper {

    /**
     * Charts are only added as JSON widgets. Element cases are also read from widgetFilePath and
     * have their cached results cleared.
     */
    static void initWidget(HttpServletRequest req, DuchampSessionIDInfo sessionIDInfo) {
        Payload payload = new Payload(req);
        switch (getWidgetType(req)) {
            case ANY_CHART:
                initChart(payload.getSnapshot(), sessionIDInfo);
                break;
            case CPT:
            case CPT_X:
                initCpt(payload.getSnapshot(), payload.getWidgetFilePath(), sessionIDInfo);
                break;
            default:
        }
    }

    /**
     * Returns an array with at most one resource descriptor, and an empty array for other widget
     * types.
     */
    static JSONArray createWidgetFile(HttpServletRequest req, DuchampSessionIDInfo sessionIDInfo) {

        Payload payload = new Payload(req);

        String tplPath = sessionIDInfo.getTplPath();
        JSONArray result = new JSONArray();

        String mainResourceId = WebUtils.getHTTPRequestParameter(req, "mainResourceId");
        if (StringUtils.isEmpty(mainResourceId)) {
            // Without a mainResourceId every call picks a fresh random UUID, so each call names a
            // new file rather than reusing an old one.
            mainResourceId = UUID.randomUUID().toString();
        }

        switch (getWidgetType(req)) {
            case ANY_CHART:
                String chartFileName = JSONWidgetHelper.getChartFileNameFromID(mainResourceId);

                JSONObject chartJson = new JSONObject(payload.getSnapshot());
                JSONWidget chartWidget = new JSONWidget(chartJson);
                // The snapshot is parsed here only to learn the widget id that the new chart file
                // name is recorded against.
                sessionIDInfo.getForm().updateWidgetFilePath(chartWidget.getWidgetID(), chartFileName);

                // The chart resource starts as a zero-byte file in the edit cache.
                JSONObject chartResourceInfo = saveChartWhenEdit(tplPath, chartFileName);

                result.add(chartResourceInfo);
                break;
            case CPT:
            case CPT_X:
                JSONWidget workBook = ElementCaseCollector.generateElementCaseWidgetFromSnapShot(payload.getSnapshot());
                String ecFileName = JSONWidgetHelper.getECFileNameFromID(mainResourceId);
                sessionIDInfo.getForm().updateWidgetFilePath(workBook.getWidgetID(), ecFileName);

                // The workbook widget's name becomes the name stored in the default element case
                // that is saved.
                JSONObject cptResourceInfo = saveCptWhenEdit(tplPath, ecFileName, workBook.getWidgetName());
                result.add(cptResourceInfo);
                break;
            default:
        }

        return result;
    }

    public static String widgetID(HttpServletRequest request) {
        return WebUtils.getHTTPRequestParameter(request, "widgetId");
    }

    private static WidgetType getWidgetType(HttpServletRequest req) {
        String type = WebUtils.getHTTPRequestParameter(req, "widgetType");
        return WidgetType.parse(type);
    }

    /**
     * Returns the session's element-case widget for workBookId. It is loaded from the file when
     * the form lacks it, re-read after a rename, and re-executed only when needRecalculate is set.
     */
    @Trace
    public static DuchampElementCaseWidget rereadElementCaseIfNeeded(HttpServletRequest req, DuchampSessionIDInfo sessionIDInfo, String workBookId, String widgetFilePath,
                                                                     boolean needRecalculate, Map<String, Object> parameterMap, @Nullable String widgetName) {
        DuchampElementCaseWidget duchampElementCaseWidget = sessionIDInfo.getForm().getElementCaseEditorByID(workBookId);
        // A missing editor means the element case has not been read in this session, so it is read
        // from widgetFilePath under the session lock.
        boolean needReread = duchampElementCaseWidget == null;
        if (needReread) {
            duchampElementCaseWidget = rereadECAndAdd2Template(sessionIDInfo, workBookId, widgetFilePath);
        }

        // The comparison ignores case, so a request naming "Sales" for a widget already called
        // "sales" is not treated as a rename. A null or empty widgetName skips the step.
        boolean isRenameCpt = StringUtils.isNotEmpty(widgetName) && !widgetName.equalsIgnoreCase(duchampElementCaseWidget.getEditor().getWidgetName());
        // 控件名有改动时，更新控件名并重新读取
        if (isRenameCpt) {
            // Results cached for this id are dropped first. The new name is then written into the
            // form's JSON options, so the re-read editor carries it.
            sessionIDInfo.clearResultElementCaseByID(workBookId);
            JSONWidget jsonWidget = DuchampTemplateHelper.findJSONWidgetByID(sessionIDInfo.getForm(), workBookId);
            jsonWidget.getOptions().put("name", widgetName);
            duchampElementCaseWidget = sessionIDInfo.getForm().rereadElementCase(workBookId, widgetFilePath);
        }


        if (needRecalculate) {
            // A registered data-source pool processor is cleared before execution. When none is
            // registered, this step is skipped.
            DataSourcePoolProcessor dataSourcePoolProcessor = (DataSourcePoolProcessor) ExtraClassManager.getInstance().getSingle("DataSourcePoolProcessor");
            if (dataSourcePoolProcessor != null) {
                dataSourcePoolProcessor.clear();
            }
            // Request parameters are merged into the caller's map and overwrite equal keys: a map
            // holding a=1 with a request a=2 runs with a=2.
            parameterMap.putAll(ElementCaseResultHelper.getParameterFromRequest(req));
            ElementCaseExecutor.executeSingleElementCase(sessionIDInfo, duchampElementCaseWidget.getEditor(), parameterMap);
        }
        return duchampElementCaseWidget;
    }

    private static DuchampElementCaseWidget rereadECAndAdd2Template(DuchampSessionIDInfo sessionIDInfo, String workBookId, String widgetFilePath) {
        SessionLock lock = sessionIDInfo.getSessionLock();
        // The lock is taken before the try block so that unlock in finally only runs once the lock
        // is actually held.
        lock.lockInterruptibly();
        try {
            // The current visit mode decides whether the element case is read in edit mode.
            return sessionIDInfo.getForm().rereadElementCase(workBookId, widgetFilePath, TemplateVisitModeUtils.isEditMode());
        } finally {
            lock.unlock();
        }
    }

    private static void initCpt(String snapShot, String widgetFilePath, DuchampSessionIDInfo sessionIDInfo) {
        JSONWidget workBook = ElementCaseCollector.generateElementCaseWidgetFromSnapShot(snapShot);
        // The JSON widget is added to the form before the element case is read for its id.
        sessionIDInfo.getForm().addJSONWidget(workBook);
        String workBookId = workBook.getWidgetID();
        rereadECAndAdd2Template(sessionIDInfo, workBookId, widgetFilePath);
        // Cached results are cleared here by widget name, while the rename path clears them by id.
        sessionIDInfo.clearResultElementCase(workBook.getWidgetName());
    }

    private static void initChart(String snapShot, DuchampSessionIDInfo sessionIDInfo) {
        JSONObject chartJson = new JSONObject(snapShot);
        JSONWidget chartWidget = new JSONWidget(chartJson);
        sessionIDInfo.getForm().addJSONWidget(chartWidget);
    }

    /**
     * A default element case with the given name is serialized into memory and written to the edit
     * cache under the template path. The returned descriptor has type and tag "ec", and its id is
     * derived from the file name.
     */
    private static JSONObject saveCptWhenEdit(String tplPath, String ecFileName, String widgetName) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        DuchampElementCaseWidget widget = DefaultStyleHelper4CPT.defaultElementCaseWidget();
        widget.getEditor().setWidgetName(widgetName);
        widget.save(outputStream);
        DuchampIO.EDIT_CACHE.write(tplPath, ecFileName, outputStream.toByteArray());

        JSONObject result = new JSONObject();
        result.put("id", JSONWidgetHelper.getIDFromName(ecFileName));
        result.put("name", ecFileName);
        result.put("type", "ec");
        result.put("tags", JSONArray.create().put("ec"));
        return result;
    }

    private static JSONObject saveChartWhenEdit(String tplPath, String chartFileName) {
        @SuppressWarnings("resource")
        ByteArrayInputStream inputStream = new ByteArrayInputStream(new byte[0]);
        DuchampIO.EDIT_CACHE.write(tplPath, chartFileName, inputStream);

        JSONObject result = new JSONObject();
        result.put("id", JSONWidgetHelper.getIDFromName(chartFileName));
        result.put("name", chartFileName);
        result.put("type", "chart");
        result.put("tags", JSONArray.create().put("chart"));
        return result;
    }

    /**
     * Only element-case types are calculated. For any other widget type the response is left
     * untouched.
     */
    static void calculateWidget(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo, String widgetID) throws Exception {
        Payload payload = new Payload(req);
        switch (getWidgetType(req)) {
            case CPT:
            case CPT_X:
                calculateElementCase(req, res, sessionIDInfo, widgetID, payload.needRecalculate(), payload.getPageIndex(), payload.simpleJSON());
                break;
            default:
                break;
        }
    }

    private static void calculateElementCase(HttpServletRequest req, HttpServletResponse res, DuchampSessionIDInfo sessionIDInfo,
                                             String widgetID, boolean needRecalculate, int pageIndex, boolean simpleJSON) throws Exception {
        Map<String, Object> params = OnlyBackendComputeHelper.getParameters(req, sessionIDInfo);
        // The widget file path and widget name are both null, so no rename happens. A widget
        // missing from the form is re-read with a null path.
        DuchampElementCaseWidget duchampElementCaseWidget = rereadElementCaseIfNeeded(req, sessionIDInfo, widgetID, null, needRecalculate, params, null);
        // The page index and simpleJSON flag from the payload shape the printed JSON result.
        JSONObject result = ElementCaseResultHelper.generateJSONResult(req, res, sessionIDInfo, duchampElementCaseWidget, widgetID, pageIndex, params, simpleJSON);
        WebUtils.printAsJSON(res, result);
    }

}
