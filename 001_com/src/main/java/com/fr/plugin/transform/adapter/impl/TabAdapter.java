/*
 * Converts a WTabFitLayout into a "d-tab-pane" container through AbstractContainerAdapter. Child
 * conversion is handed to a TabFitLayoutInnerTransformer, and the border is replaced by a none
 * style. When the caller passes unsupported listeners named click or afterinit to
 * collectSelfDowngradeEvents, one warning is recorded in the ConvertContext so the report can flag
 * the events as downgraded.
 */
package com.fr.plugin.transform.adapter.impl;

import com.fr.form.event.Listener;
import com.fr.form.ui.container.WFitLayout;
import com.fr.form.ui.container.cardlayout.WTabFitLayout;
import com.fr.general.act.BorderPacker;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.GeneralTransformUtils;
import com.fr.plugin.transform.ManualFixCostLevel;
import com.fr.plugin.transform.TransformDetail;
import com.fr.plugin.transform.adapter.AbstractContainerAdapter;
import com.fr.plugin.transform.adapter.Constants;
import com.fr.plugin.transform.adapter.extend.ContainerInnerTransformer;
import com.fr.plugin.transform.adapter.extend.impl.TabFitLayoutInnerTransformer;

import java.util.List;
import java.util.stream.Collectors;

public class TabAdapter extends AbstractContainerAdapter<WTabFitLayout> {


    public TabAdapter(WTabFitLayout widget) {
        super(widget);
    }

    @Override
    protected String getStandardJSONString() {
        return Constants.TAB_CONTAINER;
    }

    @Override
    protected BorderPacker getBorderStyle() {
        return GeneralTransformUtils.createNoneBorderStyle();
    }

    @Override
    protected ContainerInnerTransformer getContainerInnerTransformer() {
        // The widget is cast to WFitLayout because that is the type handed to
        // TabFitLayoutInnerTransformer here.
        return new TabFitLayoutInnerTransformer((WFitLayout) widget);
    }

    @Override
    protected String getType() {
        return "d-tab-pane";
    }

    @Override
    protected String getWidgetType() {
        return "tabPane";
    }

    @Override
    protected void collectSelfDowngradeEvents(ConvertContext context, List<Listener> unSupportedEvents) {
        // Only click and afterinit listeners in the unsupported list matter here; any other
        // unsupported names add nothing in this method.
        List<Listener> downgradeEventsFiltered = unSupportedEvents.stream()
                .filter(listener -> "click".equals(listener.getEventName()) || "afterinit".equals(listener.getEventName()))
                .collect(Collectors.toList());
        // A single warning is added no matter how many listeners match: two click listeners and
        // one afterinit still give one detail. Its name and type come from
        // getActionsTransformWidget rather than the widget field, and it is rated at medium manual
        // fix cost.
        if (!downgradeEventsFiltered.isEmpty()) {
            context.addTransformDetail(TransformDetail.warnBuilder()
                    .widgetName(getActionsTransformWidget().getWidgetName())
                    .widgetType(getActionsTransformWidget().getXType())
                    .ruleCode("TAB_EVENT_DOWNGRADE")
                    .displayMessage("Plugin-Transform_Report_DM_TAB_EVENT_DOWNGRADE")
                    .advice("Plugin-Transform_Report_AD_TAB_EVENT_DOWNGRADE")
                    .manualFixCostLevel(ManualFixCostLevel.MEDIUM)
                    .build());
        }

    }
}
