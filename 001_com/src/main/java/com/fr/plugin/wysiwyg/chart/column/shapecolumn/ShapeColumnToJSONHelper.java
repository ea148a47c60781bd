/*
 * Turns the settings of a shape-column chart into JSON option objects: title, legend, both axes,
 * plot and chart backgrounds, data labels, tooltips, zoom, the series color palette and the
 * empty-data tip. Public methods either return one finished section or write keys into a
 * JSONObject the caller passes in. Private helpers share that same target object, so where keys
 * land depends on which object the caller hands over. Several sections check
 * ToJSONUtils.isSupportDynamicChart() and switch off animation, zoom or legend interaction when it
 * is false. The class keeps no state beyond two constants, and colors are written as JS color
 * strings.
 */
package com.fr.plugin.wysiwyg.chart.column.shapecolumn;

import com.fr.base.BaseFormula;
import com.fr.base.ChartColorMatching;
import com.fr.base.ChartEmptyDataStyleConf;
import com.fr.base.ChartPreStyleConfig;
import com.fr.base.Utils;
import com.fr.base.background.ColorBackground;
import com.fr.base.background.GradientBackground;
import com.fr.base.background.ImageBackground;
import com.fr.chart.ChartWebPara;
import com.fr.chart.ChartWebParaProvider;
import com.fr.chart.base.AttrLineStyle;
import com.fr.chart.base.ChartUtils;
import com.fr.chart.chartglyph.GeneralInfo;
import com.fr.common.annotations.Compatible;
import com.fr.extended.chart.ExtendedHelper;
import com.fr.general.Background;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRFont;
import com.fr.general.GeneralContext;
import com.fr.general.IOUtils;
import com.fr.invoke.Reflect;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.ImageToJSONHelper;
import com.fr.plugin.chart.ToJSONUtils;
import com.fr.plugin.chart.VanChartAttrHelper;
import com.fr.plugin.chart.attr.axis.VanChartAlertValue;
import com.fr.plugin.wysiwyg.chart.BigScreenUtils;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomFormula;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomNumber;
import com.fr.plugin.wysiwyg.chart.attr.ETitle;
import com.fr.plugin.wysiwyg.chart.attr.ETooltipItem;
import com.fr.plugin.wysiwyg.chart.attr.PositionAttr;
import com.fr.plugin.wysiwyg.chart.attr.axis.AxisLabelAttr;
import com.fr.plugin.wysiwyg.chart.attr.axis.AxisLineAttr;
import com.fr.plugin.wysiwyg.chart.attr.axis.AxisTitleAttr;
import com.fr.plugin.wysiwyg.chart.attr.axis.AxisValueDefinitionAttr;
import com.fr.plugin.wysiwyg.chart.attr.color.ColorInfoAttr;
import com.fr.plugin.wysiwyg.chart.attr.label.AxisLabelContentAttr;
import com.fr.plugin.wysiwyg.chart.attr.label.LabelContentAttr;
import com.fr.plugin.wysiwyg.chart.attr.line.LineAttr;
import com.fr.plugin.wysiwyg.chart.type.Align;
import com.fr.plugin.wysiwyg.chart.type.CompatibleLineType;
import com.fr.plugin.wysiwyg.chart.type.ServerColorType;
import com.fr.plugin.wysiwyg.chart.type.ZoomDirection;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StableUtils;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stateless static helpers; callers combine the returned sections and filled objects into the
 * final chart options.
 */
public class ShapeColumnToJSONHelper {
    /**
     * Fixed pixel width written for any grid line that is not switched off in gridLineToJSON.
     */
    private static final int GRID_LINE_WIDTH = 1;

    /**
     * Every font-bearing key in this class, such as title, legend, axis labels, alert labels, data
     * labels and tooltip, goes through this one conversion.
     */
    private static JSONObject cssFont(FRFont frFont){
        return ExtendedHelper.getCSSFontJSONWithPX(frFont);
    }

    /**
     * Fills "backgroundColor" for tooltips. A color background becomes an rgba string that
     * includes the alpha. A gradient becomes a gradient JSON object. A null background writes an
     * empty string. Any other background type, such as an image, writes no key. A null generalInfo
     * leaves js untouched.
     */
    public static void addBackgroundJSONFromGeneralInfo(GeneralInfo generalInfo, JSONObject js){
        if(generalInfo != null){
            Background background = generalInfo.getBackground();
            if (background != null && ComparatorUtils.equals(background.getBackgroundType(), "ColorBackground")) {
                js.put(
                        "backgroundColor",
                        ToJSONUtils.getRGBAColorWithColorAndAlpha(((ColorBackground) background).getColor(), generalInfo.getAlpha())
                );
            } else if (background != null && ComparatorUtils.equals(background.getBackgroundType(), "GradientBackground")) {
                js.put(
                        "backgroundColor",
                        ToJSONUtils.getGradientBackgroundJSON((GradientBackground) background, generalInfo.getAlpha())
                );
            } else if (background == null) {
                js.put("backgroundColor", "");
            }
        }
    }

    /**
     * The title's generalInfo must be non-null, because its background is read without a check.
     * Unlike the other background helpers, a null or image background writes no "backgroundColor"
     * key here.
     */
    public static JSONObject addTitleJSON(ETitle title){
        JSONObject jsonObject = new JSONObject();
        //处理标题背景
        GeneralInfo generalInfo = title.getGeneralInfo();
        Background background = generalInfo.getBackground();
        if (background != null && ComparatorUtils.equals(background.getBackgroundType(), "ColorBackground")){
            jsonObject.put(
                    "backgroundColor",
                    VanChartAttrHelper.getRGBAColorWithColorAndAlpha(((ColorBackground)background).getColor(), generalInfo.getAlpha())
            );
        } else if (background != null && ComparatorUtils.equals(background.getBackgroundType(), "GradientBackground")) {
            jsonObject.put(
                    "backgroundColor",
                    VanChartAttrHelper.getGradientBackgroundJSON((GradientBackground)background, generalInfo.getAlpha())
            );
        }
        jsonObject.put("borderRadius", generalInfo.getRoundRadius());

        jsonObject.put("enabled", title.isShow());
        // A floating title is placed by x/y percentages and skips "align" and "maxHeight". For
        // example, floatPercentX 10 and Y 5 give x "10%" and y "5%".
        if(title.isFloating()){
            jsonObject.put("floating", title.isFloating());
            jsonObject.put("x", title.getFloatPercentX() + "%");
            jsonObject.put("y", title.getFloatPercentY() + "%");
        }else{
            jsonObject.put("align", title.getAlign().getString());
            if (title.isLimitSize()) {
                jsonObject.put("maxHeight", title.getMaxProportion() + "%");
            }
        }

        // With HTML enabled the raw formula content is sent so the front end can render the
        // markup; otherwise the evaluated result is sent.
        jsonObject.put("text", title.isUseHtml() ? title.getTitleFormula().getContent() : title.getTitleFormula().getResult());
        jsonObject.put("style", cssFont(title.getTextStyle()));
        jsonObject.put("useHtml", title.isUseHtml());

        return jsonObject;
    }

    /**
     * "enabled" is always true, and visibility is carried separately by "visible", so a hidden
     * legend still produces a full legend section.
     */
    public static JSONObject addLegend(ShapeColumnLegend legend) {
        JSONObject js = new JSONObject();
        js.put("enabled", true);
        js.put("visible", legend.isVisible());
        js.put("layout", legend.getLayout().getType());
        // When dynamic charts are unsupported, the click, hover and pan-start handlers are
        // replaced by empty function strings, which disables legend interaction.
        if (!ToJSONUtils.isSupportDynamicChart()) {
            js.put("click", "function(){}");
            js.put("hover", "function(){}");
            js.put("panStart", "function(){}");
        }
        GeneralInfo generalInfo = legend.getGeneralInfo();
        // A missing border color falls back to fully transparent white, so the border is invisible
        // but the key is still present.
        if (generalInfo.getBorderColor() != null){
            js.put("borderColor", StableUtils.javaColor2JSColorWithAlpha(generalInfo.getBorderColor()));
        }else {
            js.put("borderColor", "rgba(255,255,255,0)");
        }
        js.put("borderWidth", VanChartAttrHelper.getAxisLineStyle(generalInfo.getBorderStyle()));
        js.put("borderRadius", generalInfo.getRoundRadius());
        Background background = generalInfo.getBackground();
        if (background != null && ComparatorUtils.equals(background.getBackgroundType(), "ColorBackground")){
            js.put("backgroundColor", VanChartAttrHelper.getRGBAColorWithColorAndAlpha(
                    ((ColorBackground)background).getColor(), generalInfo.getAlpha()));
        }else if (background != null && ComparatorUtils.equals(background.getBackgroundType(), "GradientBackground")){
            js.put("backgroundColor", VanChartAttrHelper.getGradientBackgroundJSON((GradientBackground)background, generalInfo.getAlpha()));
        }
        js.put("shadow", generalInfo.isShadow());

        PositionAttr positionAttr = legend.getPositionAttr();
        // A custom position writes floating x/y percentages and ignores align and display size.
        if (positionAttr.isCustomPosition()) {
            js.put("floating", positionAttr.isCustomPosition());
            js.put("x", positionAttr.getFloatPercentX() + "%");
            js.put("y", positionAttr.getFloatPercentY() + "%");
        } else {
            js.put("position", positionAttr.getAlign().getString());

            AutoCustomNumber display = legend.getDisplay();
            // The size limit is applied only when display.isAuto() is true. A top or bottom legend
            // gets "maxHeight"; a left, right or other legend gets "maxWidth". For example,
            // Align.BOTTOM with number 20 gives maxHeight "20%".
            if (display.isAuto()) {
                if (positionAttr.getAlign() == Align.TOP || positionAttr.getAlign() == Align.BOTTOM) {
                    js.put("maxHeight", display.getNumber() + "%");
                } else {
                    js.put("maxWidth", display.getNumber() + "%");
                }
            }
        }

        js.put("style", cssFont(legend.getFont()));

        return js;
    }

    /**
     * Builds one axis and wraps it in a one-element array. isXAxis picks "category" or "value"
     * type, which grid line set is used, and whether the size limit is "maxHeight" or "maxWidth".
     */
    private static JSONArray addAxis(ShapeColumnAxis axis, ShapeColumnBackground background, boolean isXAxis, ShapeColumnInteractiveAttr interactiveAttr) {
        JSONArray jsonArray = new JSONArray();

        JSONObject js = new JSONObject();

        addAxisTitleJSON(js, axis.getTitleAttr());

        addMinMaxValue(js, axis.getValueDefinitionAttr());

        addAlertJSON(js, axis.getAlertValues());

        js.put("type", isXAxis ? "category" : "value");
        // Align.ZERO makes the axis sit on the other axis's zero line, so it sends "onZero"
        // instead of a side position.
        if (axis.getAlign() == Align.ZERO) {
            js.put("onZero", true);
        } else {
            js.put("position", axis.getAlign().getString());
        }

        AutoCustomNumber autoCustomNumber = axis.getDisplay();
        // The percentage limit is written only when the display setting reports auto. For example,
        // an x axis with number 15 gets maxHeight "15%".
        if (autoCustomNumber.isAuto()) {
            js.put(isXAxis ? "maxHeight" : "maxWidth", autoCustomNumber.getNumber() + "%");
        }
        AxisLineAttr axisLineAttr = axis.getLineAttr();
        // The axis line, major ticks and minor ticks all share this one color string.
        String lineAndTickColor = StableUtils.javaColor2JSColorWithAlpha(axisLineAttr.getColor());
        js.put("lineColor", lineAndTickColor);
        js.put("lineWidth", axisLineAttr.getLineWidthType().getWidth());
        js.put("showArrow", axisLineAttr.isHasArrow());
        js.put("enableTick", axisLineAttr.isMainTickEnabled());
        js.put("enableMinorTick", axisLineAttr.isSubTickEnabled());
        js.put("tickColor", lineAndTickColor);
        js.put("minorTickColor", lineAndTickColor);

        //网格线
        gridLineToJSON(js, isXAxis ? background.getVerticalGridLine() : background.getHorizontalGridLine());

        js.put("reversed", axis.getReverse());

        addValueFormat(js, axis.getLabelContentAttr());

        addAxisLabelJSON(js, axis.getLabelAttr());

        jsonArray.add(js);

        return jsonArray;

    }

    /**
     * Turns a side a quarter-turn: TOP→LEFT, RIGHT→TOP, BOTTOM→RIGHT, LEFT→BOTTOM. Any other
     * value, such as ZERO, is returned unchanged.
     */
    private static Align reRotationPosition(Align align) {
        switch (align) {
            case TOP:
                return Align.LEFT;
            case RIGHT:
                return Align.TOP;
            case BOTTOM:
                return Align.RIGHT;
            case LEFT:
                return Align.BOTTOM;
            default:
                return align;
        }
    }

    private static void addAxisTitleJSON(JSONObject js, AxisTitleAttr axisTitleAttr) {
        // The title is skipped when it is hidden or when its evaluated text is empty, so no
        // "title" key exists in either case. getResult() must not be null here.
        if (axisTitleAttr.isVisible() && !axisTitleAttr.getStringFormula().getResult().isEmpty()) {
            JSONObject titleJS = new JSONObject();
            titleJS.put("text", axisTitleAttr.getStringFormula().getResult());
            titleJS.put("useHtml", axisTitleAttr.isUseHtml());
            titleJS.put("style", cssFont(axisTitleAttr.getFont()));
            titleJS.put("align", axisTitleAttr.getAlign().getString());
            titleJS.put("rotation", axisTitleAttr.getRotate());

            js.put("title", titleJS);
        }
    }

    /**
     * Each of max, min, tick interval, minor tick interval and log base is written only when it is
     * set to custom and parses as a number (see addValidCustomNumber).
     */
    private static void addMinMaxValue(JSONObject js, AxisValueDefinitionAttr valueDefinitionAttr) throws JSONException {
        addValidCustomNumber(valueDefinitionAttr.getMax(), "max", js);
        addValidCustomNumber(valueDefinitionAttr.getMin(), "min", js);
        addValidCustomNumber(valueDefinitionAttr.getMainTick(), "tickInterval", js);
        addValidCustomNumber(valueDefinitionAttr.getSubTick(), "minorTickInterval", js);
        addValidCustomNumber(valueDefinitionAttr.getLog(), "log", js);
    }

    /**
     * Auto settings write nothing. A custom setting is parsed from its evaluated formula string,
     * and a string that does not parse is skipped. For example, result "100" puts 100.0 under the
     * given key, while "abc" adds no key.
     */
    private static void addValidCustomNumber(AutoCustomFormula autoCustomFormula, String key, JSONObject jsonObject){
        if(autoCustomFormula.isAuto()){
            return;
        }

        Number result = Utils.string2Number(autoCustomFormula.getFormula().getResult());
        if(result == null){
            return;
        }

        jsonObject.put(key, result.doubleValue());
    }

    /**
     * Each alert value becomes one plot line. An empty list still writes an empty "plotLines"
     * array.
     */
    private static void addAlertJSON(JSONObject jsonObject, List<VanChartAlertValue> alertValues) {
        JSONArray array = new JSONArray();
        for (VanChartAlertValue alert : alertValues) {
            JSONObject js = JSONObject.create();
            if (alert.getAlertValueFormula() != null) {
                // When the formula has no evaluated result yet, ToJSONUtils.dealNumberFormula
                // derives the value; otherwise the evaluated result is used directly.
                if (alert.getAlertValueFormula().getResult() == null) {
                    js.put("value", ToJSONUtils.dealNumberFormula((alert.getAlertValueFormula())));
                } else {
                    js.put("value", alert.getAlertValueFormula().getResult());
                }
            }
            JSONObject labelJS = JSONObject.create();
            js.put("label", labelJS);
            // The label text starts as the string form of the content formula. It is replaced by
            // the evaluated result only when the content is a BaseFormula whose result is
            // non-null.
            String text = Utils.objectToString(alert.getAlertContentFormula());
            if (alert.getAlertContentFormula() instanceof BaseFormula) {
                BaseFormula formula = (BaseFormula) alert.getAlertContentFormula();
                if (formula.getResult() != null) {
                    text = Utils.objectToString(formula.getResult());
                }
            }
            labelJS.put("text", text);
            labelJS.put("align", ChartUtils.getPositionString(alert.getAlertPosition()));
            labelJS.put("style", cssFont(alert.getAlertFont()));
            js.put("color", StableUtils.javaColor2JSColorWithAlpha(alert.getLineColor().getSeriesColor()));
            addDashLineStyleJSON(js, alert.getLineStyle());
            array.put(js);
        }
        jsonObject.put("plotLines", array);
    }

    //处理旧的lineType参数并转换
    @Compatible
    private static void addDashLineStyleJSON(JSONObject js, AttrLineStyle lineStyle) {
        // When the current environment supports line widths, width and dash type are read straight
        // from the style. Otherwise the private int field "lineStyle" is read by reflection and
        // mapped through the int overload. The cast unboxes, so that field must hold a non-null
        // Integer.
        if (BigScreenUtils.currentHasLineWidth()) {
            js.put("lineWidth", lineStyle.getLineWidth());
            js.put("lineType", lineStyle.getLineType().getStringType());
        } else {
            int temp = (Integer) Reflect.on(lineStyle).field("lineStyle").get();
            addDashLineStyleJSON(js, temp);
        }
    }

    @Deprecated
    private static void addDashLineStyleJSON(JSONObject js, int lineStyle) throws JSONException {
        int width = lineStyle;
        boolean dash = false;
        switch (lineStyle) {
            case 3:
                width = 2;
                dash = true;
                break;
            case 5:
                width = 3;
                break;
            case 7:
                width = 1;
                dash = true;
                break;
            case 8:
                width = 3;
                dash = true;
                break;
            case 1:
            default:
                break;
        }
        js.put("lineWidth", width);
        js.put("lineType", dash ? "dashed" : "solid");
    }

    private static void gridLineToJSON(JSONObject js, LineAttr lineAttr) throws JSONException {
        // NONE is expressed by width 0 only; color and type are omitted because nothing is drawn.
        if (lineAttr.getLineType() == CompatibleLineType.NONE) {
            js.put("gridLineWidth", 0);
        } else {
            js.put("gridLineColor", StableUtils.javaColor2JSColorWithAlpha(lineAttr.getColor()));
            js.put("gridLineType", lineAttr.getLineType().getStringType());
            js.put("gridLineWidth", GRID_LINE_WIDTH);
        }
    }

    /**
     * "labelStyle" is written whether or not labels are shown. "step" is sent only when the label
     * gap is custom, and it carries the formula's evaluated result as is.
     */
    private static void addAxisLabelJSON(JSONObject js, AxisLabelAttr axisLabelAttr) throws JSONException {
        if (axisLabelAttr.isVisible()) {
            js.put("showLabel", true);
            js.put("labelStyle", cssFont(axisLabelAttr.getFont()));
            js.put("labelRotation", axisLabelAttr.getRotate());
            if (!axisLabelAttr.getGap().isAuto()) {
                js.put("step", axisLabelAttr.getGap().getFormula().getResult());
            }
        } else {
            js.put("showLabel", false);
            js.put("labelStyle", cssFont(axisLabelAttr.getFont()));

        }
    }

    private static void addValueFormat(JSONObject js, AxisLabelContentAttr labelContentAttr) throws JSONException {
        // A custom HTML label writes its own keys into js, and "formatter" is not set. Custom HTML
        // with a null label falls back to the plain number format.
        if(labelContentAttr.isCustomHtml() && labelContentAttr.getHtmlLabel() != null){
            labelContentAttr.getHtmlLabel().addToJSONObject(js);
        } else {
            js.put("formatter", VanChartAttrHelper.getFormatFunction(labelContentAttr.getFormat()));
        }
    }

    /**
     * Same builder as addXAxis, with isXAxis false: value type, horizontal grid lines and
     * "maxWidth".
     */
    public static JSONArray addYAxis(ShapeColumnAxis axis, ShapeColumnBackground background, ShapeColumnInteractiveAttr interactiveAttr) {
        return addAxis(axis, background, false, interactiveAttr);
    }

    public static JSONArray addXAxis(ShapeColumnAxis axis, ShapeColumnBackground background, ShapeColumnInteractiveAttr interactiveAttr) {
        return addAxis(axis, background, true, interactiveAttr);
    }

    /**
     * Writes only plot-prefixed keys. Color and gradient backgrounds include alpha, an image
     * background becomes a URL from ImageToJSONHelper, and any other or null background writes no
     * background key. Border keys are always written, with transparent white when no color is set.
     */
    private static void  addPlotBackgroundAndBorder(JSONObject js, GeneralInfo generalInfo, ChartWebParaProvider chartWebParaProvider) throws JSONException {
        Background background = generalInfo.getBackground();
        if (background != null && ComparatorUtils.equals(background.getBackgroundType(), "ColorBackground")) {
            js.put("plotBackgroundColor", VanChartAttrHelper.getRGBAColorWithColorAndAlpha(
                    ((ColorBackground) background).getColor(), generalInfo.getAlpha()));
        } else if (background != null && ComparatorUtils.equals(background.getBackgroundType(), "GradientBackground")) {
            js.put("plotBackgroundColor", VanChartAttrHelper.getGradientBackgroundJSON((GradientBackground) background, generalInfo.getAlpha()));
        } else if (background != null && ComparatorUtils.equals(background.getBackgroundType(), "ImageBackground")) {
            js.put("plotBackgroundImage", ImageToJSONHelper.createPlotBackgroundImageURL(((ImageBackground) background).getImage(), chartWebParaProvider));
        }
        js.put("plotShadow", generalInfo.isShadow());

        if (generalInfo.getBorderColor() != null) {
            js.put("plotBorderColor", StableUtils.javaColor2JSColorWithAlpha(generalInfo.getBorderColor()));
        } else {
            js.put("plotBorderColor", "rgba(255,255,255,0)");
        }
        js.put("plotBorderWidth", VanChartAttrHelper.getAxisLineStyle(generalInfo.getBorderStyle()));
        js.put("plotBorderRadius", generalInfo.getRoundRadius());
    }

    /**
     * Mirrors the plot version with unprefixed keys and the chart image URL helper, covering the
     * whole chart area rather than the plot.
     */
    private static void addChartBackgroundAndBorder(JSONObject js, GeneralInfo generalInfo, ChartWebParaProvider chartWebParaProvider) {
        Background background = generalInfo.getBackground();
        if (background != null && ComparatorUtils.equals(background.getBackgroundType(), "ColorBackground")) {
            js.put("backgroundColor", VanChartAttrHelper.getRGBAColorWithColorAndAlpha(
                    ((ColorBackground) background).getColor(),
                    generalInfo.getAlpha()));
        } else if (background != null && ComparatorUtils.equals(background.getBackgroundType(), "GradientBackground")) {
            js.put("backgroundColor", VanChartAttrHelper.getGradientBackgroundJSON((GradientBackground) background, generalInfo.getAlpha()));
        } else if (background != null && ComparatorUtils.equals(background.getBackgroundType(), "ImageBackground")) {
            js.put("backgroundImage", ImageToJSONHelper.createChartBackgroundImageURL(((ImageBackground) background).getImage(), chartWebParaProvider));
        }
        js.put("shadow", generalInfo.isShadow());

        if (generalInfo.getBorderColor() != null) {
            js.put("borderColor", StableUtils.javaColor2JSColorWithAlpha(generalInfo.getBorderColor()));
        } else {
            js.put("borderColor", "rgba(255,255,255,0)");
        }
        js.put("borderWidth", VanChartAttrHelper.getAxisLineStyle(generalInfo.getBorderStyle()));
        js.put("borderRadius", generalInfo.getRoundRadius());
    }

    /**
     * Plot and chart use distinct key sets, so both fit in one object and neither call overwrites
     * the other.
     */
    public static void addBack(ShapeColumnBackground background, JSONObject js, ChartWebParaProvider chartWebParaProvider) {
        addPlotBackgroundAndBorder(js, background.getPlotBack(), chartWebParaProvider);
        addChartBackgroundAndBorder(js, background.getChartBack(), chartWebParaProvider);
    }

    public static void addInteractive(ShapeColumnInteractiveAttr interactiveAttr, JSONObject js) {
        // Animation is on only when the user enabled it and dynamic charts are supported.
        // "inverted" follows the axis-reverse setting.
        js.put("animation", interactiveAttr.isAnimate() && ToJSONUtils.isSupportDynamicChart());
        js.put("inverted", interactiveAttr.isAxisReverse());
    }

    public static JSONObject addRefreshTooltip(ShapeColumnInteractiveAttr interactiveAttr) {
        // Only an auto refresh yields a refresh tooltip. It is built with the six-item layout that
        // adds changed value and changed percent; otherwise the disabled JSON is returned.
        return interactiveAttr.getRefresh().isAuto() ? addTooltip(interactiveAttr.getRefreshTooltip(), true) :
                VanChartAttrHelper.getDisabledJSON();
    }

    private static void addChartEmptyDataStyleConf(JSONObject js, ChartWebPara para) {
        ChartEmptyDataStyleConf conf = ChartEmptyDataStyleConf.getInstance();
        // The image comes from the global empty-data configuration when one is set, and otherwise
        // from a bundled image chosen by locale.
        BufferedImage image = conf.getEmptyDataImage() == null ? getDefaultImage() : (BufferedImage) conf.getEmptyDataImage();
        // The configured adjust flag is honored only when a custom empty-data style is on and the
        // environment supports adjustment; in every other case auto-adjust is true.
        boolean isAdjust = conf.isCustomEmptyDataStyle() && BigScreenUtils.currentHasEmptyAdjust() ? conf.isAdjust() : true;
        js.put("emptyDataImage", createCustomImage(image, isAdjust, para));
        js.put("enabled", conf.isOpenEmptyDataStyle());
    }

    /**
     * Width and height are the image's pixel size, so the front end knows the natural size even
     * when "auto" lets it scale.
     */
    private static JSONObject createCustomImage(BufferedImage image, boolean isAdjust, ChartWebPara para) {
        JSONObject emptyDataImage = JSONObject.create();
        emptyDataImage.put("src", ImageToJSONHelper.createEmptyDataImageUrl(image, para)).put("width", image.getWidth())
                .put("height", image.getHeight()).put("auto", isAdjust);
        return emptyDataImage;
    }

    /**
     * Builds the tip whose single content entry has a fixed 24px grey style and no text. The image
     * and "enabled" keys come from the global empty-data configuration.
     */
    public static JSONObject createEmptyDataTip(ChartWebPara chartWebPara) throws JSONException {

        JSONObject emptyDataTip = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        JSONObject title = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        JSONObject titleStyle = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        titleStyle.put("fontSize", "24px");
        titleStyle.put("fontFamily", "PingFangSC-Regular,Microsoft Yahei");
        titleStyle.put("color", "#979797");
        JSONArray content = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);

        title.put("style", titleStyle);
        content.put(title);

        addChartEmptyDataStyleConf(emptyDataTip, chartWebPara);

        emptyDataTip.put("content", content);

        return emptyDataTip;
    }

    /**
     * Reads one of two classpath images, chosen by whether the general context is a Chinese
     * environment.
     */
    private static BufferedImage getDefaultImage() {
        return GeneralContext.isChineseEnv() ?
                IOUtils.readImage("com/fr/plugin/wysiwyg/chart/empty/image/zh_emptydata.png") :
                IOUtils.readImage("com/fr/plugin/wysiwyg/chart/empty/image/us_emptydata.png");
    }

    public static JSONObject addZoom(ShapeColumnInteractiveAttr interactiveAttr) {
        JSONObject js = JSONObject.create();
        // Drag zoom gets a direction only when the zoom widget is off, the direction is not NONE
        // and dynamic charts are supported. Otherwise an empty string is sent, so the key is
        // always present.
        if (!interactiveAttr.isZoomWidget() && interactiveAttr.getZoomDirection() != ZoomDirection.NONE && ToJSONUtils.isSupportDynamicChart()) {
            js.put("zoomType", interactiveAttr.getZoomDirection().getStringType());
        } else {
            js.put("zoomType", "");
        }
        JSONObject tools = JSONObject.create();
        tools.put("enabled", interactiveAttr.isZoomWidget() && ToJSONUtils.isSupportDynamicChart());
        // The range bounds prefer the evaluated formula result and fall back to the raw formula
        // content when the result is null.
        String fromString = interactiveAttr.getLeft().getContent();
        if (interactiveAttr.getLeft().getResult() != null) {
            fromString = interactiveAttr.getLeft().getResult();
        }
        tools.put("from", fromString);
        String toString = interactiveAttr.getRight().getContent();
        if (interactiveAttr.getRight().getResult() != null) {
            toString = interactiveAttr.getRight().getResult();
        }
        tools.put("to", toString);
        tools.put("resize", interactiveAttr.isZoomResize());
        js.put("zoomTool", tools);
        return js;
    }

    /**
     * Combines the per-series options: graphic shape and spacing, data labels, the normal
     * (non-refresh) tooltip, and the animation and inversion flags.
     */
    public static JSONObject addPlotOptions(ShapeColumnChart chart, ChartWebParaProvider chartWebParaProvider) {
        JSONObject jsonObject = new JSONObject();

        addGraphic(chart.getGraphic(), jsonObject);

        jsonObject.put("dataLabels", addLabel(chart.getLabel()));
        jsonObject.put("tooltip", addTooltip(chart.getTooltip()));

        addInteractive(chart.getInteractiveAttr(), jsonObject);

        return jsonObject;
    }

    public static JSONArray addColors(ShapeColumnGraphic graphic, int seriesCount) {
        return addColors(graphic.getColorInfoAttr(), seriesCount);
    }

    /**
     * Returns one JS color string per palette entry. Gradient palettes have seriesCount entries,
     * while group palettes keep their own length.
     */
    public static JSONArray addColors(ColorInfoAttr colorInfoAttr, int seriesCount) {
        List<Color> colorList;
        switch (colorInfoAttr.getColorType()) {
            case CUSTOM_GROUP:
                colorList = colorInfoAttr.getCustomColorList();
                break;
            case CUSTOM_GRADIENT:
                colorList = getCustomGradientColors(colorInfoAttr.getCustomColorList(), seriesCount);
                break;
            default:
                // Server palettes are looked up by name. If that fails and the server color type
                // is UNKNOWN, the currently selected preset is used instead. If the type is known,
                // the stored custom list is used, expanded into a gradient when the server flag
                // says so, and the switch is left at once.
                ChartColorMatching chartColorMatching = (ChartColorMatching) ChartPreStyleConfig.getInstance().getPreStyle(colorInfoAttr.getServerPreStyleName());
                if (chartColorMatching == null) {
                    if (colorInfoAttr.getServerColorType() == ServerColorType.UNKNOWN) {
                        chartColorMatching = (ChartColorMatching) ChartPreStyleConfig.getInstance().getPreStyle(ChartPreStyleConfig.getInstance().getCurrentStyle());
                    } else {
                        colorList = colorInfoAttr.getCustomColorList();
                        if (colorInfoAttr.isServerGradient()) {
                            colorList = getCustomGradientColors(colorList, seriesCount);
                        }
                        break;
                    }
                }

                // This is reached only when no preset was found by name and the color type was
                // UNKNOWN. If the current preset is also missing, the built-in defaults are used
                // when the custom list is empty, and the custom list otherwise.
                if (chartColorMatching == null) {
                    if (colorInfoAttr.getCustomColorList().size() == 0) {
                        colorList = Arrays.asList(ShapeColumnGraphic.DEFAULT_COLORS);
                    } else {
                        colorList = colorInfoAttr.getCustomColorList();
                    }
                } else {
                    colorList = chartColorMatching.getColorList();
                    if (chartColorMatching.getGradient()) {
                        colorList = getCustomGradientColors(colorList, seriesCount);
                    }
                }

                break;
        }

        JSONArray array = new JSONArray();
        for (Color color : colorList) {
            array.put(StableUtils.javaColor2JSColorWithAlpha(color));
        }
        return array;
    }


    /**
     * Only the first two colors are used, as gradient start and end, so the list must hold at
     * least two entries.
     */
    private static List<Color> getCustomGradientColors(List<Color> customColors, int seriesCount) {
        Color[] gradualColors = getGradualSeriesColor(customColors.get(0), customColors.get(1), seriesCount);
        return ArrayUtils.toList(gradualColors);
    }

    private static void addGraphic(ShapeColumnGraphic graphic, JSONObject js) {
        // A custom gradient also sends its start and end colors. The plain "gradual" style sends
        // no colors and leaves the shading to the front end.
        js.put("gradualStyle", graphic.isCustomGradient() ? "custom" : "gradual");
        if (graphic.isCustomGradient()) {
            JSONArray array = JSONArray.create();
            array.put(StableUtils.javaColor2JSColorWithAlpha(graphic.getStartColor()));
            array.put(StableUtils.javaColor2JSColorWithAlpha(graphic.getEndColor()));
            js.put("gradualColors", array);
        }

        js.put("shapeType", graphic.getShapeType());
        js.put("gap", graphic.getSeriesGap() + "%");
        js.put("categoryGap", graphic.getCategoryGap() + "%");

        AutoCustomNumber autoCustomNumber = graphic.getFixedWidth();
        // The fixed width is sent only when the setting reports auto, and it is sent as a bare
        // number without a percent sign.
        if (autoCustomNumber.isAuto()) {
            js.put("width", autoCustomNumber.getNumber());
        }
    }

    /**
     * Constant tooltip padding, written by addTooltip for every visible tooltip.
     */
    private static final int DEFAULT_PADDING = 5;

    /**
     * Builds a "formatter" object that holds one format function per enabled item and an
     * "identifier" template. The template joins item placeholders in a fixed order; for example,
     * with category and value enabled it is "${CATEGORY}${VALUE}". HTML mode with a null label
     * writes nothing.
     */
    private static void addLabelContent(JSONObject js, LabelContentAttr contentAttr, boolean refreshTooltip) {
        JSONObject json = JSONObject.create();
        if (!contentAttr.isCustomHtml()) {
            List<ETooltipItem> itemList = contentAttr.getLabelItems().getItemList();

            String identifier = "";
            // Item positions differ by mode. The refresh tooltip needs at least six items and
            // reads index 3 as changedValue. The other mode reads only four and treats index 3 as
            // percent, so the item list must be laid out for the mode in use.
            if (refreshTooltip) {
                identifier += addItem(itemList.get(0), json, "category");
                identifier += addItem(itemList.get(1), json, "series");
                identifier += addItem(itemList.get(2), json, "value");
                identifier += addItem(itemList.get(3), json, "changedValue");
                identifier += addItem(itemList.get(4), json, "percent");
                identifier += addItem(itemList.get(5), json, "changedPercent");
            } else {
                identifier += addItem(itemList.get(0), json, "category");
                identifier += addItem(itemList.get(1), json, "series");
                identifier += addItem(itemList.get(2), json, "value");
                identifier += addItem(itemList.get(3), json, "percent");
            }
            json.put("identifier", identifier);

            js.put("formatter", json);

        } else if (contentAttr.getHtmlLabel() != null) {
            contentAttr.getHtmlLabel().addToJSONObject(js);
        }
    }

    /**
     * Disabled items add neither a format key nor a placeholder. An enabled item writes
     * "<pre>Format" and returns its upper-cased placeholder; for example, "changedValue" gives
     * "changedValueFormat" and "${CHANGEDVALUE}".
     */
    private static String addItem(ETooltipItem item, JSONObject jsonObject, String pre) {
        if (!item.isEnable()) {
            return "";
        }
        jsonObject.put(pre + "Format", ToJSONUtils.getFormatFunction(item.getFormat()));
        return "${" + pre.toUpperCase() + "}";
    }

    public static JSONObject addLabel(ShapeColumnLabel label) {
        JSONObject js = new JSONObject();
        LabelContentAttr labelContentAttr = label.getContentAttr();
        // Labels are enabled only when they are visible and at least one content item exists. The
        // position is always "outside".
        js.put("enabled", label.isVisible() && labelContentAttr.hasLabelContent());

        js.put("align", "outside");
        addLabelContent(js, labelContentAttr, false);

        js.put("autoAdjust", label.isOverlapAdjust());

        if (label.getFont() != null) {
            js.put("style", cssFont(label.getFont()));
        }
        return js;
    }


    public static JSONObject addTooltip(ShapeColumnTooltip tooltip) {
        return addTooltip(tooltip, false);
    }

    /**
     * A hidden tooltip returns the shared disabled JSON at once, so below this point "enabled"
     * depends only on whether content exists.
     */
    public static JSONObject addTooltip(ShapeColumnTooltip tooltip, boolean refreshTooltip) {
        if (!tooltip.isVisible()) {
            return VanChartAttrHelper.getDisabledJSON();
        }
        JSONObject js = new JSONObject();
        LabelContentAttr contentAttr = tooltip.getContentAttr();

        js.put("enabled", tooltip.isVisible() && contentAttr.hasLabelContent());
        addLabelContent(js, contentAttr, refreshTooltip);

        js.put("animation", true);
        js.put("follow", tooltip.isFollowMouse());
        js.put("shared", tooltip.isShowAllSeries());


        // A custom font style is written only when a font setting exists and is not auto;
        // otherwise the front end's default tooltip style applies.
        if (tooltip.getFont() != null && !tooltip.getFont().isAuto()) {
            js.put("style", cssFont(tooltip.getFont().getTextStyle()));
        }

        GeneralInfo generalInfo = tooltip.getGeneralInfo();
        // A null background writes an empty "backgroundColor" string here, which clears any
        // default tooltip background.
        addBackgroundJSONFromGeneralInfo(generalInfo, js);

        js.put("shadow", generalInfo.isShadow());
        if (generalInfo.getBorderColor() != null) {
            js.put("borderColor", StableUtils.javaColor2JSColorWithAlpha(generalInfo.getBorderColor()));
        } else {
            js.put("borderColor", "rgba(255,255,255,0)");
        }
        js.put("borderWidth", ToJSONUtils.getAxisLineStyle(generalInfo.getBorderStyle()));
        js.put("borderRadius", generalInfo.getRoundRadius());

        js.put("padding", DEFAULT_PADDING);

        return js;
    }

    /**
     * Blends two colors in HSB space into count evenly spaced colors, with both ends included. A
     * count of 0 or 1 returns just the start color. For example, count 3 with hues 0.0 and 0.5
     * gives hues 0.0, 0.25 and 0.5, and saturation and brightness are blended the same way.
     */
    public static Color[] getGradualSeriesColor(Color startColor, Color endColor, int count) {
        if (count <= 1) {
            return new Color[]{startColor};
        }

        float[] start = Color.RGBtoHSB(startColor.getRed(), startColor.getGreen(), startColor.getBlue(), new float[3]);
        float[] end = Color.RGBtoHSB(endColor.getRed(), endColor.getGreen(), endColor.getBlue(), new float[3]);
        List<Color> colors = new ArrayList<Color>();
        for (int index = 0; index < count; index++) {
            float[] HSB = new float[3];
            for (int i = 0; i < 3; i++) {
                HSB[i] = start[i] + ((end[i] - start[i]) / (count - 1)) * index;
            }

            // The integer part of the hue is removed so the value passed to getHSBColor is only
            // its fractional part.
            colors.add(Color.getHSBColor(HSB[0] - (int) HSB[0], HSB[1], HSB[2]));
        }
        return colors.toArray(new Color[0]);
    }
}
