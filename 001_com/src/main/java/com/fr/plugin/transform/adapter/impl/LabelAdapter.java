/*
 * Turns a label widget into a "d-text-title" text component whose props are its font, its value as
 * dynamic values, its alignment and a disabled text shadow. The border is always none, whatever
 * the widget sets, and click is the only supported event.
 */
package com.fr.plugin.transform.adapter.impl;

import com.fr.form.ui.Label;
import com.fr.general.act.BorderPacker;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.GeneralTransformUtils;
import com.fr.plugin.transform.adapter.AbstractWidgetAdapter;
import com.fr.plugin.transform.adapter.Constants;
import com.fr.plugin.transform.adapter.extend.WidgetMobileAttrTransformer;
import com.fr.plugin.transform.adapter.extend.impl.LabelMobileAttrTransformer;

import org.jetbrains.annotations.NotNull;

public class LabelAdapter extends AbstractWidgetAdapter<Label> {

    public LabelAdapter(Label label) {
        super(label);
    }

    @Override
    protected JSONObject createPropsJSONObject(ConvertContext context) {
        // transformFont writes the size in pixels, 4/3 of the points, for example 12 becomes 16;
        // the widget's own font is left as it is.
        return GeneralTransformUtils.transformFont(widget.getFont())
                .put("values", GeneralTransformUtils.transformWidgetValueToDynamicValue(widget.getWidgetValue(), context, widget.getWidgetID()))
                .put("textShadow", JSONObject.create().put("enabled", false))
                .put("textAlign", GeneralTransformUtils.transformTextAlign(widget.getTextalign()));
    }

    @Override
    protected WidgetMobileAttrTransformer getWidgetMobileAttrTransformer() {
        // The widget's mobile style is passed as it is; unlike the picture and date adapters, no
        // default is built when it is null.
        return new LabelMobileAttrTransformer(widget.getMobileStyle());
    }


    @Override
    @NotNull
    protected BorderPacker getBorderStyle() {
        // Ignores any border configured on the label.
        return GeneralTransformUtils.createNoneBorderStyle();
    }

    @Override
    protected String[] getSupportedEvents() {
        return new String[]{
                "click"
        };
    }

    @Override
    protected String getStandardJSONString() {
        return Constants.LABEL;
    }

    @Override
    protected String getType() {
        return "d-text-title";
    }

    @Override
    protected String getWidgetType() {
        return "text";
    }
}
