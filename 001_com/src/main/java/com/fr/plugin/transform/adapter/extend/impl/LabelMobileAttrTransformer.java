/*
 * Label mobile style conversion, built directly on the abstract base rather than on
 * BaseWidgetMobileAttrTransformer. It differs in its defaults and in where font data goes. A
 * missing style is created with arguments 12 and true and given a ColorBackground instance, and in
 * mobile transforms the font settings are written straight into publicProps.
 */
package com.fr.plugin.transform.adapter.extend.impl;

import com.fr.base.background.ColorBackground;
import com.fr.form.ui.mobile.MobileStyle;
import com.fr.general.FRFont;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.GeneralTransformUtils;
import com.fr.plugin.transform.adapter.extend.AbstractWidgetMobileAttrTransformer;

import java.awt.Color;

public class LabelMobileAttrTransformer extends AbstractWidgetMobileAttrTransformer {

    public LabelMobileAttrTransformer(MobileStyle mobileStyle) {
        super(mobileStyle);
    }

    @Override
    public JSONObject transformControllerMobileStyle(JSONObject publicProps, ConvertContext context) {
        if (mobileStyle == null) {
            this.mobileStyle = GeneralTransformUtils.createDefaultMobileStyle(12, true);
            this.mobileStyle.setCommonBackground(ColorBackground.getInstance());
        }
        // Same light grey fallback as the base transformer, applied only to custom styles that
        // have no border color.
        if (mobileStyle.isCommonCustom() && mobileStyle.getCommonBorderColor() == null) {
            mobileStyle.setCommonBorderColor(new Color(0xEA, 0xEA, 0xEA));
        }
        FRFont mobileStyleFont = mobileStyle.getCommonFont();
        if (context.isTransformByMobile()) {
            // Unlike the base transformer, the family comes from the style's own font and the keys
            // go at the top level, with "style" built using the true flag.
            publicProps
                    .put("fontFamily", mobileStyleFont.getFamily())
                    .put("color", GeneralTransformUtils.getColorHexString(mobileStyleFont.getForeground()))
                    .put("style", GeneralTransformUtils.transformFontStyle(mobileStyleFont, true));
        }

        return GeneralTransformUtils.transformBaseMobileStyle(mobileStyle, context);
    }
}
