/*
 * Builds the JSON for a parameter panel. Each child is converted through the general bounds-widget
 * transform, with labels first wrapped as an UnknownWidget. Each conversion gets its own context
 * derived from the caller's, and children that convert to null are dropped. The panel is marked
 * enabled, and every listener on the layout is reported as unsupported.
 */
package com.fr.plugin.transform.adapter.impl;

import com.fr.form.event.Listener;
import com.fr.form.ui.Label;
import com.fr.form.ui.container.WParameterLayout;
import com.fr.form.ui.widget.CRBoundsWidget;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.GeneralTransformUtils;
import com.fr.plugin.transform.adapter.AbstractBaseWidgetAdapter;
import com.fr.plugin.transform.adapter.UnknownWidget;
import com.fr.plugin.transform.report.TransformReportUtils;

import java.util.ArrayList;
import java.util.List;

public class WParameterLayoutAdapter extends AbstractBaseWidgetAdapter<WParameterLayout> {
    public WParameterLayoutAdapter(WParameterLayout widget) {
        super(widget);
    }



    @Override
    protected JSONObject createInnerJSONObject(ConvertContext context) {
        JSONObject controllerPanelJSON = JSONObject.create();
        // 控件列表
        JSONArray jsonArray = JSONArray.create();
        int widgetCount = widget.getWidgetCount();
        for (int i = 0; i < widgetCount; i++) {
            // Every child is expected to be a CRBoundsWidget; any other type throws
            // ClassCastException here.
            CRBoundsWidget crBoundsWidget = (CRBoundsWidget) widget.getWidget(i);
            // 只有Label统一转成UnknownWidget
            if(crBoundsWidget.getWidget().acceptType(Label.class)) {
                // The wrapper keeps the label's original bounds, so only the converted type
                // changes.
                crBoundsWidget = new CRBoundsWidget(new UnknownWidget(crBoundsWidget.getWidget()), crBoundsWidget.getBounds());
            }
            JSONObject jsonObject = GeneralTransformUtils.transformCRBoundsWidget(crBoundsWidget, ConvertContext.createByContext(context));
            if(jsonObject != null) {
                jsonArray.put(jsonObject);
            }
        }
        controllerPanelJSON.put("enabled", true)
                .put("autoSearch", !widget.isDelayDisplayContent())
                .put("widgets", jsonArray);

        // None of the panel's listeners become actions. All of them are collected and passed to
        // the report as unsupported events.
        int listenerSize = this.widget.getListenerSize();
        List<Listener> unSupportedEvents = new ArrayList<>(listenerSize);
        if(listenerSize > 0) {
            for (int i = 0; i < listenerSize; i++) {
                unSupportedEvents.add(this.widget.getListener(i));
            }
        }

        TransformReportUtils.collectWidgetEventsRuleDetails(context, widget, unSupportedEvents);
        return controllerPanelJSON;
    }
}
