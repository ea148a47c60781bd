/*
 * Provides static helpers around a DuchampTemplate: reading and updating its version mark,
 * collecting the fonts used by its store JSON and report blocks, rescaling report-block font
 * sizes, looking up widgets and stories by id, reusing and renaming table data, and building the
 * load configuration sent to the page. Font work comes in two parallel families: one rewrites
 * FRFont sizes in place, the other hands each FRFont to a Consumer. Both walk cell styles, chart
 * values, highlight actions and chart pop-up hyperlinks, and use the same chart traversal with a
 * different processor. A per-thread report-block unit is held in a ThreadLocal that callers must
 * set and later reset.
 */
package com.fr.plugin.wysiwyg;

import com.finebi.cbb.utils.CompareUtils;
import com.fr.base.ServerConfig;
import com.fr.base.Style;
import com.fr.base.TableData;
import com.fr.base.chart.BaseChartCollection;
import com.fr.base.theme.ReportThemeConfig;
import com.fr.chart.base.AttrChangeConfig;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.chart.impl.AbstractChartWithData;
import com.fr.chart.web.ChartHyperPoplink;
import com.fr.data.NetworkHelper;
import com.fr.form.FormElementCaseProvider;
import com.fr.form.ui.ContainerWidget;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.form.ui.ElementCaseEditorProvider;
import com.fr.form.ui.Widget;
import com.fr.general.FRFont;
import com.fr.general.SupportLocale;
import com.fr.js.JavaScript;
import com.fr.js.NameJavaScriptGroup;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.chart.vanchart.VanChart;
import com.fr.plugin.wysiwyg.chart.ChartTraverseHelper;
import com.fr.plugin.wysiwyg.common.WidgetType;
import com.fr.plugin.wysiwyg.compatible.ChartFontNameCollectProcessor;
import com.fr.plugin.wysiwyg.compatible.ChartTraverseProcessor;
import com.fr.plugin.wysiwyg.compatible.CompatibleChartPtPxProcessor;
import com.fr.plugin.wysiwyg.component.BaseCurrentThreadECUnit;
import com.fr.plugin.wysiwyg.component.JSONWidget;
import com.fr.plugin.wysiwyg.component.Store;
import com.fr.plugin.wysiwyg.component.Story;
import com.fr.plugin.wysiwyg.component.helper.JSONWidgetHelper;
import com.fr.plugin.wysiwyg.report.DuchampChartCollection;
import com.fr.plugin.wysiwyg.report.DuchampElementCaseWidget;
import com.fr.plugin.wysiwyg.version.FVSVersionManager;
import com.fr.plugin.wysiwyg.version.TemplateVersionAttrMark;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.cell.cellattr.highlight.DefaultHighlight;
import com.fr.report.cell.cellattr.highlight.FRFontHighlightAction;
import com.fr.report.cell.cellattr.highlight.Highlight;
import com.fr.report.cell.cellattr.highlight.HighlightAction;
import com.fr.report.cell.cellattr.highlight.HighlightGroup;
import com.fr.script.Calculator;
import com.fr.stable.CodeUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.combination.Pair;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.skywalking.apm.toolkit.trace.Trace;
import org.jetbrains.annotations.NotNull;

public class DuchampTemplateHelper {

    /**
     * Sentinel returned by findStoryIndexByID when no story holds the id;
     * findECDepWidgetsByStoryIndex treats it as out of range and returns an empty array.
     */
    public static int ALL_STORY = -1;

    /**
     * Per-thread report-block unit; starts as null on each thread until setCurrentThreadECUnit is
     * called.
     */
    private static final ThreadLocal<BaseCurrentThreadECUnit> CURRENT_EC_UNIT = ThreadLocal.withInitial(() -> null);

    /**
     * Lazy group stops at the first closing quote, so in
     * {"a":{"fontFamily":"Arial"},"fontFamily":"Sans"} the matcher finds "Arial" and then "Sans"
     * on separate find calls.
     */
    private static final Pattern FONT_FAMILY_PATTERN = Pattern.compile("\"fontFamily\":\"(.*?)\"");

    /**
     * Reads the version from the template's TemplateVersionAttrMark; a template without that mark
     * is reported with the manager's default version rather than null.
     */
    public static String getVersion(DuchampTemplate duchampTemplate) {
        String version;
        TemplateVersionAttrMark templateVersionAttrMark = (TemplateVersionAttrMark) duchampTemplate.getAttrMark("TemplateVersionAttrMark");
        if (templateVersionAttrMark != null) {
            version = templateVersionAttrMark.getTemplateVersion();
        } else {
            version = FVSVersionManager.getInstance().getDefaultVersion();
        }
        return version;
    }

    /**
     * Overwrites the calder version on the mark returned by getTemplateVersionAttrMarkNotNull with
     * the manager's latest value; the other version fields are left untouched.
     */
    public static void updateCalderVersion(DuchampTemplate duchampTemplate) {
        TemplateVersionAttrMark templateVersionAttrMark = duchampTemplate.getTemplateVersionAttrMarkNotNull();
        templateVersionAttrMark.setCalderVersion(FVSVersionManager.getInstance().getLatestCalderVersion());
    }

    /**
     * Gathers every font name from the store JSON, strips one quote from each end, and keeps only
     * names found in FontManager's font path set. For example {"'MyFont'", "Arial"} becomes
     * {"MyFont", "Arial"}, and only "MyFont" survives if that set holds just "MyFont".
     */
    public static Set<String> parseCustomFonts(DuchampTemplate duchampTemplate) {

        Set<String> fontSet = new HashSet<>();
        traverseCollectStoreFont(duchampTemplate, fontSet);
        //去掉字体名两端的引号
        fontSet = removeTwoSideQuotationMarks(fontSet);
        // store中去掉非自定义字体
        Set<String> customFontNameSet = FontManager.getInstance().getFontPathSet();
        // Builds a new set, so the set returned by FontManager is only read.
        return fontSet.stream().filter(customFontNameSet::contains).collect(Collectors.toSet());
    }

    /**
     * Null entries are dropped before stripping. Because the result is a set, quoted and unquoted
     * spellings merge: {"'A'", "A"} yields {"A"}.
     */
    public static Set<String> removeTwoSideQuotationMarks(Set<String> fontSet) {
        return fontSet.stream().filter(Objects::nonNull).map(DuchampTemplateHelper::removeFontNameQuotes).collect(Collectors.toSet());
    }

    /**
     * 移除字体名开头和结尾各一个引号
     *
     * @param font 字体
     * @return 无引号的字体
     */
    public static String removeFontNameQuotes(String font) {
        // Removes at most one quote character at each end and ignores inner quotes: "\"Arial\""
        // becomes "Arial", "'Arial" becomes "Arial", and "\"\"Arial\"\"" becomes "\"Arial\"".
        return font.replaceAll("^[\"']|[\"']$", "");
    }

    /**
     * Adds font names from the store JSON into the caller's set. A prepared list of built-in fonts
     * takes priority; the story and widget walk only runs when that list is absent.
     */
    @Trace
    public static void traverseCollectStoreFont(DuchampTemplate duchampTemplate, Set<String> fontSet) {
        JSONObject store = duchampTemplate.getStoreJO();
        JSONObject templateInnerFontInfo = store.optJSONObject("templateBuiltInFontsInfo");
        //直接能获取到,只用获取这个就可以了
        if(templateInnerFontInfo != null){
            JSONArray templateUsedInnerFont = templateInnerFontInfo.optJSONArray("templateUsedBuiltInFonts");
            if(templateUsedInnerFont != null){
                int len = templateUsedInnerFont.size();
                for (int i = 0; i < len; i++) {
                    String font = templateUsedInnerFont.optString(i);
                    if(StringUtils.isNotEmpty(font)){
                        fontSet.add(font);
                    }
                }
                // Returns even when the list exists but is empty, so the stories are not scanned
                // in that case either.
                return;
            }
        }
        // Fallback walk over stories and their widgets. Only widgets with a "props" object
        // contribute, and each props object is handled by exactly one of the three branches below.
        if (store.has("stories")) {
            JSONArray stories = store.optJSONArray("stories");
            int len = stories.size();
            //循环story, 循环组件, 循环组件props
            for(int i = 0; i < len; i++) {
                JSONObject story = stories.optJSONObject(i);
                if (story.has("widgets")) {
                    JSONArray widgets = story.optJSONArray("widgets");
                    int size = widgets.size();
                    for(int j = 0; j < size; j++) {
                        JSONObject widget = widgets.optJSONObject(j);
                        if (widget.has("props")) {
                            JSONObject props = widget.optJSONObject("props");
                            // A direct fontFamily key wins. An empty value is skipped, and the
                            // other branches are not tried for this widget.
                            if (props.has("fontFamily")) {
                                String family = props.optString("fontFamily");
                                if (StringUtils.isNotEmpty(family)) {
                                    fontSet.add(family);
                                }
                            } else if (props.has("value") && CompareUtils.isEqual(widget.optString("type"), "d-text")) {
                                JSONArray jsonArray = props.optJSONArray("value");
                                if (jsonArray != null) {
                                    processRichTextProps(jsonArray, fontSet);
                                }
                                JSONArray values = props.optJSONArray("values");
                                if (values != null) {
                                    processRichTextProps(values, fontSet);
                                }
                            } else {
                                //正则匹配props中的fontFamily
                                Matcher matcher = FONT_FAMILY_PATTERN.matcher(props.toString());
                                // Any other props are serialized and scanned with the pattern,
                                // which also catches fontFamily nested at any depth. An empty
                                // match such as "fontFamily":"" is added as an empty string.
                                while (matcher != null && matcher.find()) {
                                    String family = matcher.group(1);
                                    fontSet.add(family);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each segment with an "attributes" object contributes its "font" entry. Unlike the other
     * branches, no emptiness check is made before adding.
     */
    private static void processRichTextProps(JSONArray jsonArray, Set<String> fontSet) {
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            if (jsonObject.has("attributes")) {
                JSONObject attributes = jsonObject.getJSONObject("attributes");
                fontSet.add(attributes.getString("font"));
            }
        }
    }

    /**
     * Rewrites font sizes in a report block in place. Each cell's style font, chart value,
     * highlight font actions and chart pop-up hyperlinks are all processed. A null editor returns
     * without changes.
     */
    public static void compatibleFontSize(ElementCaseEditorProvider editor) {
        if (editor == null) {
            return;
        }
        FormElementCaseProvider elementCase = editor.getElementCase();
        Iterator<DefaultTemplateCellElement> it = elementCase.cellIterator();
        while (it.hasNext()) {
            DefaultTemplateCellElement ce = it.next();
            Object value = ce.getValue();
            Style style = ce.getStyle();
            dealWithCellStyle(ce, style);
            dealWithCellValue(value);
            dealWithHighlightGroup(ce.getHighlightGroup());
            dealWithHyperLink(ce.getNameHyperlinkGroup());
        }
    }

    private static void dealWithCellStyle(DefaultTemplateCellElement ce, Style style) {
        // The size returned by getShowSize(96) is written back as the font's size, and the cell
        // gets a newly derived Style instead of a mutated one.
        int size = style.getFRFont().getShowSize(96);
        Style newStyle = style.deriveFRFont(style.getFRFont().applySize(size));
        ce.setStyle(newStyle);
    }

    private static void dealWithCellValue(Object value) {
        if (value instanceof ChartCollection) {
            dealWithChartCollectionPt2Px((ChartCollection) value);
        }
    }

    /**
     * Runs the shared CompatibleChartPtPxProcessor instance over the collection's global text
     * attributes and over every chart in it.
     */
    public static void dealWithChartCollectionPt2Px(ChartCollection collection) {
        ChartTraverseProcessor processor = CompatibleChartPtPxProcessor.getInstance();
        dealWithChartCollectionProcessor(collection, processor);
    }

    /**
     * Shared by size conversion and font collection; only the processor passed in differs. The
     * global style text is handled first, and only when the collection has a change config.
     */
    private static void dealWithChartCollectionProcessor(ChartCollection collection, ChartTraverseProcessor processor) {
        AttrChangeConfig attrChangeConfig = collection.getChangeConfigAttr();
        if (attrChangeConfig != null) {
            // 处理全局样式的文本属性
            // AttrChangeConfig -> TextAttr
            processor.dealWithTextAttr(attrChangeConfig.getStyleAttr());
        }
        for (int i = 0; i < collection.getChartCount(); i++) {
            VanChart vanChart = (VanChart) collection.getChart(i, VanChart.class);
            ChartTraverseHelper.traverseChart(vanChart, processor);
        }
        //兼容旧版图表
        for (int i = 0; i < collection.getChartCount(); i++) {
            // Each chart index is requested a second time as the older AbstractChartWithData type,
            // so charts of both kinds are passed to ChartTraverseHelper with the same processor.
            AbstractChartWithData chart = (AbstractChartWithData) collection.getChart(i, AbstractChartWithData.class);
            ChartTraverseHelper.traverseChart(chart, processor);
        }
    }

    /**
     * Only FRFontHighlightAction entries inside DefaultHighlight instances are rescaled; other
     * highlight or action types are left unchanged.
     */
    private static void dealWithHighlightGroup(HighlightGroup highlightGroup) {
        if (highlightGroup == null) {
            return;
        }
        for (int i = 0; i < highlightGroup.size(); i++) {
            Highlight highlight = highlightGroup.getHighlight(i);
            if (highlight instanceof DefaultHighlight) {
                for (int j = 0; j < ((DefaultHighlight) highlight).actionCount(); j++) {
                    HighlightAction highlightAction = ((DefaultHighlight) highlight).getHighlightAction(j);
                    if (highlightAction instanceof FRFontHighlightAction) {
                        FRFont font = ((FRFontHighlightAction) highlightAction).getFRFont();
                        int size = font.getShowSize(96);
                        ((FRFontHighlightAction) highlightAction).setFRFont(font.applySize(size));
                    }
                }
            }
        }
    }

    /**
     * Pop-up hyperlinks that carry their own chart collection get the same size conversion as
     * charts placed directly in cells.
     */
    private static void dealWithHyperLink(NameJavaScriptGroup javaScriptGroup) {
        if (javaScriptGroup != null) {
            int size = javaScriptGroup.size();
            for (int i = 0; i < size; i++) {
                JavaScript javaScript = javaScriptGroup.getNameHyperlink(i).getJavaScript();
                if (javaScript instanceof ChartHyperPoplink) {
                    BaseChartCollection chartCollection = ((ChartHyperPoplink) javaScript).getChartCollection();
                    if (chartCollection instanceof ChartCollection) {
                        DuchampTemplateHelper.dealWithChartCollectionPt2Px((ChartCollection) chartCollection);
                    }
                }
            }
        }
    }

    /**
     * 方便其他地方调用，收集fontFamily不收集FRFont
     *
     * @param editor  模版元素
     * @param fontSet 字体集合
     */
    public static void collectFontFamily(ElementCaseEditorProvider editor, Set<String> fontSet) {
        // Reduces each collected FRFont to its name through addFontName, so empty names never
        // reach the string set.
        collectFRFont(editor, font -> addFontName(fontSet, font));
    }

    public static void collectFRFont(ElementCaseEditorProvider editor, Set<FRFont> fontSet) {
        // Keeps whole FRFont objects, including those with empty names. Named fonts arrive with
        // their surrounding quotes already stripped.
        collectFRFont(editor, (Consumer<FRFont>) fontSet::add);
    }

    /**
     * 收集报表块单元格中用到的字体
     *
     * @param editor       报表块
     * @param fontConsumer 字体收集操作
     */
    private static void collectFRFont(ElementCaseEditorProvider editor, Consumer<FRFont> fontConsumer) {
        // Mirrors compatibleFontSize but only reads: each font is passed to the consumer and
        // nothing in the block is modified. Unlike compatibleFontSize, the editor is not checked
        // for null.
        FormElementCaseProvider elementCase = editor.getElementCase();
        Iterator<DefaultTemplateCellElement> it = elementCase.cellIterator();
        while (it.hasNext()) {
            DefaultTemplateCellElement ce = it.next();
            Object value = ce.getValue();
            Style style = ce.getStyle();
            collectFRFont(style.getFRFont(), fontConsumer);
            dealWithCellValue(value, fontConsumer);
            dealWithHighlightGroup(ce.getHighlightGroup(), fontConsumer);
            dealWithHyperLink(ce.getNameHyperlinkGroup(), fontConsumer);
        }
    }

    /**
     * Null-safe on the name only; empty or null names are ignored.
     */
    private static void addFontName(Set<String> fontSet, FRFont font) {
        String fontName = font.getName();
        if (StringUtils.isNotEmpty(fontName)) {
            fontSet.add(fontName);
        }
    }

    /**
     * Normalizes a font before handing it on. Null fonts are skipped, and fonts with empty names
     * pass through unchanged.
     */
    private static void collectFRFont(FRFont font, Consumer<FRFont> fontConsumer) {
        if (font == null) {
            return;
        }
        String fontName = font.getName();
        if (StringUtils.isEmpty(fontName)) {
            fontConsumer.accept(font);
            return;
        }
        String fontNameWithoutQuotes = removeFontNameQuotes(fontName);
        // A new FRFont is derived only when stripping changed the name. For example "'Arial'"
        // yields a copy named "Arial", while "Arial" passes the same instance through.
        fontConsumer.accept(StringUtils.equals(fontName, fontNameWithoutQuotes) ? font : font.applyName(fontNameWithoutQuotes));
    }

    /**
     * Only ChartCollection values carry fonts here; plain text, numbers and other cell values are
     * ignored.
     */
    private static void dealWithCellValue(Object value, Consumer<FRFont> fontConsumer) {
        if (value instanceof ChartCollection) {
            dealWithChartCollectionFontCollect((ChartCollection) value, fontConsumer);
        }
    }

    /**
     * 方便其他地方调用，收集fontFamily不收集FRFont
     *
     * @param collection 图表
     * @param fontSet    字体集合
     */
    public static void dealWithChartCollectionFontCollect(ChartCollection collection, Set<String> fontSet) {
        // Public entry for collecting names from a single chart collection, with the same name
        // filtering as collectFontFamily.
        dealWithChartCollectionFontCollect(collection, font -> addFontName(fontSet, font));
    }

    private static void dealWithChartCollectionFontCollect(ChartCollection collection, Consumer<FRFont> fontConsumer) {
        // The collect processor reports each chart font, which is then quote-stripped by
        // collectFRFont before reaching the consumer.
        ChartFontNameCollectProcessor chartFontNameCollectProcessor = new ChartFontNameCollectProcessor(font -> collectFRFont(font, fontConsumer));
        dealWithChartCollectionProcessor(collection, chartFontNameCollectProcessor);
    }

    /**
     * Collecting counterpart of the rescaling highlight walk, visiting the same DefaultHighlight
     * and FRFontHighlightAction pairs.
     */
    private static void dealWithHighlightGroup(HighlightGroup highlightGroup, Consumer<FRFont> fontConsumer) {
        if (highlightGroup == null) {
            return;
        }
        for (int i = 0; i < highlightGroup.size(); i++) {
            Highlight highlight = highlightGroup.getHighlight(i);
            if (highlight instanceof DefaultHighlight) {
                for (int j = 0; j < ((DefaultHighlight) highlight).actionCount(); j++) {
                    HighlightAction highlightAction = ((DefaultHighlight) highlight).getHighlightAction(j);
                    if (highlightAction instanceof FRFontHighlightAction) {
                        FRFont font = ((FRFontHighlightAction) highlightAction).getFRFont();
                        collectFRFont(font, fontConsumer);
                    }
                }
            }
        }
    }

    /**
     * Charts reached through pop-up hyperlinks are collected the same way as charts stored
     * directly in cells.
     */
    private static void dealWithHyperLink(NameJavaScriptGroup javaScriptGroup, Consumer<FRFont> fontConsumer) {
        if (javaScriptGroup != null) {
            int size = javaScriptGroup.size();
            for (int i = 0; i < size; i++) {
                JavaScript javaScript = javaScriptGroup.getNameHyperlink(i).getJavaScript();
                if (javaScript instanceof ChartHyperPoplink) {
                    BaseChartCollection chartCollection = ((ChartHyperPoplink) javaScript).getChartCollection();
                    if (chartCollection instanceof ChartCollection) {
                        DuchampTemplateHelper.dealWithChartCollectionFontCollect((ChartCollection) chartCollection, fontConsumer);
                    }
                }
            }
        }
    }

    /**
     * The template's own id lookup is tried first; the store widget tree is searched by its "id"
     * property only when that lookup returns null.
     */
    public static JSONWidget findJSONWidgetByID(DuchampTemplate duchampTemplate, String id) {
        JSONWidget jsonWidget = duchampTemplate.getJSONWidget(id);
        return jsonWidget == null ? duchampTemplate.getStoreWidget().findComponent("id", id) : jsonWidget;
    }

    /**
     * Returns the first story index whose components contain the id, scanning in story order, or
     * ALL_STORY when none does.
     */
    public static int findStoryIndexByID(DuchampTemplate duchampTemplate, String id) {
        int len = duchampTemplate.getStoreWidget().getStoryCount();
        for (int i = 0; i < len; i++) {
            Story story = duchampTemplate.getStoreWidget().getStory(i);
            if (story.findComponent("id", id) != null) {
                return i;
            }
        }
        return ALL_STORY;
    }

    /**
     * Returns the real widget behind the JSON widget; logs an error and returns null when no
     * widget has the id.
     */
    public static Widget findWidgetByID(DuchampTemplate duchampTemplate, String id) {
        JSONWidget jsonWidget = findJSONWidgetByID(duchampTemplate, id);
        if (jsonWidget != null) {
            return jsonWidget.getRealWidget();
        }
        FineLoggerFactory.getLogger().error("not found widget by id: {}, tpl is : {}", id, duchampTemplate.getTplPath());
        return null;
    }

    /**
     * Any exception while reading the store, such as a missing store widget, is logged and
     * reported as zero stories.
     */
    public static int getStoryCount(DuchampTemplate duchampTemplate) {
        try {
            return duchampTemplate.getStoreWidget().getStoryCount();
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
        }
        return 0;
    }

    /**
     * 获取当前环境的深色主题
     * 优先返回商务稳重
     */
    static String getDarkThemeName() {
        // The decoded built-in name is checked first. Otherwise the localized text of the theme
        // key is tried for each supported locale, and the first name present in the theme config
        // is returned. If nothing matches or an exception occurs, the result is null.
        try {
            String name = CodeUtils.cjkDecode("商务稳重");
            if (ReportThemeConfig.getInstance().contains(name)) {
                return name;
            }
            for (Locale locale : SupportLocale.getInstance().getLocaleMap().keySet()) {
                name = InterProviderFactory.getProvider().getLocText("Fine-Engine-Report_Theme_Builtin_Business_Sedate", locale);
                if (ReportThemeConfig.getInstance().contains(name)) {
                    return name;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * 生成可复用的模板文件
     *
     * @param currentTpl   当前模板
     * @param outputStream 输出流
     * @param tables       要复用的关联数据名字
     */
    public static void generateTplFile4Reuse(DuchampTemplate currentTpl, OutputStream outputStream, String[] tables) {
        // The new template is created with createIgnoreStore, so only the selected table data goes
        // into the exported file.
        DuchampTemplate reuseTpl = DuchampTemplate.createIgnoreStore();
        for (String name : tables) {
            TableData tableData = currentTpl.getTableData(name);
            if (tableData == null) {
                FineLoggerFactory.getLogger().warn("generateTplFile4Reuse.tableData {} is null", name);
                continue;
            }
            // Clones are stored so the exported template shares no table-data objects with the
            // current one. A failed clone is logged and that name is left out.
            try {
                reuseTpl.putTableData(name, (TableData) tableData.clone());
            } catch (CloneNotSupportedException e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
        // Export failures are logged, not thrown, so the caller cannot tell from this method
        // whether the stream was written.
        try {
            reuseTpl.export(outputStream);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    /**
     * 应用复用的模板到当前模板（新模版dataSources补充到当前的模版中）
     *
     * @param currentTpl  当前模板
     * @param inputStream 输入流
     */
    public static void applyReuseTpl2CurrentTpl(DuchampTemplate currentTpl, InputStream inputStream) {
        // A read failure is logged and the merge still runs with whatever the reuse template
        // holds, which may be nothing.
        DuchampTemplate reuseTpl = DuchampTemplate.createIgnoreStore();
        try {
            reuseTpl.readStream(inputStream);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }

        // Existing names in the current template win. Only missing names are added, and the reuse
        // template's own TableData objects are inserted without cloning.
        reuseTpl.getTableDataNameIterator().forEachRemaining(name -> {
            if (currentTpl.getTableData(name) == null) {
                currentTpl.putTableData(name, reuseTpl.getTableData(name));
            }
        });
    }

    /**
     * 从store json中找到指定id的组件json
     *
     * @param storeJO  要查找的json对象
     * @param widgetID 组件id
     * @param operate  找到后的逻辑,widget代表找到的组件,story代表该组件所处的story
     */
    public static void findJSON(JSONObject storeJO, String widgetID, Consumer<Pair<JSONObject, JSONObject>> operate) {
        // Stories without "widgets" are skipped. The scan stops at the first match, so the
        // callback runs at most once and never runs when nothing matches.
        if (storeJO.has("stories")) {
            JSONArray stories = storeJO.optJSONArray("stories");
            int len = stories.size();
            for (int i = 0; i < len; i++) {
                JSONObject story = stories.optJSONObject(i);
                if (story.has("widgets")) {
                    JSONArray widgets = story.optJSONArray("widgets");
                    int size = widgets.size();
                    for (int j = 0; j < size; j++) {
                        JSONObject widget = widgets.optJSONObject(j);
                        // String.equals returns false for non-string values, so a widget whose id
                        // is stored as a number never matches.
                        if (widgetID.equals(widget.opt("id"))) {
                            // Pair holds the matched widget JSON first and its containing story
                            // JSON second.
                            operate.accept(new Pair(widget, story));
                            return;
                        }
                    }
                }
            }
        }
    }


    /**
     * 遍历 JSONWidget
     *
     * @param widget         布局组件
     * @param widgetConsumer 遍历操作
     */
    public static void traversalJSONWidget(Widget widget, Consumer<JSONWidget> widgetConsumer) {
        // Recursive depth-first walk from the given widget; a null widget ends that branch.
        if (widget == null) {
            return;
        }
        // The class must be exactly JSONWidget, so subclasses are neither passed to the consumer
        // nor descended into. Containers without children end the walk.
        if (JSONWidget.class.equals(widget.getClass())) {
            widgetConsumer.accept((JSONWidget) widget);
        } else if (widget instanceof ContainerWidget && ((ContainerWidget) widget).hasChildren()) {
            Iterator<Widget> iterator = ((ContainerWidget) widget).childrenIterator();
            iterator.forEachRemaining(child -> {
                traversalJSONWidget(child, widgetConsumer);
            });
        }
    }

    /**
     * 遍历所有 JSONWidget
     *
     * @param template       模板
     * @param widgetConsumer 遍历操作
     */
    public static void traversalTemplateJSONWidget(DuchampTemplate template, Consumer<JSONWidget> widgetConsumer) {
        // Visits widgets in the store tree first, then those the template itself walks, using the
        // same consumer.
        traversalJSONWidget(template.getStoreWidget(), widgetConsumer);
        template.traversalJSONWidget(widgetConsumer);
    }

    /**
     * 重命名关联数据和单元格与其对应的组件中的dataSources
     *
     * @param template 模板
     * @param oldName  旧数据集名
     * @param newName  新数据集名
     * @return 组件是否全部保存成功
     */
    public static boolean renameTableData(DuchampTemplate template, String oldName, String newName) {
        // The template-level rename happens first and is not rolled back if a widget save fails
        // later.
        template.renameTableData(oldName, newName);
        AtomicBoolean result = new AtomicBoolean(true);
        try {
            // A RuntimeException thrown inside the consumer is the only way to stop the traversal
            // early, so the failure flag is set before each throw.
            traversalTemplateJSONWidget(template, widget -> {
                Widget realWidget = widget.getRealWidget();
                JSONObject options = widget.getOptions();
                if (realWidget instanceof ElementCaseEditor) {
                    Set<String> cellTableDataSet = ((ElementCaseEditor) realWidget).getElementCase().getCellTableDataSet();
                    // The cell table-data set is edited in place through the set returned by
                    // getCellTableDataSet.
                    if (cellTableDataSet.contains(oldName)) {
                        cellTableDataSet.remove(oldName);
                        cellTableDataSet.add(newName);
                    }
                    ((ElementCaseEditor) realWidget).renameTableData(oldName, newName);
                    DuchampElementCaseWidget duchampECWidget = new DuchampElementCaseWidget();
                    duchampECWidget.setEditor((ElementCaseEditor) realWidget);
                    // Every report block is rewritten to its widget file, even when it never used
                    // oldName.
                    boolean save = duchampECWidget.saveAndWrite2File(template.getWidgetFilePath(widget), template.getTplPath());
                    if (!save) {
                        result.set(false);
                        //中断执行
                        throw new RuntimeException();
                    }
                } else if (JSONWidgetHelper.isChart(options)) {
                    // The chart type is the widget type without its prefix, for example
                    // "d-chart-bar" gives "bar".
                    String type = options.optString("type").replace("d-chart-", "");
                    DuchampChartCollection duchampChartCollection = template.getDuchampChartCollectionByID(widget.getOptions().optString("id"), type, null, false);
                    ChartCollection chartCollection = duchampChartCollection.getChartCollection();
                    // Charts are renamed and saved only when one of their data set names equals
                    // oldName.
                    if (chartCollection.getDataSetNames().contains(oldName)) {
                        chartCollection.renameTableData(oldName, newName);
                        boolean save = duchampChartCollection.saveAndWrite2File(template.getWidgetFilePath(widget), template.getTplPath());
                        if (!save) {
                            result.set(false);
                            //中断执行
                            throw new RuntimeException();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // 保存失败时用于中断遍历，结果已记录在result中
            if (result.getAndSet(false)) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
        // True only if every visited widget saved and no other exception occurred.
        return result.get();
    }

    /**
     * Returns "{}" when the store has no loadConfig or when any step throws, since errors are only
     * logged.
     */
    public static String getTemplateLoadConfig(HttpServletRequest req, DuchampTemplate duchampTemplate, String realIOPath) {
        JSONObject result = new JSONObject();
        try {
            JSONObject store = duchampTemplate.getStoreJO();
            if (store.has("loadConfig")) {
                // A servlet URL saved in the calculator variables takes priority; otherwise it is
                // built from the request and the configured servlet name.
                String servletURL = (String) Calculator.getSavedVariables().get("servletURL");
                if(StringUtils.isEmpty(servletURL)) {
                    servletURL = NetworkHelper.createServletURL(req, ServerConfig.getInstance().getServletName());
                }
                // With servletURL "/webroot/decision" and realIOPath "a.fvs", resourceBaseUrl
                // becomes "/webroot/decision/resource/preview?tplPath=a.fvs&resource=", and the
                // resource name is expected to be appended by the client.
                result.put("loadConfig", store.getJSONObject("loadConfig").getJSONObject("template"))
                        .put("resourceBaseUrl", String.format("%s/resource/preview?tplPath=%s&resource=", servletURL, realIOPath))
                        .put("assetBaseUrl", String.format("%s/resource?resource=/com/fr/plugin/wysiwyg/web", servletURL));
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
        }
        return result.toString();
    }

    /**
     * Binds the unit to the calling thread only. Callers are expected to pair this with
     * resetCurrentECUnit once the work is done.
     */
    public static void setCurrentThreadECUnit(BaseCurrentThreadECUnit threadECUnit) {
        CURRENT_EC_UNIT.set(threadECUnit);
    }

    /**
     * Resets the unit itself, then removes the entry so a reused pooled thread starts again from
     * null.
     */
    public static void resetCurrentECUnit() {
        if (getCurrentECUnit() != null) {
            getCurrentECUnit().reset();
        }
        CURRENT_EC_UNIT.remove();
    }

    /**
     * Null when nothing was set on this thread or after a reset.
     */
    public static BaseCurrentThreadECUnit getCurrentECUnit() {
        return CURRENT_EC_UNIT.get();
    }

    /**
     * 获取指定的story下所有的组件依赖
     *
     * @param duchampTemplate 模板信息
     * @param storyIndex      story索引
     * @return 依赖组件的id和名称
     */
    public static JSONArray findECDepWidgetsByStoryIndex(DuchampTemplate duchampTemplate,
                                                         int storyIndex) {
        // Only indexes from 0 to storyCount - 1 are looked up; ALL_STORY and any other
        // out-of-range index fall through to an empty array.
        final Store storeWidget = duchampTemplate.getStoreWidget();
        if (storyIndex > -1 && storyIndex < storeWidget.getStoryCount()) {
            Story story = storeWidget.getStory(storyIndex);
            if (story != null) {
                return findECDepWidgetsByStory(story);
            }
        }
        // 没有任何依赖
        return JSONArray.create();
    }

    /*
     * 收集组件的依赖项信息
     * */
    private static JSONArray findECDepWidgetsByStory(@NotNull Story story) {
        // Checks only the story's direct children, keeping those whose xType WidgetType.isCpt
        // accepts.
        final JSONArray dependenciesWidgets = JSONArray.create();
        Iterator<JSONWidget> childrenIterator = story.childrenIterator();
        while (childrenIterator.hasNext()) {
            JSONWidget jsonWidget = childrenIterator.next();
            if (WidgetType.isCpt(jsonWidget.getXType())) {
                dependenciesWidgets.add(toDepWidgetJo(jsonWidget));
            }
        }
        return dependenciesWidgets;
    }

    /**
     * Builds a two-key object such as {"id": "w1", "name": "Table1"} from the widget's id and
     * name.
     */
    public static JSONObject toDepWidgetJo(JSONWidget jsonWidget) {
        return JSONObject.create().put("id", jsonWidget.getWidgetID())
                .put("name", jsonWidget.getWidgetName());
    }
}
