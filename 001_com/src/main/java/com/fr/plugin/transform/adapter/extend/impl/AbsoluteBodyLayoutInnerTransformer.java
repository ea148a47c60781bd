/*
 * Converts each child of a layout, expected to be a CRBoundsWidget, into JSON through
 * GeneralTransformUtils and collects the results in a "widgets" array on the parent JSON. Children
 * are visited from the last index to the first, each with its own context derived from the
 * caller's.
 */
package com.fr.plugin.transform.adapter.extend.impl;

import com.fr.form.ui.Widget;
import com.fr.form.ui.container.WLayout;
import com.fr.form.ui.widget.CRBoundsWidget;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.GeneralTransformUtils;
import com.fr.plugin.transform.adapter.extend.AbstractContainerInnerTransformer;

public class AbsoluteBodyLayoutInnerTransformer<T extends WLayout> extends AbstractContainerInnerTransformer<T> {
    public AbsoluteBodyLayoutInnerTransformer(T wAbsoluteLayout) {
        super(wAbsoluteLayout);
    }

    @Override
    public void transformInnerWidgets(ConvertContext context, JSONObject parentJSON) {
        int widgetCount = widget.getWidgetCount();
        JSONArray widgetArr = JSONArray.create();
        // The array is attached before the loop and then filled in place.
        parentJSON.put("widgets", widgetArr);
        for(int i = widgetCount - 1; i >= 0; i--){
            Widget childWidget = widget.getWidget(i);
            // A child that is not a CRBoundsWidget fails this cast with a ClassCastException.
            JSONObject widgetJSON = GeneralTransformUtils.transformCRBoundsWidget((CRBoundsWidget) childWidget, ConvertContext.createByContext(context));
            // Children whose conversion returns null are left out, so the array can be shorter
            // than widgetCount.
            if (widgetJSON != null) {
                widgetArr.put(widgetJSON);
            }
        }
    }
}
