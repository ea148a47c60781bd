/*
 * Date editor variant of the base mobile style conversion. For a custom SimpleDateMobileStyle, the
 * settings of its ControlStyle and its value font are copied into the common style fields before
 * the base transform runs. Afterwards, the result's "props" receive a style type, and calendar
 * styles also get extra styleConfig entries.
 */
package com.fr.plugin.transform.adapter.extend.impl;

import com.fr.base.background.ColorBackground;
import com.fr.form.ui.mobile.MobileStyle;
import com.fr.form.ui.mobile.date.ControlStyle;
import com.fr.form.ui.mobile.date.NavigationMobileStyle;
import com.fr.form.ui.mobile.date.SimpleDateMobileStyle;
import com.fr.form.ui.mobile.date.SimpleMobileStyle;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;

public class DateEditorMobileAttrTransformer extends BaseWidgetMobileAttrTransformer {

    public DateEditorMobileAttrTransformer(MobileStyle mobileStyle) {
        super(mobileStyle);
    }

    @Override
    public JSONObject transformControllerMobileStyle(JSONObject publicProps, ConvertContext context) {
        if (mobileStyle instanceof SimpleDateMobileStyle && ((SimpleDateMobileStyle)mobileStyle).isCustom()) {
            // The border, background and radius come from the nested ControlStyle, while the font
            // comes from the date style itself.
            ControlStyle controlStyle = ((SimpleDateMobileStyle)mobileStyle).getControlStyle();
            mobileStyle.setCommonBorderColor(controlStyle.getBorderColor());
            mobileStyle.setCommonBackground(ColorBackground.getInstance(controlStyle.getBackground()));
            mobileStyle.setCommonCustom(((SimpleDateMobileStyle)mobileStyle).isCustom());
            mobileStyle.setCommonFont(((SimpleDateMobileStyle)mobileStyle).getValueFontStyle());
            mobileStyle.setCommonBorderType(controlStyle.getBorderType());
            mobileStyle.setCommonBorderType(controlStyle.getBorderType());
            mobileStyle.setCommonBorderRadius(controlStyle.getBorderRadius());
        }
        // Called after the copy, so the base logic works on the updated common fields.
        JSONObject jsonObject = super.transformControllerMobileStyle(publicProps, context);

        JSONObject mobileProps = jsonObject.getJSONObject("props");
        String styleType = "default";
        // There are three outcomes: SimpleMobileStyle gives "calendar" with an expand/collapse
        // flag and day shortcuts, NavigationMobileStyle gives "week-calendar" with only the flag,
        // and any other style stays "default".
        if (mobileStyle instanceof SimpleMobileStyle) {
            styleType = "calendar";
            // Requires the props object from the base result to hold a "styleConfig" object;
            // isExpand true maps to "expand" and false maps to "collapse".
            mobileProps.getJSONObject("styleConfig")
                    .put("autoEditorShow",  ((SimpleMobileStyle)mobileStyle).isExpand() ? "expand" : "collapse")
                    .put("shortcutsType", "day");
        } else if (mobileStyle instanceof NavigationMobileStyle) {
            styleType = "week-calendar";
            mobileProps.getJSONObject("styleConfig")
                    .put("autoEditorShow", ((NavigationMobileStyle)mobileStyle).isExpand() ? "expand" : "collapse");
        }
        mobileProps.put("styleType", styleType);

        return jsonObject;
    }
}
