/*
 * Converts a `Form` into a `DuchampTemplate` and attaches a JSON store that describes the canvas,
 * mobile layout, watermark, theme, parameter panel and body. `transformFRM2FVS` is the full entry
 * point. It first copies parameters, attribute marks, table data and the body's afterinit script
 * into a template without a store, then builds the store and runs the compute compatibility
 * passes. A `ConvertContext` is shared across all steps. Each step sets its current widget name,
 * body flag and font size type before delegating, so later settings overwrite earlier ones.
 */
package com.fr.plugin.transform;

import com.fr.base.Parameter;
import com.fr.base.iofile.attr.WatermarkAttr;
import com.fr.base.theme.FormTheme;
import com.fr.form.event.Listener;
import com.fr.form.main.Form;
import com.fr.form.ui.container.WAbsoluteBodyLayout;
import com.fr.form.ui.container.WBodyLayoutType;
import com.fr.form.ui.container.WBorderLayout;
import com.fr.form.ui.container.WFitLayout;
import com.fr.form.ui.container.WLayout;
import com.fr.form.ui.widget.CRBoundsWidget;
import com.fr.general.ComparatorUtils;
import com.fr.invoke.Reflect;
import com.fr.invoke.ReflectException;
import com.fr.js.JavaScript;
import com.fr.js.JavaScriptImpl;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.adapter.Constants;
import com.fr.plugin.transform.adapter.WidgetAdapterFactory;
import com.fr.plugin.transform.report.TransformReportUtils;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.compatible.ComputeAttributeCompatibility;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.plugin.wysiwyg.version.TemplateVersionAttrMark;
import com.fr.third.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FRM2FVSTransformer {

    /**
     * Stamped onto every converted template, as its vis version and as a
     * `TemplateVersionAttrMark`.
     */
    private static final String TRANSFORMED_VIS_VERSION = "2.8.0";
    private static final String TRANSFORMED_TEMPLATE_VERSION = "001.011.002008000";

    /**
     * The template is built before the store. A null path therefore throws in `transform` before
     * `analyzeNameInPath` runs. The three compatibility passes run only after the store is
     * attached, each with a different flag combination.
     */
    public static DuchampTemplate transformFRM2FVS(Form frm, String saveFromFilePath,
                                                   ConvertContext context, boolean transformFromOldFrm) {
        DuchampTemplate template = transform(frm, saveFromFilePath, context);
        JSONObject store = transform2Store(frm, analyzeNameInPath(saveFromFilePath), context, transformFromOldFrm);
        template.setStoreJO(store);
        ComputeAttributeCompatibility.addComputes2Store(template, false, false);
        ComputeAttributeCompatibility.addComputes2Store(template, false, true);
        ComputeAttributeCompatibility.addParaComputes2Store(template, false, false);
        return template;
    }

    /**
     * Returns the file name with its last extension removed. For example, "dir/sales.frm" gives
     * "sales" and "a.b.frm" gives "a.b". A name with no dot is returned unchanged, and a null path
     * gives "".
     */
    private static String analyzeNameInPath(String path) {
        if (path == null) {
            return "";
        }
        String filename = ContextIOUtils.createFile(path).getName();
        int pointIndex = -1;
        if ((pointIndex = filename.lastIndexOf('.')) != -1) {
            filename = filename.substring(0, pointIndex);
        }
        return filename;
    }

    /**
     * Requires a non-null path even though the path is not read further here. The returned
     * template has no store; callers attach one separately.
     */
    public static DuchampTemplate transform(Form frm, String saveFromFilePath, ConvertContext context) {
        if (saveFromFilePath == null) {
            throw new RuntimeException("empty filePath！");
        }

        DuchampTemplate template = DuchampTemplate.createIgnoreStore();
        template.setTemplateID(frm.getTemplateID());
        template.setPreviewType(0);
        template.setCreateTime(DateTime.now().getMillis());
        for (Parameter parameter : frm.getTemplateParameters()) {
            template.addParameter(parameter);
        }
        Iterator<String> allMarkName = frm.getAllMarkName();
        while (allMarkName.hasNext()) {
            template.addAttrMark(frm.getAttrMark(allMarkName.next()));
        }
        Iterator<String> tableDataNameIterator = frm.getTableDataNameIterator();
        while (tableDataNameIterator.hasNext()) {
            String tableDataName = tableDataNameIterator.next();
            template.putTableData(tableDataName, frm.getTableData(tableDataName));
        }
        // Assumes the form container is a `WBorderLayout` whose "Center" widget is a `WFitLayout`.
        // Any other structure fails with a `ClassCastException`.
        transformBodyAfterInitEvent((WFitLayout) ((WBorderLayout) frm.getContainer()).getLayoutWidget("Center"), template, context);

        template.setVisVersion(TRANSFORMED_VIS_VERSION);
        template.addAttrMark(new TemplateVersionAttrMark(TRANSFORMED_TEMPLATE_VERSION));
        return template;
    }

    private static void transformBodyAfterInitEvent(WFitLayout body, DuchampTemplate template, ConvertContext context) {
        // For a non-FIT body, the listeners are read from the `WAbsoluteBodyLayout` held by the
        // first child's bounds widget, not from the fit layout itself.
        WLayout innerBody = body.getBodyLayoutType() == WBodyLayoutType.FIT ? body : (WAbsoluteBodyLayout) ((CRBoundsWidget) body.getWidget(0)).getWidget();
        int listenerSize = innerBody.getListenerSize();
        List<Listener> unSupportedEvents = new ArrayList<Listener>();
        boolean afterInitHandled = false;
        for (int i = 0; i < listenerSize; i++) {
            Listener listener = innerBody.getListener(i);
            JavaScript action = listener.getAction();
            // Only the first "afterinit" listener whose action is a `JavaScriptImpl` becomes the
            // loaded script. With two such listeners, the second goes to the unsupported list, as
            // does every other event.
            if (!afterInitHandled && ComparatorUtils.equals(listener.getEventName(), "afterinit") && action instanceof JavaScriptImpl) {
                template.setDuchampLoaded(((JavaScriptImpl) action).getContent());
                afterInitHandled = true;
            } else {
                unSupportedEvents.add(listener);
            }
        }
        // The body's name is the current widget only while the unsupported events are reported,
        // then it is cleared to "".
        context.setCurrentConvertWidget(body.getWidgetName());
        TransformReportUtils.collectWidgetEventsRuleDetails(context, innerBody, unSupportedEvents);
        context.setCurrentConvertWidget("");
    }

    /**
     * Defaults `transformFromOldFrm` to false, so the body font sizes use PT.
     */
    public static JSONObject transform2Store(Form frm, String name, ConvertContext convertContext) {
        return transform2Store(frm, name, convertContext, false);
    }

    public static JSONObject transform2Store(Form frm, String name, ConvertContext convertContext,
                                             boolean transformFromOldFrm) {
        // Starts from a copy of the `Constants.STORE` template and overwrites or adds keys below.
        JSONObject store = new JSONObject(Constants.STORE);
        // 日志记录
        TransformReportUtils.collectFrmTransformRuleDetails(frm, convertContext);
        // 是否开启控件显示增强
        convertContext.setWidgetDisplayEnhanceEnabled(isWidgetDisplayEnhanceEnabled(frm));

        // 缩放模式
        WFitLayout body = ((WFitLayout) ((WBorderLayout) frm.getContainer()).getLayoutWidget("Center"));
        int scaleAttr = body.getScaleAttr();
        // Maps the scale attribute as follows: 0 or 2 gives WIDTH_HEIGHT_FILL, 1 gives WIDTH_FILL,
        // and any other value gives NONE.
        if (scaleAttr == 0 || scaleAttr == 2) {
            store.put("adaptiveMode", "WIDTH_HEIGHT_FILL");
        } else if (scaleAttr == 1) {
            store.put("adaptiveMode", "WIDTH_FILL");
        } else {
            store.put("adaptiveMode", "NONE");
        }

        // layout
        String mobileConfigLayout = body.isAppRelayout() ? "fluid" : "reserve";
        // Pad and phone always share one layout. Relayout gives "fluid" here and "magnetic" under
        // "mobile"; otherwise both are "reserve".
        store.put("mobileConfig", JSONObject.create()
                .put("pad", JSONObject.create().put("layout", mobileConfigLayout))
                .put("phone", JSONObject.create().put("layout", mobileConfigLayout)));

        String mobileLayout = body.isAppRelayout() ? "magnetic" : "reserve";
        store.put("mobile", JSONObject.create()
                .put("layoutConfig", JSONObject.create()
                        .put("pad", JSONObject.create().put("layout", mobileLayout))
                        .put("phone", JSONObject.create().put("layout", mobileLayout))));

        // name
        store.put("name", name);
        // 画布尺寸
        store.put("width", body.getContainerWidth()).put("height", body.getContentHeight());

        // 水印是否隐藏
        WatermarkAttr watermarkAttr = (WatermarkAttr) frm.getAttrMark("WatermarkAttr");
        // A present and valid watermark is switched off in the store (false) and recorded in the
        // report. A missing or invalid one leaves `watermarkConfig` true.
        if (watermarkAttr != null && watermarkAttr.isValid()) {
            store.put("watermarkConfig", false);
            TransformReportUtils.collectWatermarkTransformRule(convertContext);
        } else {
            store.put("watermarkConfig", true);
        }
        // styleConfig
        FormTheme templateTheme = frm.getTemplateTheme();
        // The dark flag is stored on the context before the panel and body are converted, so their
        // adapters see it. A null theme counts as light.
        convertContext.setThemeDark(templateTheme != null && templateTheme.isDark());
        store.put("styleConfig", transformTransformTheme(templateTheme));

        // controller panel
        store.put("controllerPanel", transformWParameterLayout(frm.getParaContainer(), convertContext));

        // stories
        JSONArray stories = JSONArray.create();
        // The stories array is put into the store before it is filled; it ends up with the single
        // body story.
        store.put("stories", stories);
        // body
        convertContext.setCurrentConvertWidget(body.getWidgetName());
        // These must be set after `transformWParameterLayout`, which sets the body flag to false
        // and the font size type to DEFAULT on the same context.
        convertContext.setTransformBody(true);
        convertContext.setTransformFontSizeType(transformFromOldFrm ?
                ConvertContext.TransformFontSizeType.PX : ConvertContext.TransformFontSizeType.PT);
        // 日志记录
        TransformReportUtils.collectBodyTransformRuleDetails(body, convertContext);
        // The body story is appended as the only entry in stories.
        JSONObject bodyStory = GeneralTransformUtils.transformBody(body, convertContext);
        stories.put(bodyStory);
        return store;
    }

    private static boolean isWidgetDisplayEnhanceEnabled(Form frm) {
        try {
            // The attribute's tag is read by reflection. If the class, field or method cannot be
            // reached, the `ReflectException` makes the feature count as disabled.
            String xmlTag = (String) Reflect.on("com.fr.widgettheme.control.attr.WidgetDisplayEnhanceMarkAttr").get("XML_TAG");
            Object widgetDisplayEnhanceMarkAttr = frm.getAttrMark(xmlTag);
            // Only a `Boolean.TRUE` result enables it; a null mark or any other result gives
            // false.
            return widgetDisplayEnhanceMarkAttr != null && Boolean.TRUE.equals(Reflect.on(widgetDisplayEnhanceMarkAttr).call("isWidgetEnhance").get());
        } catch (ReflectException ignore) {
            return false;
        }
    }

    public static JSONObject transformWParameterLayout(WLayout wParameterLayout, ConvertContext context) {
        JSONObject controllerPanelJSON = JSONObject.create();
        // With no parameter layout, the panel is disabled, keeps autoSearch true and has an empty
        // widget list.
        if (wParameterLayout == null) {
            controllerPanelJSON.put("enabled", false).put("autoSearch", true).put("widgets", JSONArray.create());
        } else {
            context.setCurrentConvertWidget(wParameterLayout.getWidgetName());
            context.setTransformBody(false);
            context.setTransformFontSizeType(ConvertContext.TransformFontSizeType.DEFAULT);
            // The adapter's output replaces the empty object created above; the context is
            // prepared first so the adapter converts with panel settings.
            controllerPanelJSON = WidgetAdapterFactory.getWidgetAdapter(wParameterLayout).createJSONObject(context);
        }
        return controllerPanelJSON;
    }

    public static JSONObject transformTransformTheme(FormTheme theme) {
        // A null or light theme falls through to the light style. Each call builds a new
        // `JSONObject` from the constant.
        if (theme != null && theme.isDark()) {
            return new JSONObject(Constants.DARK_THEME_STYLE);
        }
        return new JSONObject(Constants.LIGHT_THEME_STYLE);
    }
}
