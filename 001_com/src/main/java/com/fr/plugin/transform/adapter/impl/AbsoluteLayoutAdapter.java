/*
 * Converts a WAbsoluteLayout into a container JSON of type "d-reserve-canvas" by supplying
 * overrides to the inherited container adapter. Those overrides provide a fixed set of props, the
 * absolute-layout standard JSON constant and an inner transformer for the layout's contents. The
 * only logic of its own is in the event hook. When the unsupported listeners handed to it include
 * an afterinit or click event, it records one medium-cost warning in the conversion context.
 */
package com.fr.plugin.transform.adapter.impl;

import com.fr.form.event.Listener;
import com.fr.form.ui.container.WAbsoluteLayout;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.ManualFixCostLevel;
import com.fr.plugin.transform.TransformDetail;
import com.fr.plugin.transform.adapter.AbstractContainerAdapter;
import com.fr.plugin.transform.adapter.Constants;
import com.fr.plugin.transform.adapter.extend.ContainerInnerTransformer;
import com.fr.plugin.transform.adapter.extend.impl.AbsoluteLayoutInnerTransformer;

import java.util.List;
import java.util.stream.Collectors;

/**
 * V2 组件迁移
 *
 * @see WAbsoluteLayout
 */
public class AbsoluteLayoutAdapter extends AbstractContainerAdapter<WAbsoluteLayout> {
    public AbsoluteLayoutAdapter(WAbsoluteLayout widget) {
        super(widget);
    }

    @Override
    protected ContainerInnerTransformer getContainerInnerTransformer() {
        // A new inner transformer is built on each call, bound to the same wrapped layout widget.
        return new AbsoluteLayoutInnerTransformer(widget);
    }

    @Override
    protected JSONObject createPropsJSONObject(ConvertContext context) {
        // Every prop here is a constant false, so the layout's own sticky, ratio, phone or pad
        // settings are never read or carried over.
        return JSONObject.create()
                .put("sticky", false)
                .put("keepRatio", false)
                .put("phoneLayout", false)
                .put("padLayout", false);
    }

    @Override
    protected String getStandardJSONString() {
        return Constants.ABSOLUTE_LAYOUT;
    }

    @Override
    protected String getType() {
        return "d-reserve-canvas";
    }

    @Override
    protected String getWidgetType() {
        return "container";
    }

    @Override
    protected int getNestLimit() {
        // The limit is fixed at 1 for every absolute layout, whatever the widget holds.
        return 1;
    }

    /**
     * 不支持的事件中含有 afterinit 或 click 时，记录一条事件降级提示
     */
    @Override
    protected void collectSelfDowngradeEvents(ConvertContext context, List<Listener> unSupportedEvents) {
        // Event names are matched exactly and case-sensitively. For example, unsupported listeners
        // named "afterinit" and "stopedit" leave only the afterinit one after filtering.
        List<Listener> downgradeEventsFiltered = unSupportedEvents.stream().filter(l -> "afterinit".equals(l.getEventName()) || "click".equals(l.getEventName())).collect(Collectors.toList());
        // At most one warning is recorded however many listeners match, and an empty or fully
        // filtered list records nothing.
        if (!downgradeEventsFiltered.isEmpty()) {
            // Name and type come from getActionsTransformWidget(), not directly from the wrapped
            // widget field.
            context.addTransformDetail(TransformDetail.warnBuilder()
                    .widgetName(getActionsTransformWidget().getWidgetName())
                    .widgetType(getActionsTransformWidget().getXType())
                    .ruleCode("ABSOLUTE_LAYOUT_EVENT_DOWNGRADE")
                    .displayMessage("Plugin-Transform_Report_DM_ABSOLUTE_LAYOUT_EVENT_DOWNGRADE")
                    .advice("Plugin-Transform_Report_AD_ABSOLUTE_LAYOUT_EVENT_DOWNGRADE")
                    .manualFixCostLevel(ManualFixCostLevel.MEDIUM)
                    .build());
        }
    }
}
