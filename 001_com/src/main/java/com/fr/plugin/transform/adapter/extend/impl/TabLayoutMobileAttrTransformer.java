/*
 * Turns a tab layout's MobileTemplateStyle into a JSON object that holds the tab settings under
 * props.tabCard. Slider styles give only showType and size, plus a navigator entry written into
 * the caller's publicProps. All other styles get fixed layout defaults, font, initial colours and
 * selected colours. DownMenuStyle then moves the tabs to the bottom, and UniteStyle adds border
 * settings for both states and a corner radius.
 */
package com.fr.plugin.transform.adapter.extend.impl;

import com.fr.general.FRFont;
import com.fr.general.cardtag.mobile.DownMenuStyle;
import com.fr.general.cardtag.mobile.MobileTemplateStyle;
import com.fr.general.cardtag.mobile.SliderStyle;
import com.fr.general.cardtag.mobile.TabFontConfig;
import com.fr.general.cardtag.mobile.UniteStyle;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.GeneralTransformUtils;
import com.fr.plugin.transform.adapter.extend.WidgetMobileAttrTransformer;

public class TabLayoutMobileAttrTransformer implements WidgetMobileAttrTransformer {
    private MobileTemplateStyle mobileTemplateStyle;

    public TabLayoutMobileAttrTransformer(MobileTemplateStyle mobileTemplateStyle) {
        this.mobileTemplateStyle = mobileTemplateStyle;
    }

    @Override
    public JSONObject transformControllerMobileStyle(JSONObject publicProps, ConvertContext context) {
        // Only "tabCard" is put under props; for slider styles publicProps passed in by the caller
        // is also changed as a side effect.
        return JSONObject.create().put("props", JSONObject.create().put("tabCard", transformMobileTemplateStyle(mobileTemplateStyle, publicProps)));
    }

    public JSONObject transformMobileTemplateStyle(MobileTemplateStyle templateStyle, JSONObject publicProps) {
        JSONObject result = JSONObject.create().put("showType", "fix");
        // The dot colour becomes the navigator colour, and no "selected" object is created on this
        // path.
        if (templateStyle instanceof SliderStyle) {
            publicProps.put("navigator", JSONObject.create().put("color", GeneralTransformUtils.getColorHexString(((SliderStyle) templateStyle).getInitDotColor())).put("showPoint", true));
            result.put("size", 18);
        } else {
            TabFontConfig tabFontConfig = templateStyle.getTabFontConfig();
            FRFont font = tabFontConfig.getFont();
            // Defaults are written first so the later style checks can override single keys, such
            // as position.
            result.put("layout", "equal").put("interinalIndex", 0).put("position", "top").put("alignItem", "center")//默认值
                    .put("templateType", "button")//默认值
                    .put("characterStyle", GeneralTransformUtils.transformFontStyle(font, true).put("fontFamily", font.getFamily()))
                    .put("color", GeneralTransformUtils.getColorHexString(font.getForeground()))//初始化的字体颜色
                    .put("background", GeneralTransformUtils.getColorHexString(templateStyle.getInitialColor()))//初始化的背景颜色
                    .put("selected", JSONObject.create().put("color", GeneralTransformUtils.getColorHexString(tabFontConfig.getSelectColor()))//选中的字体颜色
                            .put("background", GeneralTransformUtils.getColorHexString(templateStyle.getSelectColor())));//选中的背景颜色
        }
        // Replaces the "top" default set above; for a slider style this adds the position key for
        // the first time.
        if (templateStyle instanceof DownMenuStyle) {
            result.put("position", "bottom");
        }
        // The "selected" object read here is the one created in the non-slider branch above.
        if (templateStyle instanceof UniteStyle) {
            //borderConfig{borderColor-边框颜色,borderStyle-边框样式: none无，solid实线,borderWidth-边框大小}
            result.put("borderConfig", createBorderConfig((UniteStyle) templateStyle));
            result.getJSONObject("selected").put("borderConfig", createBorderConfig((UniteStyle) templateStyle));
            //borderRadius ,type-px,value-圆角大小
            result.put("borderRadius", JSONObject.create().put("type", "px").put("value", ((UniteStyle) templateStyle).getBorderRadius()));
        }
        return result;
    }

    private JSONObject createBorderConfig(UniteStyle uniteStyle) {
        JSONObject borderLine = JSONObject.create();
        // Line style 0 maps to "none" and any other value to "solid"; the width is written as-is
        // even when the style is none.
        borderLine.put("borderStyle", uniteStyle.getBorderLineStyle() == 0 ? "none" : "solid");
        borderLine.put("borderWidth", uniteStyle.getBorderWidth());
        borderLine.put("borderColor", GeneralTransformUtils.getColorHexString(uniteStyle.getBorderColor()));
        return borderLine;
    }
}
