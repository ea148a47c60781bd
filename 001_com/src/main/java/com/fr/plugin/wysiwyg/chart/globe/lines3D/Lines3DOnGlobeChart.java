/*
 * Turns configured data columns into 3D line data drawn on a globe. addDataJSON fetches the column
 * collection, and datas builds one line object per usable row and sets the legend range from the
 * values it keeps. The series then writes that array into the chart JSON. The series is the
 * chart's own extra state; readXML, writeXML, clone and equals each handle it after delegating to
 * the parent class.
 */
package com.fr.plugin.wysiwyg.chart.globe.lines3D;

import com.fr.chart.ChartWebParaProvider;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.general.ComparatorUtils;
import com.fr.general.GeneralUtils;
import com.fr.intelli.record.Focus;
import com.fr.intelli.record.Original;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.chart.BigScreenJSONHelper;
import com.fr.plugin.wysiwyg.chart.HyperlinkParaFactory;
import com.fr.plugin.wysiwyg.chart.attr.Lines3DSeries;
import com.fr.plugin.wysiwyg.chart.globe.AbstractGlobeECharts;
import com.fr.plugin.wysiwyg.chart.type.SubChartType;
import com.fr.record.analyzer.EnableMetrics;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.List;

@EnableMetrics
public class Lines3DOnGlobeChart extends AbstractGlobeECharts {

    /**
     * Classpath location of the demo image for this chart type.
     */
    public static final String DEMO_PATH = "com/fr/plugin/wysiwyg/chart/designer/image/demo/lines3DGlobe.png";

    /**
     * Starts non-null so getters and writeXML work on a fresh chart; clone still guards against a
     * null set later.
     */
    private Lines3DSeries series = new Lines3DSeries();

    public Lines3DSeries getSeries() {
        return series;
    }

    public void setSeries(Lines3DSeries series) {
        this.series = series;
    }

    @Override
    protected void setDefaultTooltipItemEnabled() {
        // Start and end coordinates and the name are enabled by default; the value item is not
        // among them.
        setItemEnabled(HyperlinkParaFactory.FROM_LONGITUDE);
        setItemEnabled(HyperlinkParaFactory.FROM_LATITUDE);
        setItemEnabled(HyperlinkParaFactory.TO_LONGITUDE);
        setItemEnabled(HyperlinkParaFactory.TO_LATITUDE);
        setItemEnabled(HyperlinkParaFactory.NAME);
    }

    @Override
    protected HyperLinkPara[] hyperLinkParas() {
        return HyperlinkParaFactory.LINES3D_ON_GLOBE;
    }

    @Override
    protected void addDataJSON(JSONObject jsonObject, ChartWebParaProvider chartWebPara) throws JSONException {
        // When no collection of this type is configured, an empty one is used so datas still runs
        // and yields an empty array.
        Lines3DOnGlobeColumnFieldCollection dataConfig = getFieldCollection(Lines3DOnGlobeColumnFieldCollection.class);
        dataConfig = dataConfig == null ? new Lines3DOnGlobeColumnFieldCollection() : dataConfig;
        getSeries().addJSON(jsonObject, datas(dataConfig));
    }

    @Override
    @Focus(id="com.fr.plugin.chart.lines3dOnGlobe.preview",text = "preview lines3dOnGlobe chart",source = Original.PLUGIN)
    protected void recordPreview() {
    }


    /**
     * The row count comes from the value column alone, so every other column needs at least as
     * many entries or get(i) throws. Each kept row becomes {"name", "value", "coords": [[fromLng,
     * fromLat], [toLng, toLat]]}.
     */
    protected JSONArray datas(Lines3DOnGlobeColumnFieldCollection dataConfig) throws JSONException {
        List<Object> fromLngList = dataConfig.getFromLongitude().getValues();
        List<Object> fromLatList = dataConfig.getFromLatitude().getValues();
        List<Object> toLngList = dataConfig.getToLongitude().getValues();
        List<Object> toLatList = dataConfig.getToLatitude().getValues();
        List<Object> names = dataConfig.getName().getValues();
        List<Object> values = dataConfig.getValue().getValues();
        JSONArray datas = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
        Number fromLng;
        Number fromLat;
        Number toLng;
        Number toLat;
        Number numberValue;
        // Starting at opposite extremes lets the first kept value set both bounds; with no kept
        // rows they stay at these extremes.
        double minValue = Double.MAX_VALUE;
        double maxValue = -Double.MAX_VALUE;
        int len = values.size();
        for (int i = 0; i < len; i++) {
            fromLng = GeneralUtils.objectToNumberReturnNull(fromLngList.get(i));
            fromLat = GeneralUtils.objectToNumberReturnNull(fromLatList.get(i));
            toLng = GeneralUtils.objectToNumberReturnNull(toLngList.get(i));
            toLat = GeneralUtils.objectToNumberReturnNull(toLatList.get(i));
            numberValue = GeneralUtils.objectToNumberReturnNull(values.get(i));
            // A row is dropped when the helper rejects its four coordinates or its value; dropped
            // rows leave min and max untouched.
            if (!BigScreenJSONHelper.validMapData(new Number[]{fromLng, fromLat, toLng, toLat}, numberValue)) {
                continue;
            }
            double value = numberValue.doubleValue();
            // For kept values 5, 12 and 8 the bounds end at min 5 and max 12.
            maxValue = Math.max(value, maxValue);
            minValue = Math.min(value, minValue);
            JSONObject data = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
            data.put("name", names.get(i))
                    .put("value", numberValue);
            data.put("coords", ((JSONArray) JSONFactory.createJSON(JSON.ARRAY))
                    .put(((JSONArray) JSONFactory.createJSON(JSON.ARRAY)).put(fromLng).put(fromLat))
                    .put(((JSONArray) JSONFactory.createJSON(JSON.ARRAY)).put(toLng).put(toLat)));

            datas.put(data);
        }
        getELegend().setMin(minValue);
        getELegend().setMax(maxValue);
        return datas;
    }

    @Override
    public void readXML(XMLableReader reader) {
        // Only child elements are handled: the parent reads its own tags first, then a
        // Lines3DSeries tag replaces the current series.
        if (reader.isChildNode()) {
            super.readXML(reader);
            String tag = reader.getTagName();
            if (ComparatorUtils.equals(tag, "Lines3DSeries")) {
                setSeries((Lines3DSeries) reader.readXMLObject(new Lines3DSeries()));
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        // Written after the parent's content, under the tag readXML looks for.
        getSeries().writeXML(writer);
    }

    @Override
    public Lines3DOnGlobeChart clone() throws CloneNotSupportedException {
        // The series is cloned after the parent copy so the result does not keep the same series
        // reference.
        Lines3DOnGlobeChart result = (Lines3DOnGlobeChart) super.clone();
        if (getSeries() != null) {
            result.setSeries(getSeries().clone());
        }
        return result;
    }

    @Override
    public boolean equals(Object ob) {
        // Equal only when the parent state matches and both series compare equal.
        return super.equals(ob) &&
                ob instanceof Lines3DOnGlobeChart &&
                ComparatorUtils.equals(getSeries(), ((Lines3DOnGlobeChart) ob).getSeries());
    }

    @Override
    public String getID() {
        return SubChartType.MAP_ECHARTS_LINES_3D_ON_GLOBE.getId();
    }


}
