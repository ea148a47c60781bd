/*
 * Converts a widget's mobile style into JSON after filling in defaults: a missing style is
 * replaced by a default one, and a custom style with no border color gets a light grey border.
 * When the context reports a mobile transform, the font family, color and font attributes are also
 * written into the "styleConfig" object of the public properties.
 */
package com.fr.plugin.transform.adapter.extend.impl;

import com.fr.form.ui.mobile.MobileStyle;
import com.fr.general.FRFont;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.GeneralTransformUtils;
import com.fr.plugin.transform.adapter.extend.AbstractWidgetMobileAttrTransformer;

import java.awt.Color;

/**
 * 基础的表单控件style转换器
 */
public class BaseWidgetMobileAttrTransformer extends AbstractWidgetMobileAttrTransformer {


    public BaseWidgetMobileAttrTransformer(MobileStyle mobileStyle) {
        super(mobileStyle);
    }

    @Override
    public JSONObject transformControllerMobileStyle(JSONObject publicProps, ConvertContext context) {
        // The default replaces the field, so later calls on this same instance reuse it.
        if (mobileStyle == null) {
            this.mobileStyle = GeneralTransformUtils.createDefaultMobileStyle(14);
        }
        // Only custom styles get the fallback color (234, 234, 234), and the style object is
        // modified in place.
        if (mobileStyle.isCommonCustom() && mobileStyle.getCommonBorderColor() == null) {
            mobileStyle.setCommonBorderColor(new Color(0xEA, 0xEA, 0xEA));
        }

        FRFont mobileStyleFont = mobileStyle.getCommonFont();
        if (context.isTransformByMobile()) {
            // publicProps must already hold a "styleConfig" object; the font family is fixed to
            // SimSun rather than taken from the style's font.
            publicProps.getJSONObject("styleConfig")
                    .put("fontFamily", "SimSun")
                    .put("color", GeneralTransformUtils.getColorHexString(mobileStyleFont.getForeground()))
                    .put("fontAttr", GeneralTransformUtils.transformFontStyle(mobileStyleFont, false));
        }

        return GeneralTransformUtils.transformBaseMobileStyle(mobileStyle, context);
    }
}
