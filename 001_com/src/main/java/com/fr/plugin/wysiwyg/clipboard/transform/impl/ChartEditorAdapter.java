/*
 * Converts a chart widget. It takes the bordered-widget JSON from the parent and runs the chart
 * collection through FVSChartTransformer and dealWithChartCollectionPt2Px. It then sets the chart
 * type and wraps the JSON together with the resource list.
 */
package com.fr.plugin.wysiwyg.clipboard.transform.impl;

import com.fr.chart.chartattr.ChartCollection;
import com.fr.form.ui.ChartEditor;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.transform.ConvertContext;
import com.fr.plugin.transform.parser.FVSChartTransformer;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;

public class ChartEditorAdapter extends AbstractBorderStyleWidgetAdapter<ChartEditor> {

    public ChartEditorAdapter(ChartEditor widget) {
        super(widget);
    }

    @Override
    public JSONObject createJSONObject(JSONArray resourceInfos) {
        JSONObject result = JSONObject.create();
        JSONObject widget = super.createJSONObject(resourceInfos);
        ChartCollection chartCollection = (ChartCollection) this.widget.getChartCollection();
        // The type is read only after both processing calls, and it replaces the empty type the
        // parent set.
        FVSChartTransformer.preDealWithChartCollection(chartCollection, widget, new ConvertContext());
        DuchampTemplateHelper.dealWithChartCollectionPt2Px(chartCollection);
        String type = FVSChartTransformer.getChartType(chartCollection);
        widget.put("type", type);
        result.put("widget", widget);
        // The same array the parent appended to is returned alongside, under resourceInfos.
        result.put("resourceInfos", resourceInfos);
        return result;
    }

    @Override
    protected String getSuffix() {
        return ".chart";
    }

    @Override
    protected String getWidgetType() {
        return "chart";
    }
}
