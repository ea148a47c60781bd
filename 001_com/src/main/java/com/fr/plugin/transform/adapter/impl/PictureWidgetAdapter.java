/*
 * Turns a picture widget into a "d-image" multimedia component. Its props carry the image asset, a
 * fill type derived from the show type, and hue, saturation, brightness and contrast all set to 0.
 * Events come from the widget's URL link group instead of its usual events, and the border is
 * always none.
 */
package com.fr.plugin.transform.adapter.impl;

import com.fr.form.ui.PictureWidget;
import com.fr.form.ui.mobile.MobileStyle;
import com.fr.general.ImageWithSuffix;
import com.fr.general.act.BorderPacker;
import com.fr.js.JavaScript;
import com.fr.js.JavaScriptImpl;
import com.fr.js.NameJavaScript;
import com.fr.js.NameJavaScriptGroup;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.GeneralTransformUtils;
import com.fr.plugin.transform.TransformUtils;
import com.fr.plugin.transform.adapter.AbstractWidgetAdapter;
import com.fr.plugin.transform.adapter.Constants;
import com.fr.plugin.transform.adapter.extend.WidgetMobileAttrTransformer;
import com.fr.plugin.transform.adapter.extend.impl.BaseWidgetMobileAttrTransformer;

import org.jetbrains.annotations.NotNull;

public class PictureWidgetAdapter extends AbstractWidgetAdapter<PictureWidget> {

    public PictureWidgetAdapter(PictureWidget pictureWidget) {
        super(pictureWidget);
    }

    @Override
    protected WidgetMobileAttrTransformer getWidgetMobileAttrTransformer() {
        // Without a mobile style, a default is built with 16 and true so the transformer still
        // gets a style.
        MobileStyle mobileStyle = widget.getMobileStyle();
        if (mobileStyle == null) {
            mobileStyle = GeneralTransformUtils.createDefaultMobileStyle(16, true);
        }
        return new BaseWidgetMobileAttrTransformer(mobileStyle);
    }

    @Override
    protected JSONObject createPropsJSONObject(ConvertContext context) {

        // Only an ImageWithSuffix value yields a real image; any other value, null included, keeps
        // the internal asset with an empty imageSource.
        Object value = widget.getPicUrl().getValue();
        String fillType = GeneralTransformUtils.transformFillType(widget.getShowType());
        JSONObject asset = JSONObject.create()
                .put("type", "internal")
                .put("value", JSONObject.create().put("imageSource", ""));
        if (value instanceof ImageWithSuffix) {
            asset = GeneralTransformUtils.transformImage((ImageWithSuffix) value, context, "image");
        }

        return JSONObject.create()
                .put("asset", asset)
                .put("fillType", fillType)
                .put("hue", 0)
                .put("saturation", 0)
                .put("brightness", 0)
                .put("contrast", 0);
    }


    @Override
    protected JSONArray transformEvents(ConvertContext context) {
        // Converts at most one link: a null group gives an empty array, otherwise the first link
        // whose script is a JavaScriptImpl is converted with an empty trigger and the loop stops.
        // For example, with links A (another script type), then B and C (both JavaScriptImpl),
        // only B is written.
        JSONArray ja = JSONArray.create();
        NameJavaScriptGroup nameHyperlinkGroup = widget.getUrlLink();
        if (nameHyperlinkGroup == null) {
            return ja;
        }
        for (int i = 0; i < nameHyperlinkGroup.size(); i++) {
            NameJavaScript nameHyperlink = nameHyperlinkGroup.getNameHyperlink(i);
            String name = nameHyperlink.getName();
            JavaScript javaScript = nameHyperlink.getJavaScript();
            if (javaScript instanceof JavaScriptImpl) {
                ja.add(TransformUtils.transformJavascriptImplByTrigger((JavaScriptImpl) javaScript, name, ""));
                break;
            }
        }
        return ja;
    }

    @Override
    @NotNull
    protected BorderPacker getBorderStyle() {
        return GeneralTransformUtils.createNoneBorderStyle();
    }

    @Override
    protected String getStandardJSONString() {
        return Constants.PICTURE;
    }

    @Override
    protected String getType() {
        return "d-image";
    }

    @Override
    protected String getWidgetType() {
        return "multiMedia";
    }
}
