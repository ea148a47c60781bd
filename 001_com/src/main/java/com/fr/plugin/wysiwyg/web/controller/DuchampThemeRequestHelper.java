/*
 * Static helpers for theme requests. They list, create or overwrite, copy and delete
 * FVSTemplateStyle entries in FVSTemplateStyleConfig, read and delete their attached images, and
 * list chart color presets. Writes go through FVSTemplateStyleConfig.update or remove with a
 * CallBackAdaptor. Applying a theme to a widget flushes theme colors and restyles charts, then
 * saves the widget to its file. Restyled charts are those in a chart widget, or those in
 * element-case cells together with the pop-up charts behind their hyperlinks and highlight
 * hyperlinks. applyThemeResource2Tpl copies a theme's attached images into a template's edit cache
 * under new names.
 */
package com.fr.plugin.wysiwyg.web.controller;

import com.fr.base.ChartColorMatching;
import com.fr.base.ChartPreStyleConfig;
import com.fr.base.chart.BaseChartCollection;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.chart.web.ChartHyperPoplink;
import com.fr.decision.webservice.exception.general.SpecialCharProhibitException;
import com.fr.form.FormElementCaseProvider;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.js.JavaScript;
import com.fr.js.NameJavaScriptGroup;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.chart.config.DefaultStyleHelper;
import com.fr.plugin.wysiwyg.component.JSONWidget;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.report.AbstractDuchampWidget;
import com.fr.plugin.wysiwyg.report.DuchampChartCollection;
import com.fr.plugin.wysiwyg.report.DuchampElementCaseWidget;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.plugin.wysiwyg.web.backendcompute.ChartExecutor;
import com.fr.plugin.wysiwyg.web.bean.theme.ThemeBean;
import com.fr.plugin.wysiwyg.web.bean.theme.ThemeChartWidgetContent;
import com.fr.plugin.wysiwyg.web.bean.theme.ThemeColorsConfig;
import com.fr.plugin.wysiwyg.web.theme.FVSTemplateStyle;
import com.fr.plugin.wysiwyg.web.theme.FVSTemplateStyleConfig;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.cell.cellattr.highlight.DefaultHighlight;
import com.fr.report.cell.cellattr.highlight.Highlight;
import com.fr.report.cell.cellattr.highlight.HighlightAction;
import com.fr.report.cell.cellattr.highlight.HighlightGroup;
import com.fr.report.cell.cellattr.highlight.HyperlinkHighlightAction;
import com.fr.stable.CommonUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.combination.Pair;
import com.fr.transaction.CallBackAdaptor;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DuchampThemeRequestHelper {
    /**
     * Returns one {id, config} object per stored theme, in the order the config map iterates.
     */
    public static JSONArray list() {
        Map<String, FVSTemplateStyle> map = FVSTemplateStyleConfig.getInstance().list();

        JSONArray result = new JSONArray();

        map.forEach((id, templateStyle) -> result.put(new JSONObject().put("id", id).put("config", templateStyle.getConfig())));
        return result;
    }

    /**
     * Acts as create-or-replace: an unknown id gets a new empty style, whose config is then set
     * and stored under that id.
     */
    public static void update(String id, JSONObject config) {
        FVSTemplateStyle templateStyle = FVSTemplateStyleConfig.getInstance().get(id);
        if (templateStyle == null) {
            templateStyle = new FVSTemplateStyle();
        }
        templateStyle.setConfig(config);
        FVSTemplateStyleConfig.getInstance().update(id, templateStyle, new CallBackAdaptor());
    }

    /**
     * Stores under id a clone of the style held at sourceID, with its config replaced by the given
     * one. An unknown sourceID yields a fresh style that carries only the given config.
     */
    public static void copy(String id, String sourceID, JSONObject config) {
        FVSTemplateStyle templateStyle = FVSTemplateStyleConfig.getInstance().get(sourceID);
        if (templateStyle == null) {
            templateStyle = new FVSTemplateStyle();
        } else {
            try {
                // When cloning succeeds, the new config is set on the clone rather than on the
                // object held for sourceID.
                templateStyle = (FVSTemplateStyle) templateStyle.clone();
            } catch (CloneNotSupportedException ignored) {
            }
        }
        templateStyle.setConfig(config);
        FVSTemplateStyleConfig.getInstance().update(id, templateStyle, new CallBackAdaptor());
    }

    /**
     * Returns null when no style is stored under id.
     */
    public static JSONObject get(String id) {
        FVSTemplateStyle templateStyle = FVSTemplateStyleConfig.getInstance().get(id);
        if (templateStyle != null) {
            return templateStyle.getConfig();
        }
        return null;
    }

    /**
     * Returns null for an unknown theme; otherwise returns whatever the style gives back for
     * attachID.
     */
    public static byte[] readAttach(String id, String attachID) {
        FVSTemplateStyle templateStyle = FVSTemplateStyleConfig.getInstance().get(id);
        if (templateStyle != null) {
            return templateStyle.getAttachImage(attachID);
        }
        return null;
    }

    /**
     * Unknown theme ids are ignored. Otherwise the attachment is removed and the style is written
     * back through update.
     */
    public static void deleteAttach(String id, String attachID) {
        FVSTemplateStyle templateStyle = FVSTemplateStyleConfig.getInstance().get(id);
        if (templateStyle != null) {
            templateStyle.deleteAttach(attachID);
            FVSTemplateStyleConfig.getInstance().update(id, templateStyle, new CallBackAdaptor());
        }
    }

    public static void delete(String id) {
        FVSTemplateStyleConfig.getInstance().remove(id, new CallBackAdaptor());
    }

    /**
     * Each preset name becomes {value, label, colors, gradient}. Value and label are both the
     * name, and colors are converted to CSS strings in list order. Every preset is cast to
     * ChartColorMatching.
     */
    public static JSONArray getChartColors() {
        JSONArray result = new JSONArray();
        ChartPreStyleConfig chartPreStyleConfig = ChartPreStyleConfig.getInstance();
        // names() is called once for this null check and again to get the iterator.
        if (chartPreStyleConfig.names() != null) {
            Iterator iterator = chartPreStyleConfig.names();
            while (iterator.hasNext()) {
                String name = (String) iterator.next();
                ChartColorMatching chartColorMatching = (ChartColorMatching) chartPreStyleConfig.getPreStyle(name);
                List<Color> colorList = chartColorMatching.getColorList();
                JSONArray cssColors = new JSONArray();
                for (Color color : colorList) {
                    cssColors.put(CommonUtils.javaColorToCSSColor(color));
                }
                result.put(new JSONObject().put("value", name).put("label", name).put("colors", cssColors).put("gradient", chartColorMatching.getGradient()));
            }
        }
        return result;
    }

    /**
     * Builds a default chart collection for type and applies the theme's chart widget style with
     * the dark flag. It returns what ChartExecutor produces for the theme preview; no session or
     * template is involved.
     */
    public static JSONObject computeChart4ThemeManager(ThemeChartWidgetContent themeChartWidgetContent, String type, boolean isDarkTheme) {
        // 获取默认ChartCollection
        ChartCollection chartCollection = DefaultStyleHelper.createDefaultCC(type);
        // 应用主题样式
        ChartThemeStyleApplyUtils.applyWidgetStyle2CC(themeChartWidgetContent, chartCollection, isDarkTheme);
        // 渲染
        return ChartExecutor.executeChart4Theme(chartCollection, type);
    }

    /**
     * Inserts into the list returned by getColors, so background ends up first and text second.
     * Example: colors [c1, c2] with text T and background B give [B, T, c1, c2]. T goes to index 0
     * first, and B then pushes it to index 1.
     */
    public static List<Color> getThemeColors(ThemeColorsConfig config) {
        List<Color> colors = config.getColors();
        colors.add(0, config.getTextColor());
        colors.add(0, config.getBackgroundColor());
        return colors;
    }

    public static void applyWidgetTheme(DuchampSessionIDInfo sessionIDInfo, ThemeBean bean, boolean isDarkTheme) {
        // The widget is looked up in the session's form by the bean's id, type and widget file
        // path.
        AbstractDuchampWidget duchampWidget = sessionIDInfo.getForm().getDuchampWidget(bean.getId(), bean.getType(), bean.getWidgetFilePath());
        // Theme colors are optional in the bean. Without them, only the chart or element-case
        // styling below runs before the save.
        if (bean.getThemeColors() != null) {
            duchampWidget.flushThemeColor(getThemeColors(bean.getThemeColors()));
        }
        // The chart and element-case checks are independent instanceof tests. A widget of neither
        // kind gets only the optional color flush and the save.
        if (duchampWidget instanceof DuchampChartCollection) {
            ChartThemeStyleApplyUtils.applyWidgetStyle2CC(bean.getChartWidgetStyle(), ((DuchampChartCollection) duchampWidget).getChartCollection(), isDarkTheme);
        }
        if (duchampWidget instanceof DuchampElementCaseWidget) {
            applyElementCaseWidgetThemeStyle(bean, isDarkTheme, (DuchampElementCaseWidget) duchampWidget);
        }
        // 保存&&写文件: without a path given, to the file the widget was read from
        String widgetFilePath = bean.getWidgetFilePath();
        JSONWidget jsonWidget = DuchampTemplateHelper.findJSONWidgetByID(sessionIDInfo.getForm(), bean.getId());
        if (StringUtils.isEmpty(widgetFilePath) && jsonWidget != null) {
            widgetFilePath = sessionIDInfo.getForm().getWidgetFilePath(jsonWidget);
        }
        // Saves using the resolved path and the form's template path. If the bean gave no path and
        // no JSONWidget matches the id, widgetFilePath stays empty.
        duchampWidget.saveAndWrite2File(widgetFilePath, sessionIDInfo.getForm().getTplPath());
    }

    /**
     * 应用主题到网格块组件
     *
     * @param bean         主题Bean
     * @param isDarkTheme  是否为暗黑模式
     * @param duchampWidget 网格块组件
     */
    private static void applyElementCaseWidgetThemeStyle(ThemeBean bean, boolean isDarkTheme, DuchampElementCaseWidget duchampWidget) {
        // Walks every cell of the element case. For each cell, a chart value is restyled first,
        // then pop-up charts in its named hyperlinks, then pop-up charts reached through highlight
        // hyperlink actions.
        ElementCaseEditor editor = duchampWidget.getEditor();
        FormElementCaseProvider elementCase = editor.getElementCase();
        // 遍历每个网格
        Iterator<DefaultTemplateCellElement> it = elementCase.cellIterator();
        while (it.hasNext()) {
            DefaultTemplateCellElement ce = it.next();
            // 更改图表样式
            if (ce.getValue() instanceof ChartCollection) {
                ChartThemeStyleApplyUtils.applyWidgetStyle2CC(bean.getChartWidgetStyle(), (ChartCollection) ce.getValue(), isDarkTheme);
            }

            // 处理 NameJavaScriptGroup
            processJavaScriptGroup(bean, isDarkTheme, ce.getNameHyperlinkGroup(), ce);

            // 处理 HighlightGroup
            processHighlightGroup(bean, isDarkTheme, ce.getHighlightGroup(), ce);
        }
    }

    /**
     * 处理JavaScriptGroup
     *
     * @param bean          主题Bean
     * @param isDarkTheme   是否为暗黑模式
     * @param javaScriptGroup JavaScriptGroup
     * @param ce            DefaultTemplateCellElement
     */
    private static void processJavaScriptGroup(ThemeBean bean, boolean isDarkTheme, NameJavaScriptGroup javaScriptGroup, DefaultTemplateCellElement ce) {
        // A null group means the cell has no named hyperlinks. Only hyperlinks whose script is a
        // ChartHyperPoplink holding a ChartCollection are restyled; other scripts are left
        // unchanged.
        if (javaScriptGroup != null) {
            int size = javaScriptGroup.size();
            for (int i = 0; i < size; i++) {
                JavaScript javaScript = javaScriptGroup.getNameHyperlink(i).getJavaScript();
                if (javaScript instanceof ChartHyperPoplink) {
                    BaseChartCollection chartCollection = ((ChartHyperPoplink) javaScript).getChartCollection();
                    if (chartCollection instanceof ChartCollection) {
                        ChartThemeStyleApplyUtils.applyWidgetStyle2CC(bean.getChartWidgetStyle(), (ChartCollection) chartCollection, isDarkTheme);
                    }
                }
            }
        }
    }

    /**
     * 处理HighlightGroup
     *
     * @param bean             主题Bean
     * @param isDarkTheme      是否为暗黑模式
     * @param highlightGroup   HighlightGroup
     * @param ce               DefaultTemplateCellElement
     */
    private static void processHighlightGroup(ThemeBean bean, boolean isDarkTheme, HighlightGroup highlightGroup, DefaultTemplateCellElement ce) {
        // Only DefaultHighlight entries are inspected. Among their actions, each
        // HyperlinkHighlightAction's hyperlink group goes to processJavaScriptGroup, so pop-up
        // charts opened from conditional highlights get the same chart style as those in plain
        // cell hyperlinks.
        if (highlightGroup != null) {
            int size = highlightGroup.size();
            for (int i = 0; i < size; i++) {
                Highlight highlight = highlightGroup.getHighlight(i);
                if (highlight instanceof DefaultHighlight) {
                    int actionCount = ((DefaultHighlight) highlight).actionCount();
                    for (int j = 0; j < actionCount; j++) {
                        HighlightAction highlightAction = ((DefaultHighlight) highlight).getHighlightAction(j);
                        if (highlightAction instanceof HyperlinkHighlightAction) {
                            // 处理 HyperlinkHighlightAction 中的 HperLink
                            processJavaScriptGroup(bean, isDarkTheme, ((HyperlinkHighlightAction) highlightAction).getHperlink(), ce);
                        }
                    }
                }
            }
        }
    }

    /**
     * Each pair maps an attachment name in the theme to a file name in the target template.
     * Returns the target names actually written; an unknown themeID gives an empty array.
     */
    public static JSONArray applyThemeResource2Tpl(String themeID, Pair<String, String>[] formAndToNames, String toTplPath) {

        FVSTemplateStyle fvsTemplateStyle = FVSTemplateStyleConfig.getInstance().get(themeID);

        JSONArray result = new JSONArray();
        if (fvsTemplateStyle != null) {
            for (Pair<String, String> formAndToName : formAndToNames) {
                String fromName = formAndToName.getFirst();
                String toName = formAndToName.getSecond();
                byte[] image = fvsTemplateStyle.getAttachImage(fromName);
                try {
                    // Writes into the edit cache for toTplPath. toName is added to the result only
                    // after the write returns.
                    DuchampIO.EDIT_CACHE.write(toTplPath, toName, image);
                    result.add(toName);
                } catch (SpecialCharProhibitException e1) {
                    // SpecialCharProhibitException is rethrown, which ends the whole copy without
                    // returning a result, though files already written stay in the cache.
                    throw e1;
                } catch (Exception e) {
                    // Any other failure is logged with the target name, and that pair is skipped.
                    // Example: with three pairs where only the second write throws a general
                    // exception, the result holds the first and third toName.
                    FineLoggerFactory.getLogger().error("applyThemeResource2Tpl :{} error", new Object[]{toName});
                    FineLoggerFactory.getLogger().error(e.getMessage(), e);
                }
            }
        }
        return result;
    }
}
