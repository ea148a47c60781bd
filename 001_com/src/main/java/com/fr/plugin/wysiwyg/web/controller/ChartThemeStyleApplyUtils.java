/*
 * Copies a theme's widget style (fonts, palettes, tooltip boxes, axis and grid colors, map layer)
 * onto the charts of a ChartCollection by changing those chart objects in place.
 * applyWidgetStyle2CC is the entry point: it runs applyWidgetStyle2VanChart on each VanChart plot
 * that ChartTraverseHelper yields, then styles the big-screen chart types. If the collection's
 * first chart is an extended big-screen chart, the style is also serialized to JSON and handed to
 * a helper created through WeakTypeContext. Most paths end in the FRFont-building applyChartFont,
 * applyColorFillStyle or applyTooltipBackAndBorder. All methods are static and keep no state
 * between calls.
 */
package com.fr.plugin.wysiwyg.web.controller;

import com.fr.base.ChartColorMatching;
import com.fr.base.ChartPreStyleConfig;
import com.fr.base.background.ColorBackground;
import com.fr.base.background.GradientBackground;
import com.fr.chart.base.AttrFillStyle;
import com.fr.chart.base.ChartBaseUtils;
import com.fr.chart.base.DataSeriesCondition;
import com.fr.chart.base.TextAttr;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.chart.chartglyph.ConditionAttr;
import com.fr.chart.chartglyph.GeneralInfo;
import com.fr.chart.impl.AbstractChartWithData;
import com.fr.chartx.attr.ChartProvider;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRFont;
import com.fr.json.revise.EmbedJson;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.chart.attr.axis.VanChartAxis;
import com.fr.plugin.chart.attr.plot.VanChartPlot;
import com.fr.plugin.chart.base.AttrLabel;
import com.fr.plugin.chart.base.AttrLabelDetail;
import com.fr.plugin.chart.base.AttrTooltip;
import com.fr.plugin.chart.base.GisLayer;
import com.fr.plugin.chart.box.VanChartBoxPlot;
import com.fr.plugin.chart.map.VanChartMapPlot;
import com.fr.plugin.chart.pie.attr.PieCategoryLabelContent;
import com.fr.plugin.chart.range.GradualIntervalConfig;
import com.fr.plugin.chart.range.VanChartRangeLegend;
import com.fr.plugin.chart.range.glyph.GradualColorDist;
import com.fr.plugin.chart.type.GISLayerType;
import com.fr.plugin.chart.type.GaoDeGisType;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.chart.BigScreenChartTypeTraverseProcessor;
import com.fr.plugin.wysiwyg.chart.ChartTraverseHelper;
import com.fr.plugin.wysiwyg.chart.ExtendChartHelper;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomTextFont;
import com.fr.plugin.wysiwyg.chart.attr.ETooltip;
import com.fr.plugin.wysiwyg.chart.attr.FontAttrProvider;
import com.fr.plugin.wysiwyg.chart.attr.color.ColorInfoAttr;
import com.fr.plugin.wysiwyg.chart.attr.line.LineAttr;
import com.fr.plugin.wysiwyg.chart.column.arccolumn.ArcColumnChart;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnChart;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnTooltip;
import com.fr.plugin.wysiwyg.chart.pie.carouselpie.CarouselPieChart;
import com.fr.plugin.wysiwyg.chart.type.ColorType;
import com.fr.plugin.wysiwyg.web.bean.theme.GroupColor;
import com.fr.plugin.wysiwyg.web.bean.theme.ThemeChartWidgetContent;
import com.fr.stable.StringUtils;
import com.fr.third.fasterxml.jackson.core.JsonProcessingException;
import com.tptj.tool.hg.open.tool.proxy.WeakTypeContext;

import java.awt.Color;
import java.util.List;

/**
 * 图表模板页面电子大屏
 *
 */
public class ChartThemeStyleApplyUtils {

    /**
     * 应用部件样式到ChartCollection
     *
     * @param themeChartWidgetContent 样式配置
     * @param chartCollection         模板chartCollection
     * @param isDarkTheme 是否深色主题
     */
    public static void applyWidgetStyle2CC(ThemeChartWidgetContent themeChartWidgetContent, ChartCollection chartCollection, boolean isDarkTheme) {
        // A null style returns before any chart is touched. Otherwise the VanChart pass runs first
        // and the big-screen pass second, so both see the same style object.
        if (themeChartWidgetContent == null) {
            return;
        }
        ChartTraverseHelper.traverseVanChartPlot(chartCollection, vanChartPlot -> applyWidgetStyle2VanChart(themeChartWidgetContent, isDarkTheme,vanChartPlot));
        applyWidgetStyle2BigScreen(chartCollection, themeChartWidgetContent);
    }

    /**
     * 应用样式到VanChart
     *
     * @param themeChartWidgetContent 样式配置
     * @param vanChartPlot            图表plot
     * @param isDarkTheme 是否深色主题
     */
    public static void applyWidgetStyle2VanChart(ThemeChartWidgetContent themeChartWidgetContent, boolean isDarkTheme,VanChartPlot vanChartPlot) {

        // Map plots get their GIS layer from the theme's darkness: DARK for a dark theme, NORMAL
        // otherwise. That type's name becomes the layer name and is parsed back to set the layer's
        // type.
        if (vanChartPlot instanceof VanChartMapPlot) {
            GisLayer gisLayer = ((VanChartMapPlot) vanChartPlot).getGisLayer();
            GaoDeGisType gaoDeGisType = isDarkTheme ? GaoDeGisType.DARK : GaoDeGisType.NORMAL;
            String layerName =gaoDeGisType.getTypeName();
            gisLayer.setLayerName(layerName);
            gisLayer.setGisLayerType(GISLayerType.GAO_DE_API);
            gisLayer.setGaoDeGisType(GaoDeGisType.parseByLocaleName(layerName));
            AttrFillStyle plotFillStyle = vanChartPlot.getPlotFillStyle();
            // This return leaves the whole method, not just the map branch. A map plot whose style
            // has no series or scheme therefore skips all legend, label, tooltip, series and axis
            // styling below.
            if (themeChartWidgetContent.getSeries() == null || themeChartWidgetContent.getSeries().getScheme() == null) {
                return;
            }
            // Map fills always take the group colors here, whatever the plot's color style.
            // applySeries later runs on the same plot again and chooses group or gradient by color
            // style.
            applyAssembleColors(themeChartWidgetContent.getSeries().getScheme(), plotFillStyle);
            // A range legend's gradient is rebuilt: the old stops are cleared, and
            // createColorsWithHSB derives three colors from the sub-color. They are placed at
            // positions 0, 0.5 and 1, and the stage count is set to 2.
            if (vanChartPlot.getLegend() instanceof VanChartRangeLegend) {
                VanChartRangeLegend vanChartRangeLegend = (VanChartRangeLegend) vanChartPlot.getLegend();
                GradualIntervalConfig gradualIntervalConfig = vanChartRangeLegend.getGradualLegend().getGradualIntervalConfig();
                gradualIntervalConfig.getGradualColorDistList().clear();
                Color[] colors = ChartBaseUtils.createColorsWithHSB(gradualIntervalConfig.getSubColor(), 3);
                gradualIntervalConfig.addGradualColorDistList(new GradualColorDist(0, colors[0]));
                gradualIntervalConfig.addGradualColorDistList(new GradualColorDist(0.5f, colors[1]));
                gradualIntervalConfig.addGradualColorDistList(new GradualColorDist(1, colors[2]));
                gradualIntervalConfig.setDivStage(2);
            }
        }
        // applyChartFont returns null when the theme has no legend props or the legend has no
        // font, so the legend font is then set to null.
        ChartTraverseHelper.traverseChartLegend(vanChartPlot, legend -> {
            legend.setFRFont(applyChartFont(themeChartWidgetContent.getLegend(), legend.getFRFont()));
        });
        // Runs before the label traversal so that a label condition exists for applyLabel to
        // style.
        checkAddDefaultAttrLabel(vanChartPlot);
        ChartTraverseHelper.traverseVanChartLabelAndTooltip(vanChartPlot, attrLabel -> applyLabel(attrLabel, vanChartPlot, themeChartWidgetContent),
                attrTooltip -> applyTooltip(attrTooltip, themeChartWidgetContent));
        applySeries(vanChartPlot, themeChartWidgetContent);

        // Axis fonts and line color are applied first. A second pass then sets each axis's main
        // grid color to the drawing area's line color, passing a null color through unchanged.
        ChartTraverseHelper.traverseVanChartAxis(vanChartPlot, axis -> {
            applyAxis(axis, themeChartWidgetContent);
        });
        ChartTraverseHelper.traverseVanChartAxis(vanChartPlot, vanChartAxis -> {
            applyChartGridLineColor(themeChartWidgetContent.getDrawingArea().getLineColor(), vanChartAxis);
        });

    }

    /**
     * Ensures the plot's default condition holds an AttrLabel. Box plots are skipped. The first
     * AttrLabel found ends the scan, so no second label is ever added; only when none exists is
     * the plot's default label appended.
     */
    private static void checkAddDefaultAttrLabel(VanChartPlot vanChartPlot) {
        if (vanChartPlot instanceof VanChartBoxPlot) {
            return;
        }
        ConditionAttr defaultAttr = vanChartPlot.getConditionCollection().getDefaultAttr();
        for (int i = 0; i < defaultAttr.getDataSeriesConditionCount(); i++) {
            DataSeriesCondition dataSeriesCondition = defaultAttr.getDataSeriesCondition(i);
            if (dataSeriesCondition instanceof AttrLabel) {
                return;
            }
        }
        defaultAttr.addDataSeriesCondition(vanChartPlot.getDefaultAttrLabel());
    }

    private static void applyWidgetStyle2BigScreen(ChartCollection chartCollection, ThemeChartWidgetContent themeChartWidgetContent) {
        // Each hook styles only its own big-screen chart type: shape columns get legend, label,
        // color, axis, grid and tooltip; arc columns only the tooltip; carousel pies color and
        // tooltip.
        ChartTraverseHelper.traverseBigScreenChart(chartCollection, new BigScreenChartTypeTraverseProcessor() {

            @Override
            public void dealShapeColumn(ShapeColumnChart shapeColumnChart) {
                applyELegend(shapeColumnChart, themeChartWidgetContent);
                ChartTraverseHelper.traverseShapeColumnLegend(shapeColumnChart, shapeColumnLegend -> {
                    shapeColumnLegend.setFont(applyChartFont(themeChartWidgetContent.getLegend(), shapeColumnLegend.getFont()));
                });
                // The label font is applied only when the theme marks the label as custom;
                // otherwise the chart's label is left as it was.
                if (themeChartWidgetContent.getLabel().isCustom()) {
                    applyChartFont(themeChartWidgetContent.getLabel(), shapeColumnChart.getLabel());
                }
                applyColorInfo(shapeColumnChart.getGraphic().getColorInfoAttr(), themeChartWidgetContent);
                ChartTraverseHelper.traverseShapeColumnAxis(shapeColumnChart, axis -> {
                    applyChartFont(themeChartWidgetContent.getAxis().getTitle(), axis.getTitleAttr());
                    applyChartFont(themeChartWidgetContent.getAxis().getLabel(), axis.getLabelAttr());
                    // Axis line color is copied even when the theme's color is null, unlike
                    // applyAxis, which checks for null.
                    axis.getLineAttr().setColor(themeChartWidgetContent.getAxis().getLineColor());
                });
                applyChartGridLineColor(themeChartWidgetContent.getDrawingArea().getLineColor(), shapeColumnChart);
                applyTooltip(shapeColumnChart.getTooltip(), themeChartWidgetContent);
            }

            @Override
            public void dealArcColumn(ArcColumnChart arcColumnChart) {
                applyTooltip(arcColumnChart.getTooltip(), themeChartWidgetContent);
            }

            @Override
            public void dealCarouselPie(CarouselPieChart carouselPieChart) {
                applyColorInfo(carouselPieChart.getGraphic().getColorInfoAttr(), themeChartWidgetContent);
                applyTooltip(carouselPieChart.getTooltip(), themeChartWidgetContent);
            }
        });
        // Only the chart at index 0 is checked. The whole style object is serialized, and a
        // serialization failure is logged and skips the helper call.
        ChartProvider chart = chartCollection.getChart(0, ChartProvider.class);
        if (ExtendChartHelper.isExtendChartFromBigScreen(chart)) {
            try {
                String s = EmbedJson.MAPPER.writeValueAsString(themeChartWidgetContent);
                applyWidgetStyle2CellBigScreenChart(s, chart);
            } catch (JsonProcessingException e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
    }

    /**
     * The text style is replaced by the merged font, then the border and background follow the
     * theme tooltip.
     */
    private static void applyTooltip(ETooltip eTooltip, ThemeChartWidgetContent themeChartWidgetContent) {
        ThemeChartWidgetContent.ThemeChartTooltip tooltip = themeChartWidgetContent.getTooltip();
        eTooltip.setTextStyle(applyChartFont(tooltip, eTooltip.getTextStyle()));
        applyTooltipBackAndBorder(eTooltip, tooltip);
    }


    /**
     * Picks group or gradient colors from the chart's current color type. CUSTOM_GROUP goes to
     * group colors and CUSTOM_GRADIENT to gradient colors. SERVER_PRE_STYLE looks up the named
     * preset: a gradient ChartColorMatching goes to gradient, and any other result, including a
     * missing preset, goes to group. Other types are left unchanged.
     */
    private static void applyColorInfo(ColorInfoAttr colorInfoAttr, ThemeChartWidgetContent themeChartWidgetContent) {
        ThemeChartWidgetContent.ThemeChartSeries series = themeChartWidgetContent.getSeries();
        ThemeChartWidgetContent.ThemeChartSeriesScheme seriesScheme = series.getScheme();
        ColorType colorType = colorInfoAttr.getColorType();
        if (colorType == ColorType.CUSTOM_GROUP) {
            applyThemeSeriesGroupColor(colorInfoAttr, seriesScheme);
        } else if (colorType == ColorType.SERVER_PRE_STYLE) {
            String serverPreStyleName = colorInfoAttr.getServerPreStyleName();
            ChartPreStyleConfig manager = ChartPreStyleConfig.getInstance();
            Object preStyle = manager.getPreStyle(serverPreStyleName);
            if (preStyle instanceof ChartColorMatching) {
                if (((ChartColorMatching) preStyle).getGradient()) {
                    applyThemeSeriesGradientColor(colorInfoAttr, seriesScheme);
                } else {
                    applyThemeSeriesGroupColor(colorInfoAttr, seriesScheme);
                }
            } else {
                applyThemeSeriesGroupColor(colorInfoAttr, seriesScheme);
            }
        } else if (colorType == ColorType.CUSTOM_GRADIENT) {
            applyThemeSeriesGradientColor(colorInfoAttr, seriesScheme);
        }
    }

    /**
     * The colors and palette name are always copied. The palette "custom" yields CUSTOM_GROUP, and
     * any other name yields SERVER_PRE_STYLE, which applyColorInfo will resolve through
     * ChartPreStyleConfig next time.
     */
    private static void applyThemeSeriesGroupColor(ColorInfoAttr colorInfoAttr, ThemeChartWidgetContent.ThemeChartSeriesScheme seriesScheme) {
        colorInfoAttr.setCustomColorList(seriesScheme.getGroupColor().getColors());
        colorInfoAttr.setServerPreStyleName(seriesScheme.getGroupColor().getPalette());
        colorInfoAttr.setColorType(ComparatorUtils.equals(seriesScheme.getGroupColor().getPalette(), "custom") ? ColorType.CUSTOM_GROUP : ColorType.SERVER_PRE_STYLE);
    }

    /**
     * Mirrors the group variant: the palette "custom" yields CUSTOM_GRADIENT, and any other name
     * yields SERVER_PRE_STYLE.
     */
    private static void applyThemeSeriesGradientColor(ColorInfoAttr colorInfoAttr, ThemeChartWidgetContent.ThemeChartSeriesScheme
            seriesScheme) {
        colorInfoAttr.setCustomColorList(seriesScheme.getLinearGradientColor().getColorList());
        colorInfoAttr.setServerPreStyleName(seriesScheme.getLinearGradientColor().getPalette());
        colorInfoAttr.setColorType(ComparatorUtils.equals(seriesScheme.getLinearGradientColor().getPalette(), "custom") ?
                ColorType.CUSTOM_GRADIENT : ColorType.SERVER_PRE_STYLE);
    }

    /**
     * The font is changed through the overload that matches getFont()'s type, so the tooltip's
     * existing font object keeps its place.
     */
    private static void applyTooltip(ShapeColumnTooltip shapeColumnTooltip, ThemeChartWidgetContent themeChartWidgetContent) {
        ThemeChartWidgetContent.ThemeChartTooltip tooltip = themeChartWidgetContent.getTooltip();
        applyChartFont(tooltip, shapeColumnTooltip.getFont());
        applyTooltipBackAndBorder(shapeColumnTooltip.getGeneralInfo(), tooltip);
    }

    private static void applyELegend(AbstractChartWithData abstractChartWithData, ThemeChartWidgetContent themeChartWidgetContent) {
        ChartTraverseHelper.traverseBigScreenELegend(abstractChartWithData, eLegend -> {
            eLegend.setTextStyle(applyChartFont(themeChartWidgetContent.getLegend(), eLegend.getTextStyle()));
        });
    }


    /**
     * A null theme axis leaves the axis untouched. Title and label fonts are always merged, but
     * the line color changes only when the theme supplies one.
     */
    private static void applyAxis(VanChartAxis vanChartAxis, ThemeChartWidgetContent themeChartWidgetContent) {
        if (themeChartWidgetContent.getAxis() == null) {
            return;
        }
        ThemeChartWidgetContent.ThemeChartAxis axis = themeChartWidgetContent.getAxis();
        applyChartFont(axis.getTitle(), vanChartAxis.getTitle().getTextAttr());
        applyChartFont(axis.getLabel(), vanChartAxis.getTextAttr());
        if (axis.getLineColor() != null) {
            vanChartAxis.getLineColorWithPreStyle().setColor(axis.getLineColor());
        }
    }

    /**
     * Returns without change if the series or scheme is missing. Any color style other than 1,
     * including 0, takes the gradient branch.
     */
    private static void applySeries(VanChartPlot vanChartPlot, ThemeChartWidgetContent themeChartWidgetContent) {
        ThemeChartWidgetContent.ThemeChartSeries series = themeChartWidgetContent.getSeries();
        if (series == null) {
            return;
        }
        ThemeChartWidgetContent.ThemeChartSeriesScheme seriesScheme = series.getScheme();
        if (seriesScheme == null) {
            return;
        }
        AttrFillStyle attrFillStyle = vanChartPlot.getPlotFillStyle();
        int colorStyle = attrFillStyle.getColorStyle();
        // 1: assembled colors, otherwise gradient colors
        if (colorStyle == 1) {
            applyAssembleColors(seriesScheme, attrFillStyle);
        } else {
            applyGradientColors(seriesScheme, attrFillStyle);
        }
    }

    private static void applyGradientColors(ThemeChartWidgetContent.ThemeChartSeriesScheme seriesScheme, AttrFillStyle attrFillStyle) {
        ThemeChartWidgetContent.LinearGradientColor linearGradientColor = seriesScheme.getLinearGradientColor();
        if (linearGradientColor == null) {
            return;
        }
        applyColorFillStyle(attrFillStyle, linearGradientColor.getColorList(), linearGradientColor.getPalette());
    }

    /**
     * A non-empty palette other than "custom" must name a ChartColorMatching preset. If it does,
     * the fill uses that preset name, the custom flag is cleared, and the colors are replaced only
     * when non-null. An unknown name is only logged and the fill is left unchanged. An empty, null
     * or "custom" palette marks the fill custom with an empty name. For example, palette "custom"
     * with three colors gives a custom fill of those three colors.
     */
    private static void applyColorFillStyle(AttrFillStyle attrFillStyle, List<Color> colors, String palette) {
        if (StringUtils.isNotEmpty(palette) && !ComparatorUtils.equals("custom", palette)) {
            ChartPreStyleConfig manager = ChartPreStyleConfig.getInstance();
            Object preStyle = manager.getPreStyle(palette);
            if (preStyle instanceof ChartColorMatching) {
                attrFillStyle.setFillStyleName(palette);
                if (colors != null) {
                    attrFillStyle.setColorList(colors);
                }
                attrFillStyle.setCustomFillStyle(false);
            } else {
                FineLoggerFactory.getLogger().warn("can not find pre chart colors: {}", palette);
            }
        } else {
            if (colors != null) {
                attrFillStyle.setColorList(colors);
            }
            attrFillStyle.setFillStyleName("");
            attrFillStyle.setCustomFillStyle(true);
        }
    }

    /**
     * A missing group color leaves the fill unchanged; otherwise its colors and palette go through
     * applyColorFillStyle.
     */
    private static void applyAssembleColors(ThemeChartWidgetContent.ThemeChartSeriesScheme seriesScheme, AttrFillStyle attrFillStyle) {
        GroupColor groupColor = seriesScheme.getGroupColor();
        if (groupColor == null) {
            return;
        }
        applyColorFillStyle(attrFillStyle, groupColor.getColors(), groupColor.getPalette());
    }


    /**
     * Null label details are skipped. When the theme gives a font type, a detail becomes custom if
     * it cannot do auto sizing or the theme type is CUSTOM, and only custom details get the theme
     * font. Without a font type, nothing changes.
     */
    private static void applyLabel(AttrLabel attrLabel, VanChartPlot vanChartPlot, ThemeChartWidgetContent themeChartWidgetContent) {
        ChartTraverseHelper.processAttrLabel(attrLabel, vanChartPlot, attrLabelDetail -> {
            if (attrLabelDetail == null) {
                return;
            }
            ThemeChartWidgetContent.ThemeChartLabel label = themeChartWidgetContent.getLabel();
            if (label != null && label.getFontType() != null) {
                boolean isCustom = (!supportAuto(attrLabelDetail)) || label.getFontType() == ThemeChartWidgetContent.TemplateWidgetFontType.CUSTOM;
                attrLabelDetail.setCustom(isCustom);
                if (isCustom) {
                    attrLabelDetail.getTextAttr().setFRFont(applyChartFont(label, attrLabelDetail.getTextAttr().getFRFont()));
                }
            }

        }, true);
    }

    /**
     * Only pie category label content is treated as unable to use automatic font settings.
     */
    private static boolean supportAuto(AttrLabelDetail attrLabelDetail) {
        if (attrLabelDetail.getContent() instanceof PieCategoryLabelContent) {
            return false;
        }
        return true;
    }

    /**
     * The custom flag changes only when the theme gives a font type. applyChartFontNotNull gives a
     * tooltip with no font a default FRFont before the theme is merged, so the tooltip ends up
     * with a font.
     */
    private static void applyTooltip(AttrTooltip attrTooltip, ThemeChartWidgetContent themeChartWidgetContent) {
        ThemeChartWidgetContent.ThemeChartTooltip tooltip = themeChartWidgetContent.getTooltip();
        if (tooltip == null) {
            return;
        }
        if (tooltip.getFontType() != null) {
            attrTooltip.setCustom(tooltip.getFontType() == ThemeChartWidgetContent.TemplateWidgetFontType.CUSTOM);
        }
        attrTooltip.getTextAttr().setFRFont(applyChartFontNotNull(tooltip, attrTooltip.getTextAttr().getFRFont()));
        applyTooltipBackAndBorder(attrTooltip.getGeneralInfo(), tooltip);
    }

    /**
     * The border style takes the theme line width unconditionally, but the border color changes
     * only when one is given.
     */
    private static void applyTooltipBackAndBorder(GeneralInfo generalInfo, ThemeChartWidgetContent.ThemeChartTooltip themeChartTooltip) {
        generalInfo.setBorderStyle(themeChartTooltip.getLineWidth());
        if (themeChartTooltip.getLineColor() != null) {
            generalInfo.setBorderColor(themeChartTooltip.getLineColor());
        }
        // Without a background, the method returns here, so shadow and opacity below keep their
        // old values.
        if (themeChartTooltip.getBackground() == null) {
            return;
        }
        ThemeChartWidgetContent.ThemeChartTooltipBackground background = themeChartTooltip.getBackground();
        if (background == null) {
            return;
        }
        ThemeChartWidgetContent.ThemeChartTooltipBackgroundValue backgroundValue = background.getValue();
        // EMPTY clears the background, and SINGLE_COLOR sets it only for a non-null color.
        // LINEAR_GRADIENT_COLOR reads the first two entries as start and end, so it needs an array
        // of at least two colors.
        switch (background.getType()) {
            case EMPTY:
                generalInfo.setBackground(null);
                break;
            case SINGLE_COLOR:
                if (backgroundValue.getSingleColor() != null) {
                    generalInfo.setBackground(ColorBackground.getInstance(backgroundValue.getSingleColor()));
                }
                break;
            case LINEAR_GRADIENT_COLOR:
                ThemeChartWidgetContent.LinearGradientColorProps gradientColorProps = backgroundValue.getGradientColor();
                if (gradientColorProps == null) {
                    break;
                }
                ThemeChartWidgetContent.ThemeChartSeriesColor[] colors = gradientColorProps.getColors();
                if (colors == null) {
                    break;
                }
                ThemeChartWidgetContent.ThemeChartSeriesColor start = colors[0];
                ThemeChartWidgetContent.ThemeChartSeriesColor end = colors[1];
                GradientBackground gradientBackground = new GradientBackground(start.getValue(), end.getValue());
                // angle 0: horizontal direction, otherwise vertical
                gradientBackground.setDirection(gradientColorProps.getAngle() == 0 ? 0 : 1);
                generalInfo.setBackground(gradientBackground);
                break;
            default:
                break;
        }

        // Shadow and opacity are applied for every background type. Opacity is a percentage, so 80
        // becomes an alpha of 0.8F.
        generalInfo.setShadow(background.isBoxShadow());
        generalInfo.setAlpha(background.getOpacity() / 100F);
    }

    /**
     * The auto flag is the inverse of the theme's custom flag, and the text style is rebuilt from
     * the theme font props.
     */
    private static void applyChartFont(ThemeChartWidgetContent.AutoCustomFontStyleProps autoCustomFontStyleProps, AutoCustomTextFont autoCustomTextFont) {
        autoCustomTextFont.setAuto(!autoCustomFontStyleProps.isCustom());
        autoCustomTextFont.setTextStyle(applyChartFont(autoCustomFontStyleProps.getFontProps(), autoCustomTextFont.getTextStyle()));
    }

    /**
     * Writes the merged font back, because applyChartFont returns a new FRFont instead of changing
     * the old one.
     */
    private static void applyChartFont(ThemeChartWidgetContent.TemplateWidgetFontProps fontProps, TextAttr textAttr) {
        textAttr.setFRFont(applyChartFont(fontProps, textAttr.getFRFont()));
    }

    private static void applyChartFont(ThemeChartWidgetContent.TemplateWidgetFontProps fontProps, FontAttrProvider fontAttrProvider) {
        fontAttrProvider.setFont(applyChartFont(fontProps, fontAttrProvider.getFont()));
    }

    /**
     * Replaces a missing font with FRFont.getInstance(), so the result is null only when fontProps
     * is null.
     */
    private static FRFont applyChartFontNotNull(ThemeChartWidgetContent.TemplateWidgetFontProps fontProps, FRFont frFont) {
        if (frFont == null) {
            frFont = FRFont.getInstance();
        }
        return applyChartFont(fontProps, frFont);
    }

    /**
     * Returns null if either argument is null, and callers store that null. Otherwise each apply
     * call yields a new FRFont: the family only when non-empty, with quotes removed, and the color
     * only when non-null.
     */
    private static FRFont applyChartFont(ThemeChartWidgetContent.TemplateWidgetFontProps fontProps, FRFont frFont) {
        if (frFont == null || fontProps == null) {
            return null;
        }
        if (StringUtils.isNotEmpty(fontProps.getFontFamily())) {
            frFont = frFont.applyName(DuchampTemplateHelper.removeFontNameQuotes(fontProps.getFontFamily()));
        }
        if (fontProps.getColor() != null) {
            frFont = frFont.applyForeground(fontProps.getColor());
        }
        // The style is always set, so a theme without bold or italic clears any bold or italic the
        // font had. Only the exact strings "bold" and "italic" count; numeric weights such as
        // "700" add nothing. Example: bold plus italic gives 1 + 2 = 3.
        int nStyle = 0;
        //    nWeight
        //            normal, bold, 100~900
        //    nStyle
        //            normal, italic
        if ("bold".equals(fontProps.getFontWeight())) {
            nStyle += 1;
        }
        if ("italic".equals(fontProps.getFontStyle())) {
            nStyle += 2;
        }
        frFont = frFont.applyStyle(nStyle);
        return frFont;
    }

    /**
     * Sets only the main grid color; a null color is passed through as given.
     */
    private static void applyChartGridLineColor(Color lineColor, VanChartAxis vanChartAxis) {
        vanChartAxis.setMainGridColor(lineColor);
    }

    /**
     * Applies the same color to both the vertical and horizontal grid lines of the shape column
     * background.
     */
    private static void applyChartGridLineColor(Color lineColor, ShapeColumnChart shapeColumnChart) {
        applyChartGridLineColor(lineColor, shapeColumnChart.getShapeColumnBackground().getVerticalGridLine());
        applyChartGridLineColor(lineColor, shapeColumnChart.getShapeColumnBackground().getHorizontalGridLine());
    }

    private static void applyChartGridLineColor(Color lineColor, LineAttr lineAttr) {
        lineAttr.setColor(lineColor);
    }

    /**
     * The helper is created by WeakTypeContext from the id string and cast. Any exception,
     * including failing to create or cast the helper, is logged at info level, and the chart is
     * left unstyled by this step.
     */
    public static void applyWidgetStyle2CellBigScreenChart(String widgetJSON, ChartProvider chart) {
        try {
            DuchampThemeCellChartWidgetHelper helper = (DuchampThemeCellChartWidgetHelper) WeakTypeContext.getInstance().createWeakObject("com.fr.plugin.bigScreen.v11", DuchampThemeCellChartWidgetHelper.class);
            helper.applyWidgetStyle2CellBigScreenChart(widgetJSON, chart);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().info(e.getMessage(), e);
        }
    }

    /**
     * Built the same way as applyWidgetStyle2CellBigScreenChart, but passes a theme scheme style
     * string so the helper can adjust the chart's default style. Errors are logged at info level
     * and swallowed.
     */
    public static void adjustCellBigScreenChartDefaultStyle(String themeSchemeStyle, ChartProvider chart) {
        try {
            DuchampThemeCellChartWidgetHelper helper = (DuchampThemeCellChartWidgetHelper) WeakTypeContext.getInstance().createWeakObject("com.fr.plugin.bigScreen.v11", DuchampThemeCellChartWidgetHelper.class);
            helper.adjustCellBigScreenChartDefaultStyle(themeSchemeStyle, chart);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().info(e.getMessage(), e);
        }
    }
}
