/*
 * Converts a clock widget, typed only as a generic Widget, into a "d-text-time" text JSON. Its
 * settings are read by reflection rather than through typed getters. getTypeface() supplies the
 * color, size, bold and italic flags. getFont() returns a wrapper whose own getFont() gives the
 * font family. The alignment, showWeek and background fields are read through
 * GeneralTransformUtils.getFiled, each with a fallback. A missing mobile style is replaced by a
 * default, and the border is always none.
 */
package com.fr.plugin.transform.adapter.impl;

import com.fr.base.background.ColorBackground;
import com.fr.form.ui.Widget;
import com.fr.form.ui.mobile.MobileStyle;
import com.fr.general.Background;
import com.fr.general.FRFont;
import com.fr.general.act.BorderPacker;
import com.fr.invoke.Reflect;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.GeneralTransformUtils;
import com.fr.plugin.transform.adapter.AbstractWidgetAdapter;
import com.fr.plugin.transform.adapter.Constants;
import com.fr.plugin.transform.adapter.extend.WidgetMobileAttrTransformer;
import com.fr.plugin.transform.adapter.extend.impl.BaseWidgetMobileAttrTransformer;

import java.awt.Color;
import java.awt.Font;

import org.jetbrains.annotations.NotNull;

/**
 * v2 组件迁移
 * 用于处理时钟控件，属性通过反射读取
 */

public class ClockWidgetAdapter extends AbstractWidgetAdapter<Widget> {


    public ClockWidgetAdapter(Widget widget) {
        super(widget);
    }

    @Override
    protected WidgetMobileAttrTransformer getWidgetMobileAttrTransformer() {
        MobileStyle mobileStyle = widget.getMobileStyle();
        if (mobileStyle == null) {
            // A widget without a mobile style gets one from createDefaultMobileStyle(16, true), so
            // the transformer never receives null here.
            mobileStyle = GeneralTransformUtils.createDefaultMobileStyle(16, true);
        }
        return new BaseWidgetMobileAttrTransformer(mobileStyle);
    }

    @Override
    protected JSONObject createPropsJSONObject(ConvertContext context) {
        // The typeface is fetched once and passed to both the color and the font lookups; it may
        // be null, which getClockTextColor allows for.
        Object typeface = Reflect.on(widget).call("getTypeface").get();
        return JSONObject.create().put("color", getClockTextColor(typeface))
                .put("fontFamily", getClockFontFamily())
                .put("style", GeneralTransformUtils.transformFontStyle(getClockFont(typeface), true))
                .put("textAlign", getClockTextAlign())
                .put("week", JSONObject.create()
                        .put("enabled", isClockWeekEnabled())
                        .put("weekFormat", "EEEE"));

    }

    /**
     * 字号与粗体、斜体样式
     *
     * @return FRFont
     */
    private FRFont getClockFont(Object typeface) {
        // The third argument is the fallback: size 9, not bold and not italic when the fields give
        // no value.
        int fontSize = GeneralTransformUtils.getFiled(typeface, "fontSize", 9);
        boolean bold = GeneralTransformUtils.getFiled(typeface, "bold", false);
        boolean italic = GeneralTransformUtils.getFiled(typeface, "italic", false);
        // The flags combine into an AWT style. Bold and italic together give Font.BOLD +
        // Font.ITALIC, which is 1 + 2 = 3; neither flag leaves Font.PLAIN (0).
        int style = Font.PLAIN;
        if (bold && italic) {
            style = Font.BOLD + Font.ITALIC;
        } else if (bold) {
            style = Font.BOLD;
        } else if (italic) {
            style = Font.ITALIC;
        }
        // Only size and style are applied; the family is written separately as "fontFamily".
        return FRFont.getInstance().applySize(fontSize).applyStyle(style);
    }


    @Override
    protected Background getWidgetBackground() {
        // Falls back to ColorBackground.getInstance() when the background field yields nothing.
        return GeneralTransformUtils.getFiled(widget, "background", ColorBackground.getInstance());
    }

    /**
     * “周” 是否显示
     *
     * @return boolean
     */
    private boolean isClockWeekEnabled() {
        // The week is shown by default when the showWeek field gives no value.
        return GeneralTransformUtils.getFiled(widget, "showWeek", true);
    }

    /**
     * 文本对齐方式
     *
     * @return String
     */
    private String getClockTextAlign() {
        Object clockAlignmentWrapper = GeneralTransformUtils.getFiled(widget, "alignment", null);
        // A missing alignment wrapper maps to "center".
        if (clockAlignmentWrapper == null) {
            return "center";
        }
        // Otherwise the alignment string comes from the wrapper's own getAlignmentStr, unchanged.
        return Reflect.on(clockAlignmentWrapper).call("getAlignmentStr").get();
    }

    /**
     * 字体
     */
    private String getClockFontFamily() {
        Object clockFontWrapper = Reflect.on(widget).call("getFont").get();
        // A null font wrapper gives an empty family string instead of a reflective call on null.
        if (clockFontWrapper != null) {
            return Reflect.on(clockFontWrapper).call("getFont").get();
        }
        return "";
    }

    /**
     * 文本颜色
     */
    private String getClockTextColor(Object typeface) {
        // When the typeface is null, the hex string is built from a null color, so the text color
        // falls back to whatever getColorHexString(null) yields.
        if (typeface != null) {
            Color color = Reflect.on(typeface).call("getColor").get();
            return GeneralTransformUtils.getColorHexString(color);
        }
        return GeneralTransformUtils.getColorHexString(null);
    }

    @Override
    @NotNull
    protected BorderPacker getBorderStyle() {
        // 无边框
        return GeneralTransformUtils.createNoneBorderStyle();
    }

    @Override
    protected String getStandardJSONString() {
        return Constants.CLOCK;
    }

    @Override
    protected String getType() {
        return "d-text-time";
    }

    @Override
    protected String getWidgetType() {
        return "text";
    }


}
