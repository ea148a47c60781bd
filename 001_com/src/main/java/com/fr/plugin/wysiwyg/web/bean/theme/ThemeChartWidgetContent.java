/*
 * Models the chart-widget part of a theme as nested JSON beans: axis, drawing area, value labels,
 * legend, tooltip and series. Every class and enum ignores unknown JSON properties. Color fields
 * go through String2ColorDeserializer and String2ColorSerializer, and the two enums are written as
 * their string values via @JsonValue. Label and tooltip extend the font props and implement
 * AutoCustomFontStyleProps, so a caller can ask whether a custom font is chosen and take the font
 * settings from the same object.
 */
package com.fr.plugin.wysiwyg.web.bean.theme;

import com.fr.plugin.wysiwyg.web.bean.theme.deserializer.String2ColorDeserializer;
import com.fr.plugin.wysiwyg.web.bean.theme.deserializer.ThemeChartTooltipBackgroundValueDeserializer;
import com.fr.plugin.wysiwyg.web.bean.theme.serializer.String2ColorSerializer;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnore;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonValue;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 *  图表控件配置主题的配置项
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ThemeChartWidgetContent {

    /**
     * 坐标轴
     */
    private ThemeChartAxis axis;

    /**
     * 绘图区
     */
    private ThemeChartDrawingArea drawingArea;

    /**
     * 数值
     */
    private ThemeChartLabel label;

    /**
     * 图例
     */
    private TemplateWidgetFontProps legend;

    /**
     * 提示
     */
    private ThemeChartTooltip tooltip;

    /**
     * 系列
     */
    private ThemeChartSeries series;


    public ThemeChartAxis getAxis() {
        return axis;
    }


    public ThemeChartDrawingArea getDrawingArea() {
        return drawingArea;
    }

    public ThemeChartLabel getLabel() {
        return label;
    }

    public TemplateWidgetFontProps getLegend() {
        return legend;
    }

    public ThemeChartTooltip getTooltip() {
        return tooltip;
    }

    public ThemeChartSeries getSeries() {
        return series;
    }

    /**
     * Both implementations here return themselves from getFontProps and report custom only when
     * their fontType is CUSTOM.
     */
    public interface  AutoCustomFontStyleProps {
        boolean isCustom();

        TemplateWidgetFontProps getFontProps();
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public enum TemplateWidgetFontType {
        PRESET("preset"), CUSTOM("custom");

        @JsonValue
        private String stringType;

        TemplateWidgetFontType(String type) {
            stringType = type;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public enum ChartBackgroundType {
        EMPTY("empty"),
        SINGLE_COLOR("singleColor"),
        LINEAR_GRADIENT_COLOR("linearGradientColor");

        @JsonValue
        private String stringType;

        ChartBackgroundType(String stringType) {
            this.stringType = stringType;
        }
    }

    /**
     * 字体风格相关的属性集合
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FontStyleProps {
        private String fontWeight;

        private String fontStyle;

        private String textDecoration;

        public String getFontWeight() {
            return fontWeight;
        }

        public String getFontStyle() {
            return fontStyle;
        }

        public String getTextDecoration() {
            return textDecoration;
        }
    }

    /**
     * 模板上控件相关的字体属性
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TemplateWidgetFontProps extends FontStyleProps {
        private String fontFamily;

        @JsonDeserialize(using = String2ColorDeserializer.class)
        @JsonSerialize(using = String2ColorSerializer.class)
        private Color color;

        public String getFontFamily() {
            return fontFamily;
        }

        public Color getColor() {
            return color;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ThemeChartAxis {
        @JsonDeserialize(using = String2ColorDeserializer.class)
        @JsonSerialize(using = String2ColorSerializer.class)
        private Color lineColor;

        private TemplateWidgetFontProps title;

        private TemplateWidgetFontProps label;


        public Color getLineColor() {
            return lineColor;
        }

        public TemplateWidgetFontProps getTitle() {
            return title;
        }

        public TemplateWidgetFontProps getLabel() {
            return label;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ThemeChartDrawingArea {
        @JsonDeserialize(using = String2ColorDeserializer.class)
        @JsonSerialize(using = String2ColorSerializer.class)
        private Color lineColor;


        public Color getLineColor() {
            return lineColor;
        }
    }

    /**
     * Value-label font settings. The label is itself the font props, with fontType choosing preset
     * or custom.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ThemeChartLabel extends TemplateWidgetFontProps implements AutoCustomFontStyleProps {
        private TemplateWidgetFontType fontType;

        public TemplateWidgetFontType getFontType() {
            return fontType;
        }

        @Override
        public boolean isCustom() {
            // Uses == against the constant, so a missing fontType yields false instead of
            // throwing.
            return TemplateWidgetFontType.CUSTOM == getFontType();
        }

        @Override
        @JsonIgnore
        public TemplateWidgetFontProps getFontProps() {
            return this;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ThemeChartTable extends TemplateWidgetFontProps {
        @JsonDeserialize(using = String2ColorDeserializer.class)
        @JsonSerialize(using = String2ColorSerializer.class)
        private Color lineColor;

        public Color getLineColor() {
            return lineColor;
        }
    }

    /**
     * Gradient definition: ordered color stops, each a color with a position, plus an angle that
     * defaults to 0 when absent.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LinearGradientColorProps {
        private ThemeChartSeriesColor[] colors;

        /**
         * 角度
         */
        private float angle;

        public ThemeChartSeriesColor[] getColors() {
            return colors;
        }

        @JsonIgnore
        public List<Color> getColorList() {
            return Arrays.stream(colors).map(ThemeChartSeriesColor::getValue).collect(Collectors.toList());
        }


        public float getAngle() {
            return angle;
        }
    }

    /**
     * Either a single color or a gradient; each factory fills one field and leaves the other null.
     * ThemeChartTooltipBackground reads it through ThemeChartTooltipBackgroundValueDeserializer
     * rather than default binding.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ThemeChartTooltipBackgroundValue {

        @JsonDeserialize(using = String2ColorDeserializer.class)
        @JsonSerialize(using = String2ColorSerializer.class)
        private Color singleColor;

        private LinearGradientColorProps gradientColor;

        public static ThemeChartTooltipBackgroundValue build4SingleColor(Color singleColor) {
            ThemeChartTooltipBackgroundValue value = new ThemeChartTooltipBackgroundValue();
            value.singleColor = singleColor;

            return value;
        }

        public static ThemeChartTooltipBackgroundValue build4GradientColor(LinearGradientColorProps gradientColor) {
            ThemeChartTooltipBackgroundValue value = new ThemeChartTooltipBackgroundValue();
            value.gradientColor = gradientColor;

            return value;
        }


        public Color getSingleColor() {
            return singleColor;
        }

        public LinearGradientColorProps getGradientColor() {
            return gradientColor;
        }
    }

    /**
     * Missing primitive fields fall back to Java defaults: opacity 0 and boxShadow false.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ThemeChartTooltipBackground {
        private ChartBackgroundType type;

        private float opacity;

        private boolean boxShadow;

        /**
         * Only a deserializer is set, so writing uses default bean serialization of both
         * singleColor and gradientColor.
         */
        @JsonDeserialize(using = ThemeChartTooltipBackgroundValueDeserializer.class)
        private ThemeChartTooltipBackgroundValue value;

        public ChartBackgroundType getType() {
            return type;
        }

        public float getOpacity() {
            return opacity;
        }

        public boolean isBoxShadow() {
            return boxShadow;
        }

        public ThemeChartTooltipBackgroundValue getValue() {
            return value;
        }
    }

    /**
     * Tooltip settings: its own font props, a border width and color, and a background. isCustom
     * follows the same null-safe CUSTOM check as the label.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ThemeChartTooltip extends TemplateWidgetFontProps implements AutoCustomFontStyleProps {
        private TemplateWidgetFontType fontType;

        /**
         * An int, so it reads as 0 when the JSON omits it.
         */
        private int lineWidth;

        @JsonDeserialize(using = String2ColorDeserializer.class)
        @JsonSerialize(using = String2ColorSerializer.class)
        private Color lineColor;

        /**
         * 底色
         */
        private ThemeChartTooltipBackground background;

        public TemplateWidgetFontType getFontType() {
            return fontType;
        }

        public int getLineWidth() {
            return lineWidth;
        }

        public Color getLineColor() {
            return lineColor;
        }

        public ThemeChartTooltipBackground getBackground() {
            return background;
        }


        @Override
        public boolean isCustom() {
            return TemplateWidgetFontType.CUSTOM == getFontType();
        }

        @Override
        @JsonIgnore
        public TemplateWidgetFontProps getFontProps() {
            return this;
        }
    }

    /**
     * One gradient stop; the position is kept as the raw string from JSON.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ThemeChartSeriesColor {
        @JsonDeserialize(using = String2ColorDeserializer.class)
        @JsonSerialize(using = String2ColorSerializer.class)
        private Color value;

        private String position;


        public Color getValue() {
            return value;
        }

        public String getPosition() {
            return position;
        }
    }

    /**
     * Series color scheme holding both a gradient and a grouped palette; either may be null when
     * absent from JSON.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ThemeChartSeriesScheme {
        private LinearGradientColor linearGradientColor;

        private GroupColor groupColor;


        public LinearGradientColor getLinearGradientColor() {
            return linearGradientColor;
        }

        public GroupColor getGroupColor() {
            return groupColor;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ThemeChartSeries {
        private ThemeChartSeriesScheme scheme;

        public ThemeChartSeriesScheme getScheme() {
            return scheme;
        }
    }

    /**
     * Inherits the stops, angle and getColorList from LinearGradientColorProps and adds a palette
     * name.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LinearGradientColor extends LinearGradientColorProps{
        private String palette;

        public String getPalette() {
            return palette;
        }
    }
}
