/*
 * Builds the mobile style JSON for a radio-group widget by taking the base class result and
 * filling its props.styleConfig object according to the concrete MobileStyle subtype. Capsule,
 * united and image styles each have a private writer that puts font, layout fit, colours and a
 * nested "selected" object for the checked state. Image style is applied only when the context is
 * transforming the body. The chosen style name is then written to props.styleType. createFitConfig
 * is shared by the capsule and image writers, and transformBorderRadius by the capsule and united
 * writers.
 */
package com.fr.plugin.transform.adapter.extend.impl;

import com.fr.base.IconManager;
import com.fr.form.ui.mobile.MobileStyle;
import com.fr.form.ui.mobile.radiogroup.CapsuleMobileStyle;
import com.fr.form.ui.mobile.radiogroup.ImageMobileStyle;
import com.fr.form.ui.mobile.radiogroup.UnitedMobileStyle;
import com.fr.general.ImageWithSuffix;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.GeneralTransformUtils;

import java.awt.Image;
import java.util.UUID;

/**
 * The style being converted is the inherited mobileStyle field set by the base constructor, and it
 * is read on every transformControllerMobileStyle call.
 */
public class RadioGroupMobileAttrTransformer extends BaseWidgetMobileAttrTransformer {
    public RadioGroupMobileAttrTransformer(MobileStyle mobileStyle) {
        super(mobileStyle);
    }

    @Override
    public JSONObject transformControllerMobileStyle(JSONObject publicProps, ConvertContext context) {
        // The base result is expected to already hold props.styleConfig, because each branch below
        // writes into that object and does not create it.
        JSONObject jsonObject = super.transformControllerMobileStyle(publicProps, context);
        // "default" remains when the style matches none of the three types, or when it is an image
        // style outside a body transform; styleConfig is then left as the base class built it.
        String styleType = "default";
        if (mobileStyle instanceof CapsuleMobileStyle) {
            styleType = "capsule";
            transformCapsuleMobileStyle((CapsuleMobileStyle) mobileStyle, jsonObject.getJSONObject("props").getJSONObject("styleConfig"));
        } else if (mobileStyle instanceof UnitedMobileStyle) {
            styleType = "rowing";
            transformUnitedMobileStyle((UnitedMobileStyle) mobileStyle, jsonObject.getJSONObject("props").getJSONObject("styleConfig"));
        } else if (mobileStyle instanceof ImageMobileStyle) {
            //图片样式只在转换body时处理
            if (context.isTransformBody()) {
                // styleType is set inside the body check, so an image style converted outside the
                // body still reports "default".
                styleType = "graphic";
                transformGraphicMobileStyle((ImageMobileStyle) mobileStyle, jsonObject.getJSONObject("props").getJSONObject("styleConfig"), context);
            }
        }
        jsonObject.getJSONObject("props").put("styleType", styleType);
        return jsonObject;
    }

    /**
     * Image style writes no fill colour or border; the selected state carries only its own icons
     * and text colour.
     */
    private void transformGraphicMobileStyle(ImageMobileStyle mobileStyle, JSONObject jsonObject, ConvertContext context) {
        jsonObject.put("fontFamily", mobileStyle.getInitialFont().getFamily());
        jsonObject.put("fontAttr", GeneralTransformUtils.transformFontStyle(mobileStyle.getInitialFont(), true));
        jsonObject.put("fitConfig", createFitConfig(mobileStyle.getButtonLayoutType(), mobileStyle.getButtonColumnSize()));
        jsonObject.put("color", GeneralTransformUtils.getColorHexString(mobileStyle.getInitialFont().getForeground()));
        jsonObject.put("icons", transformIcons(mobileStyle.getInitialIconNames(), context));
        JSONObject selected = JSONObject.create();
        selected.put("icons", transformIcons(mobileStyle.getSelectedIconNames(), context));
        selected.put("color", GeneralTransformUtils.getColorHexString(mobileStyle.getSelectedFont().getForeground()));
        jsonObject.put("selected", selected);
    }

    /**
     * Each name is looked up through IconManager, and names with no image are skipped, so the
     * array can be shorter than iconNames; an empty input gives an empty array.
     */
    private JSONArray transformIcons(String[] iconNames, ConvertContext context) {
        JSONArray jsonArray = JSONArray.create();
        for (String iconName : iconNames) {
            Image iconImage = IconManager.getIconManager().getIconImage(iconName);
            if (iconImage != null) {
                JSONObject jsonObject = GeneralTransformUtils.transformImage(new ImageWithSuffix(iconImage), context, "image");
                // Every icon gets a fixed 24x24 size with keepRatio false and a random UUID id, so
                // ids differ on each conversion.
                jsonArray.add(jsonObject.put("size", JSONObject.create().put("width", 24).put("height", 24)).put("keepRatio", false).put("id", UUID.randomUUID().toString()));
            }
        }
        return jsonArray;
    }

    /**
     * Unlike capsule, one border colour from getBorderColor is used for both the initial and the
     * selected state, and fitConfig is a plain string rather than an object.
     */
    private void transformUnitedMobileStyle(UnitedMobileStyle mobileStyle, JSONObject jsonObject) {
        jsonObject.put("fontFamily", mobileStyle.getInitialFont().getFamily());
        jsonObject.put("fontAttr", GeneralTransformUtils.transformFontStyle(mobileStyle.getInitialFont(), true));
        jsonObject.put("fitConfig", createUnitedFitConfig(mobileStyle));
        jsonObject.put("fillColor", GeneralTransformUtils.getColorHexString(mobileStyle.getInitialBackgroundColor()));
        jsonObject.put("color", GeneralTransformUtils.getColorHexString(mobileStyle.getInitialFont().getForeground()));
        jsonObject.put("border", GeneralTransformUtils.createBorderLine(mobileStyle.getBorderType(), mobileStyle.getBorderColor()));
        jsonObject.put("borderRadius", transformBorderRadius(mobileStyle.getBorderRadius()));
        JSONObject selected = JSONObject.create();
        selected.put("fillColor", GeneralTransformUtils.getColorHexString(mobileStyle.getSelectedBackgroundColor()));
        selected.put("color", GeneralTransformUtils.getColorHexString(mobileStyle.getSelectedFont().getForeground()));
        selected.put("border", GeneralTransformUtils.createBorderLine(mobileStyle.getBorderType(), mobileStyle.getBorderColor()));
        jsonObject.put("selected", selected);
    }

    /**
     * Wraps the radius as a pixel value; for example 4.0 gives {"type":"px","value":4.0}.
     */
    private JSONObject transformBorderRadius(double borderRadius) {
        return JSONObject.create().put("type", "px").put("value", borderRadius);
    }

    /**
     * A button align of 0 gives "initial", and any other value gives "equal".
     */
    private String createUnitedFitConfig(UnitedMobileStyle mobileStyle) {
        if (mobileStyle.getButtonAlign() == 0) {
            return "initial";
        }
        return "equal";
    }

    /**
     * Capsule style keeps separate border colours: the initial one on the top level and the
     * selected one inside "selected".
     */
    private void transformCapsuleMobileStyle(CapsuleMobileStyle capsuleMobileStyle, JSONObject jsonObject) {
        jsonObject.put("fontFamily", capsuleMobileStyle.getInitialFont().getFamily());
        jsonObject.put("fontAttr", GeneralTransformUtils.transformFontStyle(capsuleMobileStyle.getInitialFont(), true));
        jsonObject.put("fitConfig", createFitConfig(capsuleMobileStyle.getButtonLayoutType(), capsuleMobileStyle.getButtonColumnSize()));
        jsonObject.put("fillColor", GeneralTransformUtils.getColorHexString(capsuleMobileStyle.getInitialBackgroundColor()));
        jsonObject.put("color", GeneralTransformUtils.getColorHexString(capsuleMobileStyle.getInitialFont().getForeground()));
        jsonObject.put("border", GeneralTransformUtils.createBorderLine(capsuleMobileStyle.getBorderType(), capsuleMobileStyle.getInitialBorderColor()));
        jsonObject.put("borderRadius", transformBorderRadius(capsuleMobileStyle.getBorderRadius()));
        JSONObject selected = JSONObject.create();
        selected.put("fillColor", GeneralTransformUtils.getColorHexString(capsuleMobileStyle.getSelectedBackgroundColor()));
        selected.put("color", GeneralTransformUtils.getColorHexString(capsuleMobileStyle.getSelectedFont().getForeground()));
        selected.put("border", GeneralTransformUtils.createBorderLine(capsuleMobileStyle.getBorderType(), capsuleMobileStyle.getSelectedBorderColor()));
        jsonObject.put("selected", selected);
    }

    /**
     * Layout type 1 gives {"type":"auto"}, type 2 with column size 3 gives
     * {"type":"column","payload":{"count":3}}, and any other type gives a single row with count 1;
     * the column size is read only for type 2.
     */
    private JSONObject createFitConfig(int buttonLayoutType, int buttonColumnSize) {
        if (buttonLayoutType == 1) {
            return JSONObject.create().put("type", "auto");
        } else if (buttonLayoutType == 2) {
            return JSONObject.create().put("type", "column").put("payload", JSONObject.create().put("count", buttonColumnSize));
        }
        return JSONObject.create().put("type", "row").put("payload", JSONObject.create().put("count", 1));
    }
}
