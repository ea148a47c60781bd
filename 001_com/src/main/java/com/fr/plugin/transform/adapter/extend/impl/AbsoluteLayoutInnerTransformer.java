/*
 * Converts the children of a layout into two parallel arrays on the parent JSON: "_widgets" holds
 * each child's JSON and "children" holds the matching id strings. Before conversion, each child's
 * bounds are shifted by the x and y of the container rectangle taken from the context. Each
 * child's JSON also gets the layout's widget id as "parent".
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

import java.awt.Rectangle;

public class AbsoluteLayoutInnerTransformer extends AbstractContainerInnerTransformer<WLayout> {

    public AbsoluteLayoutInnerTransformer(WLayout wAbsoluteLayout) {
        super(wAbsoluteLayout);
    }

    @Override
    public void transformInnerWidgets(ConvertContext context, JSONObject parentJSON) {
        JSONArray children = JSONArray.create();
        JSONArray _widgets = JSONArray.create();
        parentJSON.put("children", children);
        parentJSON.put("_widgets", _widgets);
        String parentId = widget.getWidgetID();
        int widgetCount = widget.getWidgetCount();
        // Visits the highest index first, so both arrays list the children in reverse layout
        // order.
        for (int i = widgetCount - 1; i >= 0; i--) {
            Widget childWidget = widget.getWidget(i);
            JSONObject widgetJSON = GeneralTransformUtils.transformCRBoundsWidget(calAbsoluteRectangle((CRBoundsWidget) childWidget, context),
                    ConvertContext.createByContext(context));
            if (widgetJSON != null) {
                widgetJSON.put("parent", parentId);
                // Requires the converted JSON to contain an "id" entry.
                children.put(widgetJSON.getString("id"));
                _widgets.put(widgetJSON);
            }
        }
    }

    // shifts the child's bounds by the container's origin
    private CRBoundsWidget calAbsoluteRectangle(CRBoundsWidget crBoundsWidget, ConvertContext context) {
        Rectangle bounds = crBoundsWidget.getBounds();
        Rectangle containerRec = context.getContainerRec();
        // Example: child bounds (10, 20, 100x50) inside a container at (200, 300) become (210,
        // 320, 100x50), with the size unchanged. A new CRBoundsWidget is returned rather than
        // changing the layout's child.
        return new CRBoundsWidget(crBoundsWidget.getWidget(),
                new Rectangle((int) bounds.getX() + containerRec.x, (int) bounds.getY() + containerRec.y,
                        (int) bounds.getWidth(), (int) bounds.getHeight()));
    }

}
