/*
 * Turns the configured data and style into the JSON that the front end uses to draw a titled
 * single count value with a two-colour theme. The constructor sets default theme colours and a
 * dark background. createAttributeConfig then reads those values back and extends the parent's
 * config. It takes the count column from the ParticleCounterColumnFieldCollection and keeps only
 * its last value. Font styles are added only when they are not auto, and the background and
 * auto-link settings are added last.
 */
package com.fr.plugin.wysiwyg.chart.particlecounter;

import com.fr.base.background.ColorBackground;
import com.fr.chart.ChartWebPara;
import com.fr.chart.ChartWebParaProvider;
import com.fr.extended.chart.ExtendedHelper;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.intelli.record.Focus;
import com.fr.intelli.record.Original;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.ToJSONUtils;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.BigScreenJSONHelper;
import com.fr.plugin.wysiwyg.chart.HyperlinkParaFactory;
import com.fr.plugin.wysiwyg.chart.attr.EGraphics;
import com.fr.plugin.wysiwyg.chart.type.SubChartType;
import com.fr.record.analyzer.EnableMetrics;

import java.awt.Color;
import java.util.List;

/**
 * @Description: 粒子数计量图
 */
@EnableMetrics
public class ParticleCounterChart extends AbstractECharts {
    /**
     * Classpath location of the demo image for this chart type.
     */
    public static final String DEMO_PATH = "com/fr/plugin/wysiwyg/chart/designer/image/demo/particleCounter.png";

    public ParticleCounterChart() {
        // These two colours become the graphics' theme colours and, with the background below, are
        // what createAttributeConfig sends unless the user changes them.
        this.setEGraphics(new EGraphics(new Color(0, 252, 252), new Color(185, 0, 255)));
        this.setBackground(ColorBackground.getInstance(new Color(22, 21, 56)));
    }

    @Override
    public JSONObject createAttributeConfig(ChartWebParaProvider chartWebPara) throws JSONException {
        JSONObject jsonObject = super.createAttributeConfig(chartWebPara);
        ParticleCounterColumnFieldCollection dataConfig = (ParticleCounterColumnFieldCollection) getFieldCollection(ParticleCounterColumnFieldCollection.class);
        // If no collection of this type is configured, an empty one is used, so getCount() and
        // getTitle() still have values to read.
        dataConfig = dataConfig == null ? new ParticleCounterColumnFieldCollection() : dataConfig;
        List<Object> counts = dataConfig.getCount().getValues();

        // Only the most recent row is shown: counts [12, 30, 7] give content 7, and no rows give
        // an empty string.
        Object count = counts.isEmpty() ? "" : counts.get(counts.size() - 1);
        EGraphics graphics = this.getEGraphics();

        // fit stays true only while both the title font and the value font are auto; a custom font
        // sends its CSS style instead and turns fit off.
        boolean fit = true;
        if (!graphics.getTitleFont().isAuto()) {
            jsonObject.put("titleStyle", ExtendedHelper.getCSSFontJSONWithPX(graphics.getTitleFont().getTextStyle(), null));
            fit = false;
        }
        if (!graphics.getValueFont().isAuto()) {
            jsonObject.put("contentStyle", ExtendedHelper.getCSSFontJSONWithPX(graphics.getValueFont().getTextStyle(), null));
            fit = false;
        }

        String[] colors = new String[]{
                ToJSONUtils.getStringColor(graphics.getThemeColorFirst()),
                ToJSONUtils.getStringColor(graphics.getThemeColorSecond())
        };

        jsonObject.put("title", dataConfig.getTitle());
        jsonObject.put("content", count);
        jsonObject.put("colors", colors);
        // The auto-link interval is scaled by 1000 as a double, so an interval of 5 is sent as
        // 5000.0.
        jsonObject.put("refreshTime", this.getAutoLink().getInterval() * 1000.0);
        jsonObject.put("fit", fit);

        // The provider is cast to ChartWebPara here, so callers must pass that implementation.
        BigScreenJSONHelper.addBackgroundJSON(this.getBackground(), this.getAlpha(), jsonObject, (ChartWebPara) chartWebPara);
        addAutoLinkJSON(jsonObject, chartWebPara);

        return jsonObject;
    }

    @Override
    @Focus(id = "com.fr.plugin.chart.particleCounter.preview", text = "preview particleCounter chart", source = Original.PLUGIN)
    protected void recordPreview() {
    }

    @Override
    protected HyperLinkPara[] hyperLinkParas() {
        return HyperlinkParaFactory.PARTICLE_COUNTER;
    }

    @Override
    public String getID() {
        return SubChartType.PARTICLE_COUNTER_CHART.getId();
    }
}
