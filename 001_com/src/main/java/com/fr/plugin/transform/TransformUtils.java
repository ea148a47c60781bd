/*
 * Converts report and form design objects (charts, widget listeners, JavaScript hyperlinks,
 * parameters) into JSON action descriptors, and builds replacement chart objects. A replacement
 * chart class is found by looking up the source class name in a static map, then created through
 * its public no-argument constructor; wrapper "main type" charts are first unwrapped to their
 * subChart field. Listener and hyperlink conversions share JSON builders that give each action a
 * fresh random UUID id and a trigger string derived from an event name. A per-thread list collects
 * hyperlinks that no HyperlinkType handles; callers must call startCollectingUnsupportedHyperlinks
 * before processJavascriptGroup and drainUnsupportedHyperlinks afterwards, otherwise nothing is
 * recorded.
 */
package com.fr.plugin.transform;

import com.fr.base.BaseFormula;
import com.fr.chartx.attr.ChartProvider;
import com.fr.form.event.Listener;
import com.fr.form.main.FormHyperlink;
import com.fr.form.ui.Label;
import com.fr.form.ui.Widget;
import com.fr.general.ComparatorUtils;
import com.fr.invoke.Reflect;
import com.fr.js.JavaScriptImpl;
import com.fr.js.NameJavaScript;
import com.fr.js.NameJavaScriptGroup;
import com.fr.js.ParameterJavaScript;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.transform.parser.impl.HyperlinkType;
import com.fr.plugin.transform.report.TransformReportUtils;
import com.fr.plugin.wysiwyg.chart.catalog.CatalogChart;
import com.fr.plugin.wysiwyg.chart.catalog.CatalogColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.column.arccolumn.ArcColumnChart;
import com.fr.plugin.wysiwyg.chart.column.arccolumn.ArcColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.column.carouselbar.CarouselBarChart;
import com.fr.plugin.wysiwyg.chart.column.carouselbar.CarouselBarColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnChart;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.fluid.FluidChart;
import com.fr.plugin.wysiwyg.chart.fluid.FluidColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.globe.Bar3DOnGlobeColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.globe.bar3D.Bar3DOnGlobeChart;
import com.fr.plugin.wysiwyg.chart.globe.lines3D.Lines3DOnGlobeChart;
import com.fr.plugin.wysiwyg.chart.globe.lines3D.Lines3DOnGlobeColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.globe.scatter3D.Scatter3DOnGlobeChart;
import com.fr.plugin.wysiwyg.chart.kpi.KPIChart;
import com.fr.plugin.wysiwyg.chart.kpi.KPIColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.kpi.KPIElectronChart;
import com.fr.plugin.wysiwyg.chart.map.groupmap.GroupMapAreaColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.map.groupmap.GroupMapChart;
import com.fr.plugin.wysiwyg.chart.map.groupmap.GroupMapLineColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.map.groupmap.GroupMapPointColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.map.slideshowmap.SlideShowMapChart;
import com.fr.plugin.wysiwyg.chart.map.slideshowmap.SlideShowMapColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.meter.MeterChart;
import com.fr.plugin.wysiwyg.chart.meter.MeterColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.particlecounter.ParticleCounterChart;
import com.fr.plugin.wysiwyg.chart.particlecounter.ParticleCounterColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.pie.carouselpie.CarouselPieChart;
import com.fr.plugin.wysiwyg.chart.pixelgrid.PixelGridChart;
import com.fr.plugin.wysiwyg.chart.time.TimeGearChart;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandChart;
import com.fr.plugin.wysiwyg.chart.wisdomtree.WisdomTreeColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.wisdomtree.WisdomTreeElectron;
import com.fr.plugin.wysiwyg.chart.wisdomtree.WisdomTreeModel;
import com.fr.plugin.wysiwyg.common.UnCoreProcessHelper;
import com.fr.stable.ParameterProvider;
import com.fr.stable.xml.XMLable;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressWarnings("unchecked")
public class TransformUtils {
    /**
     * Keys are fully qualified source class names compared as plain strings, so the source classes
     * are never loaded here. The map is filled once in the static block and only read afterwards,
     * by createTransformExtendChart; a name that is not a key yields a null class.
     */
    private final static Map<String, Class<? extends XMLable>> TRANSFORM_CLASS_MAP = new HashMap<String, Class<? extends XMLable>>();
    /**
     * A null value for the current thread means collection is off, and processJavascriptGroup then
     * drops unsupported hyperlinks without recording them.
     */
    private static final ThreadLocal<List<String>> UNSUPPORTED_HYPERLINKS = new ThreadLocal<List<String>>();

    /**
     * Installs a new empty list for the current thread, which discards any entries collected
     * earlier on this thread that were never drained.
     */
    public static void startCollectingUnsupportedHyperlinks() {
        UNSUPPORTED_HYPERLINKS.set(new ArrayList<String>());
    }

    /**
     * Returns the collected list and removes the thread-local, so a pooled thread does not carry
     * entries into its next job. If collecting was never started, this returns
     * Collections.emptyList(), which is immutable, so callers must not add to the result.
     */
    public static List<String> drainUnsupportedHyperlinks() {
        List<String> list = UNSUPPORTED_HYPERLINKS.get();
        UNSUPPORTED_HYPERLINKS.remove();
        return list != null ? list : Collections.<String>emptyList();
    }

    /**
     * Class names of wrapper charts that keep their real chart in a field named subChart.
     * getChart2Transform compares the exact runtime class name, so subclasses of these wrappers
     * are not unwrapped.
     */
    private static final List<String> MAIN_TYPE_CHART_LIST = new ArrayList<String>();

    static {
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.u3d.geoland.UGeoLandChart", UGeoLandChart.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.globe.bar3D.Bar3DOnGlobeChart", Bar3DOnGlobeChart.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.globe.scatter3D.Scatter3DOnGlobeChart", Scatter3DOnGlobeChart.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.globe.lines3D.Lines3DOnGlobeChart", Lines3DOnGlobeChart.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.globe.slideshowmap.SlideShowMapChart", SlideShowMapChart.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.map.groupmap.GroupMapChart", GroupMapChart.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.meter.MeterChart", MeterChart.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.fluid.FluidChart", FluidChart.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.meter.pixelgrid.PixelGridChart", PixelGridChart.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.kpi.KPIChart", KPIChart.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.kpi.KPIElectronChart", KPIElectronChart.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.particlecounter.ParticleCounterChart", ParticleCounterChart.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.time.TimeGearChart", TimeGearChart.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.column.arccolumn.ArcColumnChart", ArcColumnChart.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.column.shapecolumn.ShapeColumnChart", ShapeColumnChart.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.column.carouselbar.CarouselBarChart", CarouselBarChart.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.pie.carouselpie.CarouselPieChart", CarouselPieChart.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.catalog.CatalogChart", CatalogChart.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.wisdomtree.WisdomTreeElectron", WisdomTreeElectron.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.wisdomtree.WisdomTreeModel", WisdomTreeModel.class);

        // 以下为FieldCollection单独处理
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.catalog.CatalogColumnFieldCollection", CatalogColumnFieldCollection.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.wisdomtree.WisdomTreeColumnFieldCollection", WisdomTreeColumnFieldCollection.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.column.arccolumn.ArcColumnFieldCollection", ArcColumnFieldCollection.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.column.carouselbar.CarouselBarColumnFieldCollection", CarouselBarColumnFieldCollection.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.kpi.KPIColumnFieldCollection", KPIColumnFieldCollection.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.particlecounter.ParticleCounterColumnFieldCollection", ParticleCounterColumnFieldCollection.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.meter.MeterColumnFieldCollection",MeterColumnFieldCollection.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.fluid.FluidColumnFieldCollection",FluidColumnFieldCollection.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.globe.slideshowmap.SlideShowMapColumnFieldCollection",SlideShowMapColumnFieldCollection.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.globe.Bar3DOnGlobeColumnFieldCollection",Bar3DOnGlobeColumnFieldCollection.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.globe.lines3D.Lines3DOnGlobeColumnFieldCollection",Lines3DOnGlobeColumnFieldCollection.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.column.shapecolumn.ShapeColumnFieldCollection", ShapeColumnFieldCollection.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.map.groupmap.GroupMapPointColumnFieldCollection", GroupMapPointColumnFieldCollection.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.map.groupmap.GroupMapLineColumnFieldCollection", GroupMapLineColumnFieldCollection.class);
        TRANSFORM_CLASS_MAP.put("com.fr.plugin.chart.map.groupmap.GroupMapAreaColumnFieldCollection", GroupMapAreaColumnFieldCollection.class);


        //以下为前端切换，后台兼容的主类型图
        MAIN_TYPE_CHART_LIST.add("com.fr.plugin.chart.globe.GlobeMainTypeChart");
        MAIN_TYPE_CHART_LIST.add("com.fr.plugin.chart.map.MapMainTypeChart");
        MAIN_TYPE_CHART_LIST.add("com.fr.plugin.chart.meter.MeterMainTypeChart");
        MAIN_TYPE_CHART_LIST.add("com.fr.plugin.chart.kpi.KPIMainTypeChart");
        MAIN_TYPE_CHART_LIST.add("com.fr.plugin.chart.time.TimeMainTypeChart");
        MAIN_TYPE_CHART_LIST.add("com.fr.plugin.chart.column.ColumnMainTypeChart");
        MAIN_TYPE_CHART_LIST.add("com.fr.plugin.chart.pie.PieMainTypeChart");
        MAIN_TYPE_CHART_LIST.add("com.fr.plugin.chart.catalog.CatalogMainTypeChart");
    }

    /**
     * If the chart's exact class name is in MAIN_TYPE_CHART_LIST, the subChart field is read
     * reflectively and returned in place of the wrapper, and it may be null if that field is
     * unset. Any other chart is returned unchanged. A null argument throws NullPointerException.
     */
    public static ChartProvider getChart2Transform(ChartProvider oldChart) {
        if(MAIN_TYPE_CHART_LIST.contains(oldChart.getClass().getName())){
            return (ChartProvider) Reflect.on(oldChart).field("subChart").get();
        }
        return oldChart;
    }

    /**
     * For a name that is not in TRANSFORM_CLASS_MAP, clazz is null and getConstructor throws
     * NullPointerException. That exception, like any failure to instantiate, is caught and logged,
     * and the method returns null. The cast to T is unchecked, so a mismatched T only fails with
     * ClassCastException where the caller assigns the result.
     */
    public static <T extends XMLable> T createTransformExtendChart(String sourceClassName) {
        T t = null;
        Class<? extends XMLable> clazz = TRANSFORM_CLASS_MAP.get(sourceClassName);

        try {
            Constructor constructor = getConstructor(clazz);
            t = (T) constructor.newInstance();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return t;
    }

    /**
     * Only public constructors are scanned, and the first one with zero parameters is returned. A
     * class whose only no-argument constructor is non-public therefore ends in
     * NoSuchMethodException.
     */
    private static Constructor getConstructor(Class clazz) throws NoSuchMethodException {
        Constructor[] constructors = clazz.getConstructors();

        for (Constructor con : constructors) {
            Class<?>[] classes = con.getParameterTypes();
            if (classes.length == 0) return con;
        }
        throw new NoSuchMethodException();
    }


    /**
     * Passes a null context, so this overload never records a transform detail.
     */
    public static JSONArray transformListeners(Widget widget, String[] supportEvents) {
        return transformListeners(widget,supportEvents,null);
    }

    /**
     * Walks the listeners by index and keeps only those whose event name appears in supportEvents
     * and whose action is a JavaScriptImpl; all others are dropped silently. For a Label, the
     * event name is replaced by an empty string, so its trigger is always "". For example, a
     * "click" listener on a button becomes "EDIT_FINISH", while the same listener on a Label
     * becomes "".
     */
    public static JSONArray transformListeners(Widget widget, String[] supportEvents, ConvertContext context) {
        JSONArray ja = JSONArray.create();
        int listenerSize = widget.getListenerSize();
        for (int i = 0; i < listenerSize; i++) {
            Listener listener = widget.getListener(i);
            // The support list is rebuilt from the array for every listener, and a null
            // supportEvents array throws NullPointerException here.
            if (Arrays.asList(supportEvents).contains(listener.getEventName()) &&
                    listener.getAction() instanceof JavaScriptImpl) {
                String evtName = "";
                if(!(widget instanceof Label)){
                    evtName = listener.getEventName();
                }
                ja.add(transformJavascriptImplByTrigger((JavaScriptImpl) listener.getAction(), listener.getName(), parseEventName2Trigger(evtName), context, widget, listener));
            }
        }
        return ja;
    }

    /**
     * Converts the event name to a trigger first and records no transform detail, because context,
     * widget and listener are all null.
     */
    public static JSONObject transformJavascriptImpl(JavaScriptImpl javaScriptImpl, String name, String eventName) {
        return transformJavascriptImplByTrigger(javaScriptImpl, name, parseEventName2Trigger(eventName));
    }

    public static JSONObject transformJavascriptImplByTrigger(JavaScriptImpl javaScriptImpl, String name, String trigger) {
        return transformJavascriptImplByTrigger(javaScriptImpl, name, trigger, null, null, null);
    }

    /**
     * Builds one "javascript" action: the parameters are converted as plain parameters, not chart
     * parameters, and the script content is copied unchanged. When a context and widget are given
     * and the code contains "_g().", a warning detail with MEDIUM manual fix cost is also added to
     * the context, with a listener-based message when a listener is present. Each call produces a
     * new UUID, so ids differ from one conversion to the next.
     */
    public static JSONObject transformJavascriptImplByTrigger(JavaScriptImpl javaScriptImpl, String name, String trigger, ConvertContext context, Widget widget, Listener listener) {
        // The parameter array is iterated directly, so a null array from getParameters() throws
        // NullPointerException.
        JSONArray paras = transformParameterProvides(javaScriptImpl.getParameters());
        String code = javaScriptImpl.getContent();
        UnCoreProcessHelper.getDefaultInstance().doVoid(() -> {
            // All three of context, widget and code must be non-null, so the shorter overloads,
            // which pass null context and widget, never add a warning.
            if (context != null && widget != null && code != null && code.contains("_g().")) {
                TransformDetail.Builder builder =TransformDetail.warnBuilder()
                        .widgetName(widget.getWidgetName())
                        .widgetType(widget.getXType())
                        .ruleCode("JS_API_NEED_MANUAL_ADAPT")
                        .displayMessage("Plugin-Transform_Report_DM_JS_API_NEED_MANUAL_ADAPT")
                        .advice( "Plugin-Transform_Report_AD_JS_API_NEED_MANUAL_ADAPT")
                        .manualFixCostLevel(ManualFixCostLevel.MEDIUM);
                if (listener != null) {
                    builder.transformMsg(TransformReportUtils
                            .formatUnsupportedEventMessage(listener));
                }
                context.addTransformDetail(
                        builder.build());
            }
        });
        return JSONObject.create()
                .put("name", name)
                .put("code", code)
                .put("id", UUID.randomUUID().toString())
                .put("trigger", trigger)
                .put("type", "javascript")
                .put("parameters", paras);
    }

    /**
     * Maps "afterinit" to MOUNTED; "click", "stopedit" and "statechange" to EDIT_FINISH; and
     * "cardchange" to DUCHAMP_CAROUSEL_TRIGGER. Any other name, including the empty string used
     * for Labels, yields an empty trigger.
     */
    private static String parseEventName2Trigger(String eventName) {
        if (ComparatorUtils.equals(eventName, "afterinit")) {
            return "MOUNTED";
        } else if (ComparatorUtils.equals(eventName, "click")
                || ComparatorUtils.equals(eventName, "stopedit")
                || ComparatorUtils.equals(eventName, "statechange")) {
            return "EDIT_FINISH";
        } else if (ComparatorUtils.equals(eventName, "cardchange")) {
            return "DUCHAMP_CAROUSEL_TRIGGER";
        }
        return "";
    }

    public static JSONArray transformParameterProvides(ParameterProvider[] parameters) {
        return transformParameterProvides(parameters, false);
    }

    /**
     * Enables chart processing, so the placeholders =CATEGORY, =SERIES and =VALUE become "field"
     * entries instead of formulas.
     */
    public static JSONArray transformChartHyperParameterProvides(ParameterProvider[] parameters) {
        return transformParameterProvides(parameters, true);
    }

    /**
     * Output entries keep the input order, and each has name, value as a string, and type. Formula
     * values are replaced by their content and typed "formula"; any other value stays "text". A
     * parameter whose value is null throws NullPointerException at value.toString().
     */
    public static JSONArray transformParameterProvides(ParameterProvider[] parameters, boolean needProcessChartPara) {
        JSONArray paras = JSONArray.create();
        for (ParameterProvider parameter : parameters) {
            Object value = parameter.getValue();
            String type = "text";
            if (value instanceof BaseFormula) {
                value = ((BaseFormula) value).getContent();
                type = "formula";
                // Only formula content can become a field, because the type check above has to
                // pass first; a plain text value of "=SERIES" stays "text".
                if (needProcessChartPara && isChartSpecialPara(value)) {
                    // Splitting "=SERIES" on "=" gives ["", "SERIES"], so index 1 is "SERIES", the
                    // name without its leading equals sign.
                    value = value.toString().split("=")[1];
                    type = "field";
                }
            }
            paras.put(JSONObject.create()
                    .put("name", parameter.getName())
                    .put("value", value.toString())
                    .put("type", type)
            );
        }
        return paras;
    }

    /**
     * Matches only these three literal strings; any other formula content stays a formula.
     */
    private static boolean isChartSpecialPara(Object value) {
        return ComparatorUtils.equals("=CATEGORY", value) ||
                ComparatorUtils.equals(value, "=SERIES") ||
                ComparatorUtils.equals(value, "=VALUE");
    }


    /**
     * Maps "_blank" or "_blank_fs" to "_blank", "_dialog" to "_dialog", and "_self" or "_self_fs"
     * to "_self"; any other frame, including null, falls back to the initial "_blank". Width and
     * height are fixed at 800, the parameters are converted with chart placeholder handling, and
     * extraDialogJSON is merged in last, after all default keys are set.
     */
    public static JSONObject transformWebPage(String name, ParameterProvider[] parameters, String value, String pathType, String targetFrame, JSONObject extraDialogJSON, String trigger) {
        String actionType = "_blank";
        if (ComparatorUtils.equals(targetFrame, "_blank") || ComparatorUtils.equals(targetFrame, "_blank_fs")) {
            actionType = "_blank";
        } else if (ComparatorUtils.equals(targetFrame, "_dialog")) {
            actionType = "_dialog";
        } else if (ComparatorUtils.equals(targetFrame, "_self") || ComparatorUtils.equals(targetFrame, "_self_fs")) {
            actionType = "_self";
        }
        return JSONObject.create()
                .put("actionType", actionType)
                .put("width", 800)
                .put("height", 800)
                .put("id", UUID.randomUUID().toString())
                .put("name", name)
                .put("trigger", trigger)
                .put("type", "webPage")
                .put("parameters", transformChartHyperParameterProvides(parameters))
                .put("url", JSONObject.create()
                        .put("pathType", pathType)
                        .put("value", value)
                ).mergeIn(extraDialogJSON);
    }

    /**
     * 动态参数事件
     */
    public static JSONObject transformDynamicPara(ParameterJavaScript javaScript, String name, String trigger) {
        // Differs from transformFormHyperlink only in isAll, which is true here, and in the
        // widgets array, which is left empty.
        return JSONObject.create()
                .put("id", UUID.randomUUID().toString())
                .put("disable", false)
                .put("isAll", true)
                .put("name", name)
                .put("trigger", trigger)
                .put("type", "widgetLink")
                .put("parameters", transformChartHyperParameterProvides(javaScript.getParameters()))
                .put("widgets", JSONArray.create());
    }

    /**
     * 表单提交事件
     */
    public static JSONObject transformFormHyperlink(FormHyperlink formHyperlink, String name, String trigger) {
        // isAll is false, and widgets holds exactly one entry, the name returned by
        // getRelateEditorName.
        return JSONObject.create()
                .put("id", UUID.randomUUID().toString())
                .put("disable", false)
                .put("isAll", false)
                .put("name", name)
                .put("trigger", trigger)
                .put("type", "widgetLink")
                .put("parameters", transformChartHyperParameterProvides(formHyperlink.getParameters()))
                .put("widgets", JSONArray.create().add(formHyperlink.getRelateEditorName()));
    }

    /**
     * Each hyperlink in the group is given to the HyperlinkType chosen for its JavaScript object,
     * along with the same triggers, and all arrays that handler returns are appended. A hyperlink
     * with no matching type is recorded as "name(SimpleClassName)" only while collection is active
     * for this thread. A null group yields an empty array.
     */
    public static JSONArray processJavascriptGroup(NameJavaScriptGroup group, String... triggers) {
        JSONArray ja = JSONArray.create();
        if (group != null) {
            for (int i = 0; i < group.size(); i++) {
                NameJavaScript njs = group.getNameHyperlink(i);
                HyperlinkType hyperlinkType = HyperlinkType.getHyperlinkType(njs.getJavaScript());
                if (hyperlinkType != null) {
                    ja.addAll(hyperlinkType.process(njs.getName(), njs.getJavaScript(), triggers));
                } else {
                    List<String> unsupported = UNSUPPORTED_HYPERLINKS.get();
                    if (unsupported != null) {
                        unsupported.add(njs.getName() + "(" + njs.getJavaScript().getClass().getSimpleName() + ")");
                    }
                }
            }
            // Clears the caller's group after conversion, so a second call on the same group
            // returns an empty array.
            group.clear();
        }
        return ja;
    }
}
