/*
 * Converts a title layout by converting only its body widget; the title label itself is not
 * emitted. A chart body that holds more than one chart is first replaced by a synthesized element
 * case, with all charts in a single cell sized to the container. The JSON comes from the adapter
 * the factory picks for that body, and an empty "actions" array is guaranteed. For charts,
 * JavaScript click listeners on the layout become actions and the rest are reported unsupported; a
 * warning is also recorded when a title label exists. For element cases, a MOUNTED event is set
 * and every listener is reported unsupported.
 */
package com.fr.plugin.transform.adapter.impl;

import com.fr.chart.chartattr.ChartCollection;
import com.fr.form.event.Listener;
import com.fr.form.ui.ChartEditor;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.form.ui.Label;
import com.fr.form.ui.Widget;
import com.fr.form.ui.container.WAbsoluteLayout;
import com.fr.form.ui.container.WTitleLayout;
import com.fr.js.JavaScriptImpl;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.TransformDetail;
import com.fr.plugin.transform.TransformUtils;
import com.fr.plugin.transform.adapter.AbstractBaseWidgetAdapter;
import com.fr.plugin.transform.adapter.WidgetAdapterFactory;
import com.fr.plugin.transform.report.TransformReportUtils;
import com.fr.plugin.wysiwyg.common.UnCoreProcessHelper;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.fit.ReportFitAttr;
import com.fr.report.worksheet.FormElementCase;
import com.fr.stable.unit.FU;

import java.util.ArrayList;
import java.util.List;

public class WTitleLayoutAdapter extends AbstractBaseWidgetAdapter<WTitleLayout> {
    /**
     * 构造函数
     *
     * @param widget 构件
     */
    public WTitleLayoutAdapter(WTitleLayout widget) {
        super(widget);
    }

    @Override
    public JSONObject createInnerJSONObject(ConvertContext context) {
        // bodyBoundsWidget代表含有标题的图表。当缺少标题时，默认添加了一个label控件
        Widget titleLayoutInnerWidget = getTitleLayoutInnerWidget(context);
        // The adapter is chosen from the body widget after any replacement, so a multi-chart body
        // is converted as an element case.
        JSONObject jsonObject = WidgetAdapterFactory.getWidgetAdapter(titleLayoutInnerWidget).createJSONObject(context);
        // processChartClickEvent appends to this array through getJSONArray, so the array must
        // exist first.
        if (!jsonObject.has("actions")) {
            JSONArray ja = JSONArray.create();
            jsonObject.put("actions", ja);
        }
        // 图表增加点击transform
        if (titleLayoutInnerWidget instanceof ChartEditor) {
            processChartClickEvent(jsonObject, context);
            collectChartTitleManualAddRule((ChartEditor)titleLayoutInnerWidget, context);
        }
        // A synthesized element case reaches this branch rather than the chart branch, because it
        // is no longer a ChartEditor.
        if (titleLayoutInnerWidget instanceof ElementCaseEditor) {
            processEcEvent(jsonObject, context);
        }
        return jsonObject;
    }

    private void collectChartTitleManualAddRule(ChartEditor chartEditor, ConvertContext context) {
        UnCoreProcessHelper.getDefaultInstance().doVoid(() -> {
            if (hasTitle()) {
                // A warning is added only when a title label exists, naming the chart widget and
                // its type.
                context.addTransformDetail(TransformDetail.warnBuilder()
                        .widgetName(chartEditor.getWidgetName())
                        .widgetType(chartEditor.getXType())
                        .ruleCode("CHART_TITLE_MANUAL_ADD")
                        .displayMessage("Plugin-Transform_Report_DM_CHART_TITLE_MANUAL_ADD")
                        .advice("Plugin-Transform_Report_AD_CHART_TITLE_MANUAL_ADD")
                        .build());
            }
        });
    }

    private boolean hasTitle() {
        WAbsoluteLayout.BoundsWidget titleBoundsWidget = widget.getTitleBoundsWidget();
        // A title counts only when its bounds widget is present and holds a Label; any other title
        // widget is ignored.
        return titleBoundsWidget != null && titleBoundsWidget.getWidget() instanceof Label;
    }

    private Widget getTitleLayoutInnerWidget(ConvertContext context) {
        WAbsoluteLayout.BoundsWidget bodyBoundsWidget = widget.getBodyBoundsWidget();
        Widget innerWidget = bodyBoundsWidget.getWidget();
        if (innerWidget.acceptType(ChartEditor.class)) {
            ChartCollection chartCollection = (ChartCollection) ((ChartEditor) innerWidget).getChartCollection();
            // A chart collection with one chart or none keeps the original chart widget.
            if (chartCollection.getChartCount() > 1) {
                ElementCaseEditor editor = new ElementCaseEditor();
                FormElementCase formElementCase = new FormElementCase();
                // Container pixels are converted to FU at 96 DPI, so a container 800 pixels wide
                // sets the width of column 0 from that value.
                long widthFU = FU.valueOfPix(context.getContainerRec().width, 96).toFU();
                long heightFU = FU.valueOfPix(context.getContainerRec().height, 96).toFU();
                formElementCase.setColumnWidth(0, FU.getInstance(widthFU));
                formElementCase.setRowHeight(0, FU.getInstance(heightFU));
                // 多图表放进单个单元格里的报表块
                DefaultTemplateCellElement cellElement = new DefaultTemplateCellElement(
                        0,
                        0,
                        1,
                        1,
                        chartCollection
                );
                formElementCase.addCellElement(cellElement);
                editor.setReportFitAttr(new ReportFitAttr(2, false));
                editor.setElementCase(formElementCase);
                // The synthesized editor takes the chart widget's name, so the output and any
                // report details keep the original name.
                editor.setWidgetName(innerWidget.getWidgetName());
                return editor;
            }
        }
        return innerWidget;
    }

    private void processEcEvent(JSONObject jsonObject, ConvertContext context) {
        // Replaces any "events" value from the inner adapter with a single MOUNTED event.
        jsonObject.put("events", JSONArray.create().put(JSONObject.create().put("type", "MOUNTED")));
        List<Listener> unSupportedEvents = new ArrayList<>();
        int size = this.widget.getListenerSize();
        // These are the title layout's listeners, not the inner widget's, and each one is reported
        // unsupported.
        for(int i=0; i<size; i++) {
            Listener listener = this.widget.getListener(i);
            unSupportedEvents.add(listener);
        }
        TransformReportUtils.collectWidgetEventsRuleDetails(context, widget, unSupportedEvents);
    }

    private void processChartClickEvent(JSONObject jsonObject, ConvertContext context) {
        JSONArray ja = jsonObject.getJSONArray("actions");
        List<Listener> unSupportedEvents = new ArrayList<>();
        int size = this.widget.getListenerSize();
        for(int i=0; i<size; i++) {
            // 只有js类型的click事件转成动作，其余事件记为不支持
            Listener listener = this.widget.getListener(i);
            // Both conditions must hold; a click listener whose action is not JavaScriptImpl is
            // reported unsupported.
            if("click".equals(listener.getEventName()) && (listener.getAction() instanceof JavaScriptImpl)) {
                ja.put(TransformUtils.transformJavascriptImplByTrigger((JavaScriptImpl)listener.getAction(), listener.getName(), "", context, widget, listener));
            } else {
                unSupportedEvents.add(listener);
            }
        }

        // Reports only the listeners that were not turned into actions.
        TransformReportUtils.collectWidgetEventsRuleDetails(context, widget, unSupportedEvents);
    }
}
