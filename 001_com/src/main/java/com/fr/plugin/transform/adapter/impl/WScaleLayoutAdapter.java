/*
 * Converts a scale layout as its single wrapped widget, sized to the current container area.
 */
package com.fr.plugin.transform.adapter.impl;

import com.fr.form.ui.container.WScaleLayout;
import com.fr.form.ui.widget.CRBoundsWidget;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.GeneralTransformUtils;
import com.fr.plugin.transform.adapter.AbstractBaseWidgetAdapter;

import java.awt.Rectangle;

public class WScaleLayoutAdapter extends AbstractBaseWidgetAdapter<WScaleLayout> {
    public WScaleLayoutAdapter(WScaleLayout widget) {
        super(widget);
    }

    /**
     * Child 0's inner widget is converted with a copy of the container rectangle as its bounds, so
     * the output is that widget's JSON and the scale layout's own bounds are discarded.
     */
    @Override
    public JSONObject createInnerJSONObject(ConvertContext context) {
        // 用容器区域替换掉缩放布局原来的bounds
        return GeneralTransformUtils.transformCRBoundsWidget(new CRBoundsWidget(((CRBoundsWidget) widget.getWidget(0)).getWidget(), new Rectangle(context.getContainerRec())), context);
    }
}
