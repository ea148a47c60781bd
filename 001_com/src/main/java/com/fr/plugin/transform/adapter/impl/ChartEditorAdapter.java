/*
 * Converts a ChartEditor into a chart JSON whose "type" is worked out from the widget's chart
 * collection. createInnerJSONObject starts from the inherited JSON and first records an
 * unsupported-config note for mobile collapsing. It then wraps chart preprocessing between
 * starting and draining a hyperlink collector, so that unsupported links end up in one warning.
 * After that it converts pt units to px and resolves the chart type, recording a failure when none
 * is found. The resolved type is kept in a field that getType returns, so getType gives "" until
 * createInnerJSONObject has run. Last, the JSON id is paired with the widget and added to the
 * context's resource list.
 */
package com.fr.plugin.transform.adapter.impl;

import com.fr.chart.chartattr.ChartCollection;
import com.fr.form.ui.ChartEditor;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.ManualFixCostLevel;
import com.fr.plugin.transform.ResourceWithData;
import com.fr.plugin.transform.TransformDetail;
import com.fr.plugin.transform.TransformUtils;
import com.fr.plugin.transform.adapter.AbstractBorderStyleWidgetAdapter;
import com.fr.plugin.transform.adapter.Constants;
import com.fr.plugin.transform.parser.FVSChartTransformer;
import com.fr.plugin.transform.report.TransformReportUtils;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.common.UnCoreProcessHelper;
import com.fr.stable.StringUtils;

import java.util.List;

/**
 * V2 组件迁移
 *
 * @see ChartEditor
 */
public class ChartEditorAdapter extends AbstractBorderStyleWidgetAdapter<ChartEditor> {

    /**
     * Set only in createInnerJSONObject and read by getType. The empty default is what getType
     * returns before conversion.
     */
    private String chartType = "";

    public ChartEditorAdapter(ChartEditor widget) {
        super(widget);
    }

    @Override
    public JSONObject createInnerJSONObject(ConvertContext context) {
        // The base JSON has to exist first, because preprocessing fills it and its "id" keys the
        // resource entry below.
        JSONObject jsonObject = super.createInnerJSONObject(context);
        // 配置不支持规则检测
        collectAttrConfigUnsupportedRules(context);
        // 开始收集不支持的超链
        TransformUtils.startCollectingUnsupportedHyperlinks();
        // The collection is shared by preprocessing, pt-to-px conversion and type lookup, so all
        // three act on the same object in this order.
        ChartCollection chartCollection = (ChartCollection) widget.getChartCollection();
        // 预处理图表数据
        FVSChartTransformer.preDealWithChartCollection(chartCollection, jsonObject, context);
        // 将收集到的不支持超链汇总为一条提示
        collectUnsupportedHyperlinkRules(context);
        // 将图表中的 pt 单位替换为 px 单位
        DuchampTemplateHelper.dealWithChartCollectionPt2Px(chartCollection);
        //当前的图形类型，比如字数云图/雷达图/二分饼图等
        chartType = FVSChartTransformer.getChartType(chartCollection);
        // A null or empty type records a fail detail, but conversion goes on and the empty type is
        // still written to "type".
        if (StringUtils.isEmpty(chartType)) {
            collectUnsupportedChartTypeRule(context);
        }
        jsonObject.put("type", chartType);
        // 收集资源
        context.getResourceList().add(new ResourceWithData(jsonObject.getString("id"), widget));
        return jsonObject;
    }

    /**
     * 开启了移动端折叠时，记录不支持的配置提示
     */
    private void collectAttrConfigUnsupportedRules(ConvertContext context) {
        UnCoreProcessHelper.getDefaultInstance().doVoid(() -> {
            // A null collapsed style counts as collapsing being off, so no note is recorded.
            if (widget.getMobileCollapsedStyle() != null && widget.getMobileCollapsedStyle().isCollapsedWork()) {
                TransformReportUtils.collectAttrConfigUnsupportedRule(context, widget, "Plugin-Transform_Report_Fun_M_007",
                        "ChartEditor.mobileCollapsedStyle.collapsedWork");
            }
        });
    }

    /**
     * 取出收集到的不支持超链描述，汇总为一条 WARN 提示
     */
    private void collectUnsupportedHyperlinkRules(ConvertContext context) {
        List<String> unsupported = TransformUtils.drainUnsupportedHyperlinks();
        // All descriptions are joined into one message. For example, ["a", "b"] becomes "a; b" in
        // a single warning, and an empty list records nothing.
        if (!unsupported.isEmpty()) {
            UnCoreProcessHelper.getDefaultInstance().doVoid(() -> context.addTransformDetail(TransformDetail.warnBuilder()
                    .widgetName(widget.getWidgetName())
                    .widgetType(widget.getXType())
                    .ruleCode("UNSUPPORTED_EVENT_IGNORED")
                    .displayMessage("Plugin-Transform_Report_DM_UNSUPPORTED_EVENT_IGNORED")
                    .advice("Plugin-Transform_Report_AD_UNSUPPORTED_EVENT_IGNORED")
                    .transformMsg(String.join("; ", unsupported))
                    .manualFixCostLevel(ManualFixCostLevel.MEDIUM)
                    .build()));
        }
    }


    private void collectUnsupportedChartTypeRule(ConvertContext context) {
        // This is the only fail-level detail in the class; the other notes here are warnings or
        // config notes.
        context.addTransformDetail(TransformDetail.failBuilder()
                .widgetName(widget.getWidgetName())
                .widgetType(widget.getXType())
                .ruleCode("WIDGET_TYPE_UNSUPPORTED")
                .displayMessage("Plugin-Transform_Report_DM_WIDGET_TYPE_UNSUPPORTED")
                .advice("Plugin-Transform_Report_AD_WIDGET_TYPE_UNSUPPORTED")
                .transformMsg("chartType is empty")
                .build());
    }

    @Override
    protected String getType() {
        // Returns whatever createInnerJSONObject last stored, or "" if it has not run.
        return this.chartType;
    }

    @Override
    protected String getStandardJSONString() {
        return Constants.CHART_EDITOR;
    }

    @Override
    protected String getWidgetType() {
        return "chart";
    }


}
