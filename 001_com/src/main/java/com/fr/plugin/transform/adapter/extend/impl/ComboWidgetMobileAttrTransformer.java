/*
 * Combo box variant of the base mobile style conversion. A custom SimpleComboStyle first has its
 * own border, background, font and radius settings copied into the common fields that the base
 * transformer reads. The base result is then tagged with a style type.
 */
package com.fr.plugin.transform.adapter.extend.impl;

import com.fr.base.background.ColorBackground;
import com.fr.form.ui.mobile.MobileStyle;
import com.fr.form.ui.mobile.combo.SimpleComboStyle;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;

public class ComboWidgetMobileAttrTransformer extends BaseWidgetMobileAttrTransformer {

    public ComboWidgetMobileAttrTransformer(MobileStyle mobileStyle) {
        super(mobileStyle);
    }

    @Override
    public JSONObject transformControllerMobileStyle(JSONObject publicProps, ConvertContext context) {
        // Non-custom styles and other style types skip the copy and go through the base defaults
        // unchanged.
        if (mobileStyle instanceof SimpleComboStyle && ((SimpleComboStyle)mobileStyle).isCustom()) {
            mobileStyle.setCommonBorderColor(((SimpleComboStyle)mobileStyle).getBorderColor());
            mobileStyle.setCommonBackground(ColorBackground.getInstance(((SimpleComboStyle)mobileStyle).getBackgroundColor()));
            mobileStyle.setCommonCustom(((SimpleComboStyle)mobileStyle).isCustom());
            mobileStyle.setCommonFont(((SimpleComboStyle)mobileStyle).getValueFont());
            mobileStyle.setCommonBorderType(((SimpleComboStyle)mobileStyle).getBorderType());
            mobileStyle.setCommonBorderType(((SimpleComboStyle)mobileStyle).getBorderType());
            mobileStyle.setCommonBorderRadius(((SimpleComboStyle)mobileStyle).getBorderRadius());
        }
        // Runs after the copy, so the base transform, including its border color fallback, sees
        // the combo values.
        JSONObject jsonObject = super.transformControllerMobileStyle(publicProps, context);
        String styleType = "default";
        // Every SimpleComboStyle is tagged "simple", whether custom or not; any other style stays
        // "default".
        if (mobileStyle instanceof SimpleComboStyle) {
            styleType = "simple";
        }
        // Requires the base result to contain a "props" object.
        jsonObject.getJSONObject("props").put("styleType", styleType);
        return jsonObject;
    }
}
