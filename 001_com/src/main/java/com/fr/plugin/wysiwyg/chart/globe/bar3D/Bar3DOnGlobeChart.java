/*
 * A globe chart that draws 3D bars at longitude/latitude points, with a green theme colour and its
 * own Bar3DSeries settings. addDataJSON reads the four columns and builds the data array. When
 * data exists, it adds one extra point whose value is below the legend minimum. The series JSON is
 * then tagged with the globe coordinate system. XML, clone and equals add the series to what the
 * globe base class handles.
 */
package com.fr.plugin.wysiwyg.chart.globe.bar3D;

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
import com.fr.plugin.wysiwyg.chart.Bar3DSeriesProvider;
import com.fr.plugin.wysiwyg.chart.HyperlinkParaFactory;
import com.fr.plugin.wysiwyg.chart.attr.Bar3DSeries;
import com.fr.plugin.wysiwyg.chart.globe.AbstractGlobeECharts;
import com.fr.plugin.wysiwyg.chart.globe.Bar3DOnGlobeColumnFieldCollection;
import com.fr.plugin.wysiwyg.chart.type.SubChartType;
import com.fr.record.analyzer.EnableMetrics;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;

@EnableMetrics
public class Bar3DOnGlobeChart extends AbstractGlobeECharts implements Bar3DSeriesProvider {
    public static final String DEMO_PATH = "com/fr/plugin/wysiwyg/chart/designer/image/demo/bar3DGlobe.png";
    /**
     * 立体条形图设置
     */
    private Bar3DSeries series;

    @Override
    public Bar3DSeries getSeries() {
        return series;
    }

    public void setSeries(Bar3DSeries series) {
        this.series = series;
    }

    public Bar3DOnGlobeChart() {
        super();
        // series is assigned only after super() returns, so the base constructor cannot see it.
        this.series = new Bar3DSeries();
    }

    @Override
    protected Color getThemeColor(){
        // The base constructor uses this colour for the legend and gradient, and it returns a
        // constant.
        return new Color(0,255,153);
    }

    @Focus(id = "com.fr.plugin.chart.bar3dOnGlobe.preview", text = "preview bar3dOnGlobe chart", source = Original.PLUGIN)
    @Override
    protected void recordPreview() {
    }

    @Override
    protected void addDataJSON(JSONObject jsonObject, ChartWebParaProvider chartWebPara) throws JSONException {
        Bar3DOnGlobeColumnFieldCollection dataConfig = (Bar3DOnGlobeColumnFieldCollection) this.getFieldCollection(Bar3DOnGlobeColumnFieldCollection.class);
        // Without a column setup, an empty collection stands in so the value lists can still be
        // read.
        dataConfig = dataConfig == null ? new Bar3DOnGlobeColumnFieldCollection() : dataConfig;
        JSONArray data = datas(dataConfig.getLongitude().getValues(),dataConfig.getLatitude().getValues(),dataConfig.getValue().getValues(),dataConfig.getName().getValues());
        double min = this.getELegend().getMin();
        double max = this.getELegend().getMax();
        // add is 1 when min equals max, otherwise 1% of the range. For example, min 0 and max 200
        // give add 2, so the extra point is [0, 0, -2].
        double add = min == max ? 1 : (max - min) / 100;
        if (data.length() > 0) {
            // The extra point sits at longitude 0 and latitude 0 with value min - add. It is added
            // only when real data exists.
            data.put(((JSONObject) JSONFactory.createJSON(JSON.OBJECT)).put("value", ((JSONArray) JSONFactory.createJSON(JSON.ARRAY)).put(0).put(0).put(min - add)));
        }
        this.getSeries().addJSON(jsonObject, data).put("coordinateSystem","globe");
    }

    @Override
    protected HyperLinkPara[] hyperLinkParas() {
        return HyperlinkParaFactory.BAR3D_ON_GLOBE;
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            super.readXML(reader);
            String tag = reader.getTagName();
            if (ComparatorUtils.equals(tag, "Bar3DSeries")) {
                this.setSeries((Bar3DSeries) reader.readXMLObject(new Bar3DSeries()));
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        this.getSeries().writeXML(writer);
    }

    @Override
    public Bar3DOnGlobeChart clone() throws CloneNotSupportedException {
        Bar3DOnGlobeChart newObject = (Bar3DOnGlobeChart) super.clone();
        // A null series is left as the reference super.clone copied.
        if (this.getSeries() != null) {
            newObject.setSeries(this.getSeries().clone());
        }
        return newObject;
    }

    @Override
    public boolean equals(Object ob) {
        return super.equals(ob)
                && ob instanceof Bar3DOnGlobeChart
                && ComparatorUtils.equals(this.getSeries(), ((Bar3DOnGlobeChart) ob).getSeries());
    }

    @Override
    public String getID() {
        return SubChartType.MAP_ECHARTS_BAR_3D_ON_GLOBE.getId();
    }
}
