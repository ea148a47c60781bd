/*
 * Builds the front-end configuration for a catalog chart from its CatalogColumnFieldCollection and
 * the shared chart settings. createAttributeConfig starts from the parent's JSON and adds a title
 * from the theme name and a node list paired by row from the node-name and node-content columns.
 * It also adds the autoplay duration, graphics options, background and auto-link data. The
 * constructor's defaults, a dark background and a three-second interval, feed the same output.
 */
package com.fr.plugin.wysiwyg.chart.catalog;

import com.fr.base.Utils;
import com.fr.base.background.ColorBackground;
import com.fr.chart.ChartWebParaProvider;
import com.fr.extended.chart.ExtendedHelper;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.general.FRFont;
import com.fr.intelli.record.Focus;
import com.fr.intelli.record.Original;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.ToJSONUtils;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.BigScreenJSONHelper;
import com.fr.plugin.wysiwyg.chart.HyperlinkParaFactory;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomTextFont;
import com.fr.plugin.wysiwyg.chart.attr.EGraphics;
import com.fr.plugin.wysiwyg.chart.type.SubChartType;
import com.fr.record.analyzer.EnableMetrics;
import com.fr.stable.StringUtils;

import java.awt.Color;
import java.util.List;

@EnableMetrics
public class CatalogChart extends AbstractECharts {
    public CatalogChart() {
        setBackground(ColorBackground.getInstance(new Color(22, 21, 56)));
        // The interval is kept in seconds; createAttributeConfig multiplies it by 1000, so this
        // default becomes a duration of 3000.
        getAutoLink().setInterval(3);
    }

    @Override
    public JSONObject createAttributeConfig(ChartWebParaProvider chartWebPara) throws JSONException {
        JSONObject jsonObject = super.createAttributeConfig(chartWebPara);
        CatalogColumnFieldCollection dataConfig = (CatalogColumnFieldCollection) getFieldCollection(CatalogColumnFieldCollection.class);
        // Without a configured data collection an empty one is used, so the title and node helpers
        // still run instead of dereferencing null.
        dataConfig = dataConfig == null ? new CatalogColumnFieldCollection() : dataConfig;
        jsonObject.put("title", getTitleJSON(dataConfig));
        jsonObject.put("nodes", addNodeJSON(dataConfig));
        jsonObject.put("duration", getAutoLink().getInterval() * 1000);
        putGraphicsJSON(jsonObject);
        BigScreenJSONHelper.addBackgroundJSON(getBackground(), getAlpha(), jsonObject, chartWebPara);
        addAutoLinkJSON(jsonObject, chartWebPara);
        return jsonObject;
    }

    /**
     * The body is empty; the Focus annotation carries the id and text under which a preview is
     * recorded.
     */
    @Override
    @Focus(id = "com.fr.plugin.chart.catalog.preview", text =  "preview catalog chart",  source = Original.PLUGIN)
    protected void recordPreview() {
    }

    private JSONObject getTitleJSON(CatalogColumnFieldCollection dataConfig) {
        JSONObject title = JSONObject.create();
        title.put("text", dataConfig.getThemeName());
        EGraphics graphics = this.getEGraphics();
        AutoCustomTextFont titleFont = graphics.getTitleFont();
        FRFont textStyle = titleFont.getTextStyle();
        // A style object is sent only for a custom font; in auto mode, or with no font set, the
        // title carries just its text.
        if (!titleFont.isAuto() && textStyle != null) {
            title.put("style", ExtendedHelper.getCSSFontJSONWithPX(textStyle, null));
        }

        return title;
    }

    private void putGraphicsJSON(JSONObject jsonObject) throws JSONException {
        EGraphics graphics = this.getEGraphics();
        // Only the first theme color is sent, as a color string under the theme key.
        jsonObject.put("theme", ToJSONUtils.getStringColor(graphics.getThemeColorFirst()));
        jsonObject.put("textScale", graphics.getFontScale());
        JSONObject textStyle = JSONObject.create();
        textStyle.put("color", ToJSONUtils.getStringColor(graphics.getFontColor()));
        jsonObject.put("textStyle", textStyle);
        jsonObject.put("showIndex", graphics.isShowIndex());
    }

    /**
     * Pairs the two columns by row index: the row count comes from the name column, and rows with
     * an empty name are dropped. For names A, empty, C the result holds two nodes, named A and C,
     * with values taken from content rows 0 and 2.
     */
    private JSONArray addNodeJSON(CatalogColumnFieldCollection dataConfig) throws JSONException {
        JSONArray nodes = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
        int len = dataConfig.getNodeName().getValues().size();
        List<Object> nameList = dataConfig.getNodeName().getValues();
        List<Object> valueList = dataConfig.getNodeContent().getValues();

        for(int i = 0; i < len; ++i) {
            String nodeName = Utils.objectToString(nameList.get(i));
            if (StringUtils.isNotEmpty(nodeName)) {
                JSONObject element = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
                element.put("name", nodeName).put("value", BigScreenJSONHelper.getStringData(valueList, i));
                nodes.put(element);
            }
        }

        return nodes;
    }

    @Override
    protected HyperLinkPara[] hyperLinkParas() {
        return HyperlinkParaFactory.CATALOG;
    }

    public String getID() {
        return SubChartType.CATALOG_GEAR.getId();
    }

}
