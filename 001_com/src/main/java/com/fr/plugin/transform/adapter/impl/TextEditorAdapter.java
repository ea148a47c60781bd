/*
 * Converts a TextEditor into a "d-controller-input" controller. The only extended setting is a
 * font attribute built from the widget's font size, and afterinit and stopedit are the event names
 * listed as supported.
 */
package com.fr.plugin.transform.adapter.impl;

import com.fr.form.ui.TextEditor;
import com.fr.general.FRFont;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.GeneralTransformUtils;
import com.fr.plugin.transform.adapter.AbstractControllerWidgetAdapter;
import com.fr.plugin.transform.adapter.Constants;

import java.awt.Font;

public class TextEditorAdapter extends AbstractControllerWidgetAdapter<TextEditor> {
    public TextEditorAdapter(TextEditor widget) {
        super(widget);
    }

    @Override
    protected JSONObject createExtendJSONObject(ConvertContext context) {
        // The font starts from the default FRFont instance, takes only the widget's font size and
        // is forced to plain, so no bold or italic style reaches the output.
        return JSONObject.create()
                .put("styleConfig", JSONObject.create()
                        .put("fontAttr", GeneralTransformUtils.transformFontStyle(FRFont.getInstance().applySize(widget.getFontSize()).applyStyle(Font.PLAIN), true)));
    }

    @Override
    protected String[] getSupportedEvents() {
        return new String[]{
                "afterinit",
                "stopedit"
        };
    }

    @Override
    protected String getStandardJSONString() {
        return Constants.TEXT_EDITOR;
    }

    @Override
    protected String getType() {
        return "d-controller-input";
    }

    @Override
    protected String getWidgetType() {
        return "controller";
    }
}
