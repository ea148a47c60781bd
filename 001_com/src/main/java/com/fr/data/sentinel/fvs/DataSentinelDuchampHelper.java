/*
 * Bridges the data-sentinel code to Duchamp dashboard templates. It loads a template from under
 * reportlets, builds a session from parameters, and then pulls element-case results, chart
 * painters and control widgets out of one story chosen by index. The element-case lookups install
 * a per-thread element-case unit scoped to that story and reset it in a finally block, so that
 * state never outlives the call. The chart paths fill the chart collection with defaults and
 * switch chart execution to pixel mode before creating painters. The traversal methods do nothing
 * for template or session types other than Duchamp.
 */
package com.fr.data.sentinel.fvs;

import com.fr.base.chart.BaseChartPainter;
import com.fr.base.chart.result.WebChartIDInfo;
import com.fr.base.param.ParameterSourceCollector;
import com.fr.chart.base.ChartBaseUtils;
import com.fr.chartx.result.ResultChartPainter;
import com.fr.form.FormElementCaseProvider;
import com.fr.form.FormElementCaseResultProvider;
import com.fr.form.main.DashboardTemplate;
import com.fr.form.ui.DataControl;
import com.fr.form.ui.Widget;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.chart.config.DefaultDataHelper;
import com.fr.plugin.wysiwyg.common.WidgetType;
import com.fr.plugin.wysiwyg.component.BaseCurrentThreadECUnit;
import com.fr.plugin.wysiwyg.component.JSONWidget;
import com.fr.plugin.wysiwyg.component.Store;
import com.fr.plugin.wysiwyg.component.Story;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.report.DuchampChartCollection;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.plugin.wysiwyg.web.backendcompute.ElementCaseExecutor;
import com.fr.plugin.wysiwyg.web.backendcompute.OnlyBackendComputeHelper;
import com.fr.plugin.wysiwyg.web.compute.CalculatorGeneratorWrapper;
import com.fr.script.Calculator;
import com.fr.stable.StableUtils;
import com.fr.stable.collections.combination.Pair;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.web.SessionProvider;
import com.fr.web.core.DashboardSessionIDInfo;

import java.awt.Color;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

public class DataSentinelDuchampHelper {
    /**
     * Compared against the widgetType value in a widget's options; only widgets carrying this
     * value are turned into chart painters.
     */
    private static final String CHART_WIDGET_TYPE = "chart";

    /**
     * Public entry for loading a template. Any failure in reading or initializing is rethrown
     * unchecked with a message asking for the wysiwyg plugin, and the original exception is kept
     * as the cause.
     */
    public static DashboardTemplate readDuchampTpl(String tplPath) {
        try {
            return readTpl(tplPath);
        } catch (Exception e) {
            throw new RuntimeException("please install or update plugin: com.fr.plugin.wysiwyg.v11", e);
        }
    }

    /**
     * Resolves tplPath relative to reportlets, so sales/a.fvs becomes reportlets/sales/a.fvs. The
     * controller widgets are initialized before the template is returned.
     */
    private static DuchampTemplate readTpl(String tplPath) {
        DuchampTemplate duchampTemplate = DuchampIO.PREVIEW_ZIP.readTpl(StableUtils.pathJoin(new String[]{"reportlets", tplPath}));
        OnlyBackendComputeHelper.initAllControllerWidget(duchampTemplate);
        return duchampTemplate;
    }


    /**
     * Reads the template, turns date-like string parameters into Date objects in place, and wraps
     * everything in a new Duchamp session with a fresh parameter source collector. The caller's
     * map is modified. Unlike readDuchampTpl, read failures propagate unwrapped.
     */
    public static DashboardSessionIDInfo fVSAreaInternalCalculate(String path,
                                                                  String routine,
                                                                  Map<String, Object> parameters) {
        DuchampTemplate duchampTemplate = readTpl(path);
        checkDate(parameters);
        return new DuchampSessionIDInfo(duchampTemplate, routine, parameters, ParameterSourceCollector.create());
    }

    /**
     * Expects a Duchamp template; any other DashboardTemplate fails the cast.
     */
    public static int storyCount(DashboardTemplate dashboardTemplate) {
        return ((DuchampTemplate) dashboardTemplate).getStoreWidget().getStoryCount();
    }

    public static Color getStoryBackgroundColor(DashboardTemplate dashboardTemplate, Integer storyIndex) {
        return ((DuchampTemplate) dashboardTemplate).getStoryBackByIndex(storyIndex);
    }

    /**
     * Builds the painter for the chart widget with this name in the given story. If the incoming
     * calculator carries a Duchamp session under SessionProvider.KEY, a backend calculator for
     * that session is created and used instead. Only that replacement is released afterwards; the
     * caller's calculator is not released here.
     */
    public static ResultChartPainter createChartPainter(DashboardTemplate dashboardTemplate, Integer storyIndex, String name, Calculator calculator) {
        DuchampSessionIDInfo duchampSessionIDInfo = (DuchampSessionIDInfo) calculator.getAttribute(SessionProvider.KEY);
        if (duchampSessionIDInfo != null) {
            calculator = OnlyBackendComputeHelper.createCalculator(null, duchampSessionIDInfo, null);
        }

        DuchampTemplate duchampTemplate = (DuchampTemplate) dashboardTemplate;
        JSONWidget story = duchampTemplate.getStoreWidget().getStory(storyIndex);
        JSONWidget jsonWidget = story.findComponent("name", name);
        JSONObject options = jsonWidget.getOptions();
        String type = options.optString("type");
        String id = options.optString("id");
        // The widget's type and id select the chart collection, whose unset settings are then
        // filled with that type's defaults before painting.
        DuchampChartCollection duchampChartCollection = duchampTemplate.getDuchampChartCollectionByID(id, type, null, false);
        DefaultDataHelper.completeWithDefault(duchampChartCollection.getChartCollection(), type);
        WebChartIDInfo chartIDInfo = WebChartIDInfo.createDuchampChartIDInfo(name);
        // 使用px
        ChartBaseUtils.setExecuteWithPx(true);
        // The finally block releases the replacement calculator even when painter creation throws.
        try {
            return (ResultChartPainter) duchampChartCollection.getChartCollection().createResultChartPainter(calculator, chartIDInfo, 1000, 1000);
        } finally {
            if (duchampSessionIDInfo != null) {
                CalculatorGeneratorWrapper.releaseCal(calculator);
            }
        }
    }

    /**
     * For Duchamp templates, installs a per-thread element-case unit built from the widgets that
     * the story's element cases depend on, so the name lookup resolves within that story. The
     * finally block resets the unit for every template type and on exceptions, so no story context
     * leaks into later work on the same thread.
     */
    public static FormElementCaseProvider getElementCaseByName(DashboardTemplate dashboardTemplate, Integer storyIndex, String ecName) {
        try {
            if (dashboardTemplate instanceof DuchampTemplate) {
                DuchampTemplateHelper.setCurrentThreadECUnit(BaseCurrentThreadECUnit.build((DuchampTemplate) dashboardTemplate, DuchampTemplateHelper.findECDepWidgetsByStoryIndex((DuchampTemplate) dashboardTemplate,
                        storyIndex)));
            }
            return dashboardTemplate.getElementCaseByName(ecName);
        } finally {
            DuchampTemplateHelper.resetCurrentECUnit();
        }
    }

    /**
     * Returns the session's stored result for ecName if it has one. Otherwise it runs that element
     * case together with the element cases it depends on, using the session's backend parameters,
     * and reads the result again, which may still be null. The per-thread unit is set and reset as
     * in getElementCaseByName.
     */
    public static FormElementCaseResultProvider getElementCaseResultByName(DashboardSessionIDInfo sessionIDInfo, Integer storyIndex, String ecName) {
        try {
            if (sessionIDInfo instanceof DuchampSessionIDInfo) {
                DuchampTemplateHelper.setCurrentThreadECUnit(BaseCurrentThreadECUnit.build(
                        (DuchampSessionIDInfo) sessionIDInfo, DuchampTemplateHelper.findECDepWidgetsByStoryIndex(((DuchampSessionIDInfo) sessionIDInfo).getForm(), storyIndex)));
            }

            FormElementCaseResultProvider formElementCaseResultProvider = sessionIDInfo.getElementCaseResult(ecName);
            if (formElementCaseResultProvider != null) {
                return formElementCaseResultProvider;
            }
            // The compute fallback needs the Duchamp session and its form; a session of another
            // type fails this cast.
            DuchampSessionIDInfo duchampSessionIDInfo = (DuchampSessionIDInfo) sessionIDInfo;
            ChartBaseUtils.setExecuteWithPx(true);
            Map<String, Object> params = OnlyBackendComputeHelper.getParameters(null, duchampSessionIDInfo);
            ElementCaseExecutor.executeSingleECAndDependenceECs(duchampSessionIDInfo, duchampSessionIDInfo.getForm().getElementCaseEditorByName(ecName), params);
            return sessionIDInfo.getElementCaseResult(ecName);
        } finally {
            DuchampTemplateHelper.resetCurrentECUnit();
        }
    }


    /**
     * Creates one backend calculator for the session, shares it across every widget in the story,
     * and releases it after the walk. A failure on one widget is logged and the walk moves on to
     * the next widget.
     */
    public static void traversalChartWidget(DashboardSessionIDInfo sessionIDInfo, Integer storyIndex, Consumer<ResultChartPainter> consumer, CalculatorProvider calculator) {
        if (sessionIDInfo instanceof DuchampSessionIDInfo) {
            DuchampTemplate duchampTemplate = ((DuchampSessionIDInfo) sessionIDInfo).getForm();
            CalculatorProvider c = OnlyBackendComputeHelper.createCalculator(null, (DuchampSessionIDInfo) sessionIDInfo, null);
            DuchampTemplateHelper.traversalJSONWidget(duchampTemplate.getStoreWidget().getStory(storyIndex), jsonWidget -> {
                try{
                    consumeResultChartPainter((DuchampSessionIDInfo) sessionIDInfo, consumer, jsonWidget, c);
                }catch (Exception e){
                    FineLoggerFactory.getLogger().error(e.getMessage(),e);
                }
            });
            CalculatorGeneratorWrapper.releaseCal(c);
        }
    }

    /**
     * The painter is created without size arguments. Only ResultChartPainter instances reach the
     * consumer; other painter types are dropped.
     */
    private static void consumeResultChartPainter(DuchampSessionIDInfo sessionIDInfo, Consumer<ResultChartPainter> consumer, JSONWidget jsonWidget, CalculatorProvider c) {
        JSONObject options = jsonWidget.getOptions();
        String type = options.optString("type");
        String id = options.optString("id");

        String widgetType = options.optString("widgetType");
        if (ComparatorUtils.equals(CHART_WIDGET_TYPE, widgetType)) {
            DuchampChartCollection duchampChartCollection = sessionIDInfo.getForm().getDuchampChartCollectionByID(id,
                    type, null, false);
            DefaultDataHelper.completeWithDefault(duchampChartCollection.getChartCollection(), type);
            WebChartIDInfo chartIDInfo = WebChartIDInfo.createDuchampChartIDInfo(options.optString("name"));
            // 使用px
            ChartBaseUtils.setExecuteWithPx(true);
            BaseChartPainter chartPainter = duchampChartCollection.getChartCollection().createResultChartPainter(c, chartIDInfo);
            if (chartPainter instanceof ResultChartPainter) {
                ResultChartPainter resultChartPainter = (ResultChartPainter) chartPainter;
                consumer.accept(resultChartPainter);
            }
        }
    }


    /**
     * Walks the story's children and, for each element-case widget that already has a result in
     * the session's id-to-result map, passes the consumer its editor's widget name paired with
     * that result. Widgets with no stored result are skipped, and nothing is computed here.
     */
    public static void traversalECResultWidget(DashboardSessionIDInfo sessionIDInfo, Integer storyIndex, Consumer<Pair<String, FormElementCaseResultProvider>> consumer){
        if (sessionIDInfo instanceof DuchampSessionIDInfo) {
            DuchampTemplate duchampTemplate = ((DuchampSessionIDInfo) sessionIDInfo).getForm();
            Store storeWidget = duchampTemplate.getStoreWidget();
            Story story = storeWidget.getStory(storyIndex);
            Iterator<JSONWidget> childrenIterator = story.childrenIterator();
            while (childrenIterator.hasNext()){
                JSONWidget widget = childrenIterator.next();
                if (WidgetType.isCpt(widget.getXType())) {
                    String widgetID = widget.getWidgetID();
                    FormElementCaseResultProvider formElementCaseResultProvider = ((DuchampSessionIDInfo) sessionIDInfo).getIdResultECMap().get(widgetID);
                    if (formElementCaseResultProvider != null) {
                        consumer.accept(new Pair(duchampTemplate.getECWidget(widgetID).getEditor().getWidgetName(), formElementCaseResultProvider));
                    }
                }
            }
        }
    }

    /**
     * Starts from the store widget itself rather than a single story, and passes each widget whose
     * real widget is a DataControl.
     */
    public static void traversalControlWidget(DashboardTemplate dashboardTemplate, Consumer<DataControl> consumer) {
        if (dashboardTemplate instanceof DuchampTemplate) {
            DuchampTemplateHelper.traversalJSONWidget(((DuchampTemplate) dashboardTemplate).getStoreWidget(), widget -> {
                Widget realWidget = widget.getRealWidget();
                if (realWidget instanceof DataControl) {
                    consumer.accept((DataControl) realWidget);
                }
            });
        }
    }

    /**
     * Each String value that parses with the pattern Date.toString() prints (English day and month
     * names, time, zone, year) is replaced by the parsed Date. Values that fail to parse stay as
     * they are. Only existing keys are overwritten, so the map gains no entries.
     */
    private static void checkDate(Map<String, Object> globalParameter) {
        for (Map.Entry<String, Object> entry : globalParameter.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String) {
                try {
                    Date date = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH).parse(value.toString());
                    globalParameter.put(entry.getKey(), date);
                } catch (ParseException ignore) {
                }
            }
        }
    }

}
