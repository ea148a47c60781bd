/*
 * Digital clock chart that starts with a fixed dark background color and builds its web config by
 * extending the parent's JSON. createAttributeConfig sets the type to digitalClock and adds the
 * background with its alpha. It then adds the time formatter and theme color read from the chart's
 * EGraphics.
 */
package com.fr.plugin.wysiwyg.chart.time;

import com.fr.base.background.ColorBackground;
import com.fr.chart.ChartWebParaProvider;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.intelli.record.Focus;
import com.fr.intelli.record.Original;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.ToJSONUtils;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.BigScreenJSONHelper;
import com.fr.plugin.wysiwyg.chart.attr.EGraphics;
import com.fr.plugin.wysiwyg.chart.type.SubChartType;
import com.fr.record.analyzer.EnableMetrics;

import java.awt.Color;

@EnableMetrics
public class TimeGearChart extends AbstractECharts {
    public static final String DEMO_PATH = "com/fr/plugin/wysiwyg/chart/designer/image/demo/timeGear.png";

    @Override
    public String getID() {
        return SubChartType.TIME_CHART_GEAR.getId();
    }

    public TimeGearChart() {
        super();
        this.setBackground(ColorBackground.getInstance(new Color(22, 21, 56)));
    }

    /**
     * The parent JSON is built first, so keys put here replace any parent keys with the same name.
     */
    @Override
    public JSONObject createAttributeConfig(ChartWebParaProvider chartWebPara) throws JSONException {
        JSONObject jsonObject = super.createAttributeConfig(chartWebPara);
        jsonObject.put("type", "digitalClock");
        BigScreenJSONHelper.addBackgroundJSON(this.getBackground(), this.getAlpha(), jsonObject, chartWebPara);
        addGraphicsJSON(jsonObject, this.getEGraphics());
        return jsonObject;
    }

    @Focus(id = "com.fr.plugin.chart.timeGear.preview", text = "preview timeGear chart", source = Original.PLUGIN)
    @Override
    protected void recordPreview() {
    }

    /**
     * Returns an empty array, so the chart offers no hyperlink parameters.
     */
    @Override
    protected HyperLinkPara[] hyperLinkParas() {
        return new HyperLinkPara[0];
    }

    /**
     * graphics must be non-null. The formatter is the time unit's string form, and the first theme
     * color is turned into a color string.
     */
    private void addGraphicsJSON(JSONObject jsonObject, EGraphics graphics) throws JSONException {
        jsonObject.put("formatter", graphics.getTimeUnit().getStringType())
                .put("themeColor", ToJSONUtils.getStringColor(graphics.getThemeColorFirst()));
    }
}
