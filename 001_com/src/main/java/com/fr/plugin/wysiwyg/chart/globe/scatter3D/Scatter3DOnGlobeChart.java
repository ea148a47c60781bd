/*
 * Builds 3D scatter data on a globe from longitude, latitude, value and name columns read through
 * a Bar3DOnGlobeColumnFieldCollection, then hands the array to its series to write into the chart
 * JSON. It also reports an outer radius of zero and adds the series' symbol size range to the
 * visual map JSON. As in the lines chart, the series is the only extra state, and readXML,
 * writeXML, clone and equals handle it after the parent.
 */
package com.fr.plugin.wysiwyg.chart.globe.scatter3D;

import com.fr.chart.ChartWebParaProvider;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.general.ComparatorUtils;
import com.fr.intelli.record.Focus;
import com.fr.intelli.record.Original;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.chart.HyperlinkParaFactory;
import com.fr.plugin.wysiwyg.chart.attr.Scatter3DSeries;
import com.fr.plugin.wysiwyg.chart.globe.AbstractGlobeECharts;
import com.fr.plugin.wysiwyg.chart.globe.Bar3DOnGlobeColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.type.SubChartType;
import com.fr.record.analyzer.EnableMetrics;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

@EnableMetrics
public class Scatter3DOnGlobeChart extends AbstractGlobeECharts {

    /**
     * Returned by outRadius, so this chart reports zero wherever the parent asks for an outer
     * radius.
     */
    public static final int OUTER_RADIUS = 0;

    public static final String DEMO_PATH = "com/fr/plugin/wysiwyg/chart/designer/image/demo/scatter3DGlobe.png";

    /**
     * Non-null by default so addDataJSON and addVisualMapJSON can read it on a new chart.
     */
    private Scatter3DSeries series = new Scatter3DSeries();

    public Scatter3DSeries getSeries() {
        return series;
    }

    public void setSeries(Scatter3DSeries series) {
        this.series = series;
    }

    @Override
    protected HyperLinkPara[] hyperLinkParas() {
        // Reuses the parameter set defined for the bar globe chart.
        return HyperlinkParaFactory.BAR3D_ON_GLOBE;
    }

    @Override
    protected void addDataJSON(JSONObject jsonObject, ChartWebParaProvider chartWebPara) throws JSONException {
        Bar3DOnGlobeColumnFieldCollection dataConfig = getFieldCollection(Bar3DOnGlobeColumnFieldCollection.class);
        // An empty collection is used when none is configured, so the column calls below never run
        // on a null collection.
        dataConfig = dataConfig == null ? new Bar3DOnGlobeColumnFieldCollection() : dataConfig;
        JSONArray datas = datas(dataConfig.getLongitude().getValues(), dataConfig.getLatitude().getValues(), dataConfig.getValue().getValues(), dataConfig.getName().getValues());
        // with a single data point, add a transparent point at the origin
        if (dataConfig.getLatitude().getValues().size() == 1) {
            datas.put(
                    ((JSONObject) JSONFactory.createJSON(JSON.OBJECT))
                            .put("itemStyle", ((JSONObject) JSONFactory.createJSON(JSON.OBJECT)).put("opacity", 0))
                            .put("value", ((JSONArray) JSONFactory.createJSON(JSON.ARRAY)).put(0).put(0).put(0))
            );
        }
        getSeries().addJSON(jsonObject, datas);
    }

    @Override
    @Focus(id="com.fr.plugin.chart.scatter3dOnGlobe.preview",text = "preview scatter3dOnGlobe chart",source = Original.PLUGIN)
    protected void recordPreview() {
    }

    @Override
    protected int outRadius() {
        return OUTER_RADIUS;
    }

    @Override
    protected void addVisualMapJSON(JSONObject jsonObject) throws JSONException {
        // The series' minimum and maximum symbol sizes become a two-item array; for 4 and 20 the
        // extra object is {"symbolSize": [4, 20]}.
        getELegend().addJSON(jsonObject,
                ((JSONObject) JSONFactory.createJSON(JSON.OBJECT))
                        .put("symbolSize", ((JSONArray) JSONFactory.createJSON(JSON.ARRAY)).put(getSeries().getMinSymbolSize()).put(getSeries().getMaxSymbolSize()))
        );
    }

    @Override
    public void readXML(XMLableReader reader) {
        // Same order as the lines chart: the parent reads first, then a Scatter3DSeries tag
        // replaces the series.
        if (reader.isChildNode()) {
            super.readXML(reader);
            String tag = reader.getTagName();
            if (ComparatorUtils.equals(tag, "Scatter3DSeries")) {
                setSeries((Scatter3DSeries) reader.readXMLObject(new Scatter3DSeries()));
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        getSeries().writeXML(writer);
    }

    @Override
    public Scatter3DOnGlobeChart clone() throws CloneNotSupportedException {
        // The series is cloned after the parent copy so the two charts do not share it.
        Scatter3DOnGlobeChart result = (Scatter3DOnGlobeChart) super.clone();
        if (this.getSeries() != null) {
            result.setSeries(this.getSeries().clone());
        }
        return result;
    }

    @Override
    public boolean equals(Object ob) {
        return super.equals(ob) &&
                ob instanceof Scatter3DOnGlobeChart &&
                ComparatorUtils.equals(getSeries(), ((Scatter3DOnGlobeChart) ob).getSeries());
    }

    @Override
    public String getID() {
        return SubChartType.MAP_ECHARTS_SCATTER_3D_ON_GLOBE.getId();
    }

}
