/*
 * Models the slide-show map chart, which steps through map locations on its auto-link interval and
 * carries graphics and type settings, a font family and a tooltip scale. XML, clone, equals and
 * hashCode extend the parent chart's handling with these fields. createAttributeConfig turns the
 * bound columns into front-end JSON: rows are grouped by longitude, latitude, area name and
 * description into locations, each with its lists of series names and values, and title, border,
 * marker, tooltip and auto-link settings are added around them.
 */
package com.fr.plugin.wysiwyg.chart.map.slideshowmap;

import com.fr.chart.ChartWebParaProvider;
import com.fr.chart.base.ChartBaseUtils;
import com.fr.chartx.data.field.SeriesValueField;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRFont;
import com.fr.general.GeneralUtils;
import com.fr.intelli.record.Focus;
import com.fr.intelli.record.Original;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.ToJSONUtils;
import com.fr.plugin.chart.VanChartAttrHelper;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.BigScreenJSONHelper;
import com.fr.plugin.wysiwyg.chart.HyperlinkParaFactory;
import com.fr.plugin.wysiwyg.chart.attr.ETitle;
import com.fr.plugin.wysiwyg.chart.attr.ETooltipItem;
import com.fr.plugin.wysiwyg.chart.attr.SlideShowMapGraphics;
import com.fr.plugin.wysiwyg.chart.type.SubChartType;
import com.fr.record.analyzer.EnableMetrics;
import com.fr.stable.AssistUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@EnableMetrics
public class SlideShowMapChart extends AbstractECharts {

    /**
     * Joins the four parts of the grouping key in createAttributeConfig, so longitude 116.4,
     * latitude 39.9, area "A" and description "d" give the key "116.4*39.9*A*d".
     */
    private static final String SEPARATOR = "*";
    /**
     * The same family is the XML read default and the font of the title built in the constructor.
     */
    private String fontFamily = "Microsoft YaHei";
    /**
     * Sent to the front end as labelScale; XML reads default it to 1.
     */
    private double tooltipScale = 1d;

    public SlideShowMapChart() {
        // createAttributeConfig multiplies the interval by 1000, so this default of 8 is sent as
        // 8000.
        this.getAutoLink().setInterval(8d);
        this.setETitle(new ETitle(FRFont.getInstance("Microsoft YaHei", Font.PLAIN, 16f, Color.white)));
    }

    /**
     * Field initializers run before the constructor body in Java, so these objects exist even
     * though they appear after the constructor.
     */
    private SlideShowMapGraphics slideShowMapGraphics = new SlideShowMapGraphics();
    private SlideShowMapType slideShowMapType = new SlideShowMapType();

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public double getTooltipScale() {
        return tooltipScale;
    }

    public void setTooltipScale(double tooltipScale) {
        this.tooltipScale = tooltipScale;
    }

    public SlideShowMapGraphics getSlideShowMapGraphics() {
        return slideShowMapGraphics;
    }

    public void setSlideShowMapGraphics(SlideShowMapGraphics slideShowMapGraphics) {
        this.slideShowMapGraphics = slideShowMapGraphics;
    }

    public SlideShowMapType getSlideShowMapType() {
        return slideShowMapType;
    }

    public void setSlideShowMapType(SlideShowMapType slideShowMapType) {
        this.slideShowMapType = slideShowMapType;
    }

    @Override
    public void readXML(XMLableReader reader) {
        // The parent reads its own attributes from every node first; afterwards only child nodes
        // with the three tags below set slide-show fields.
        super.readXML(reader);
        if (reader.isChildNode()) {
            String tag = reader.getTagName();
            if (ComparatorUtils.equals(tag, "SlideShowMapGraphics")) {
                this.setSlideShowMapGraphics((SlideShowMapGraphics) reader.readXMLObject(new SlideShowMapGraphics()));
            } else if (ComparatorUtils.equals(tag, "SlideShowMapType")) {
                this.setSlideShowMapType((SlideShowMapType) reader.readXMLObject(new SlideShowMapType()));
                // The type's interval is copied to the auto-link only when isReadXmlInterval is
                // true; otherwise the auto-link keeps the value it already has.
                if (getSlideShowMapType().isReadXmlInterval()){
                    this.getAutoLink().setInterval(getSlideShowMapType().getIntervalTime());
                }
            } else if (ComparatorUtils.equals(tag, "slideShowMapAttr")) {
                this.setFontFamily(reader.getAttrAsString("fontFamily", "Microsoft YaHei"));
                this.setTooltipScale(reader.getAttrAsDouble("tooltipScale", 1d));
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        // Writes the parent's XML, then the graphics and type (each skipped when null), then the
        // slideShowMapAttr tag, matching the three tags readXML dispatches on.
        super.writeXML(writer);
        if (getSlideShowMapGraphics() != null) {
            this.getSlideShowMapGraphics().writeXML(writer);
        }

        if (getSlideShowMapType() != null) {
            this.getSlideShowMapType().writeXML(writer);
        }

        writer.startTAG("slideShowMapAttr")
                .attr("fontFamily", this.getFontFamily())
                .attr("tooltipScale", this.getTooltipScale())
                .end();
    }

    @Override
    public SlideShowMapChart clone() throws CloneNotSupportedException {
        // The graphics and type objects are replaced by their own clones instead of being shared
        // with the original; a null one stays as super.clone copied it.
        SlideShowMapChart result = (SlideShowMapChart) super.clone();

        if (getSlideShowMapGraphics() != null) {
            result.setSlideShowMapGraphics(this.getSlideShowMapGraphics().clone());
        }

        if (getSlideShowMapType() != null) {
            result.setSlideShowMapType(this.getSlideShowMapType().clone());
        }
        result.setFontFamily(this.getFontFamily());
        result.setTooltipScale(this.getTooltipScale());

        return result;
    }

    @Override
    public boolean equals(Object ob) {
        // Compares tooltip scale, font family, graphics and type after the parent's fields;
        // hashCode adds a hash of these same four to the parent's hash.
        return super.equals(ob)
                && ob instanceof SlideShowMapChart
                && AssistUtils.equals(this.getTooltipScale(), ((SlideShowMapChart) ob).getTooltipScale())
                && AssistUtils.equals(this.getFontFamily(), ((SlideShowMapChart) ob).getFontFamily())
                && AssistUtils.equals(this.getSlideShowMapGraphics(), ((SlideShowMapChart) ob).getSlideShowMapGraphics())
                && AssistUtils.equals(this.getSlideShowMapType(), ((SlideShowMapChart) ob).getSlideShowMapType());
    }

    @Override
    public int hashCode() {
        return super.hashCode() + AssistUtils.hashCode(getSlideShowMapGraphics(), getSlideShowMapType(), getTooltipScale(), getFontFamily());
    }

    @Override
    public JSONObject createAttributeConfig(ChartWebParaProvider chartWebPara) throws JSONException {
        // The parent's config is the base object that every step below adds keys to.
        JSONObject jsonObject = super.createAttributeConfig(chartWebPara);
        SlideShowMapColumnFieldCollection dataConfig = this.getFieldCollection(SlideShowMapColumnFieldCollection.class);
        // With no bound collection, a new empty one is used, so the value lookups below read from
        // it instead of a null reference.
        dataConfig = dataConfig == null ? new SlideShowMapColumnFieldCollection() : dataConfig;
        // 图形属性
        this.getSlideShowMapType().addJSON(jsonObject, chartWebPara);
        // The interval is multiplied by 1000 when sent, so an interval of 8 is written as 8000.0.
        jsonObject.put("interval", this.getAutoLink().getInterval() * 1000);
        // title
        this.getETitle().addSlideShowMapTitleJSON(jsonObject);
        // 背景
        addBackgroundJSON(jsonObject);
        // 图形marker
        this.getSlideShowMapGraphics().addJSON(jsonObject);
        jsonObject.put("tooltip", addTooltipJSON());

        // Rows are walked by index up to the longitude list's size; latitude is read with a direct
        // get, so it needs at least as many entries, while the other lists go through
        // getStringData.
        SeriesValueField seriesValueField = dataConfig.getSeriesValueCorrelationDefinition().getResultSeriesValue();
        List<Object> longitudeList = dataConfig.getLongitude().getValues();
        List<Object> latitudeList = dataConfig.getLatitude().getValues();
        List<Object> areaNameList = dataConfig.getAreaName().getValues();
        List<Object> descriptionList = dataConfig.getDescription().getValues();
        List<Object> seriesNameList = seriesValueField.getSeries().getValues();
        List<Object> valueList = seriesValueField.getValue().getValues();

        // The center comes from the first row as given, even if validData later drops that row;
        // when either coordinate list is empty it is [0, 0].
        jsonObject.put("center", (!longitudeList.isEmpty() && !latitudeList.isEmpty()) ? ((JSONArray) JSONFactory.createJSON(JSON.ARRAY))
                .put(longitudeList.get(0)).put(latitudeList.get(0)) : new Double[]{0d, 0d});
        // LinkedHashMap keeps keys in first-appearance order, so locations are emitted in the
        // order their first row occurs; the two HashMaps are only looked up by key.
        Map<String, JSONObject> dataMap = new LinkedHashMap<String, JSONObject>();
        Map<String, JSONArray> seriesNameMap = new HashMap<String, JSONArray>();
        Map<String, JSONArray> valueMap = new HashMap<String, JSONArray>();

        int size = longitudeList.size();
        for (int i = 0;i < size;i++) {
            Number lng = GeneralUtils.objectToNumberReturnNull(longitudeList.get(i));
            Number lat = GeneralUtils.objectToNumberReturnNull(latitudeList.get(i));
            String areaName = BigScreenJSONHelper.getStringData(areaNameList, i);
            String seriesName = BigScreenJSONHelper.getStringData(seriesNameList, i);
            String stringValue = BigScreenJSONHelper.getStringData(valueList, i);
            String description = BigScreenJSONHelper.getStringData(descriptionList, i);

            // Rows failing validData are skipped entirely and add nothing to any of the three
            // maps.
            if (validData(lng, lat, areaName, seriesName)) {
                // 按照经纬度，区域名称以及描述分组
                String key = lng + SEPARATOR + lat + SEPARATOR + areaName + SEPARATOR + description;
                // The first row with a key creates the location and its two empty arrays; later
                // rows only append. For example, rows (116.4, 39.9, A, d, s1, 10) and (116.4,
                // 39.9, A, d, s2, 20) give one location with seriesName [s1, s2] and value ["10",
                // "20"].
                JSONObject data = dataMap.get(key);
                if (data == null) {
                    data = ((JSONObject) JSONFactory.createJSON(JSON.OBJECT))
                            .put("lngLat", ((JSONArray) JSONFactory.createJSON(JSON.ARRAY)).put(lng).put(lat))
                            .put("areaName", areaName)
                            .put("description", description);

                    dataMap.put(key, data);
                    seriesNameMap.put(key, (JSONArray) JSONFactory.createJSON(JSON.ARRAY));
                    valueMap.put(key, (JSONArray) JSONFactory.createJSON(JSON.ARRAY));
                }
                // Series names and values are appended in the same step, so both arrays keep the
                // same length and order within a location.
                seriesNameMap.get(key).put(seriesName);
                valueMap.get(key).put(stringValue);
            }
        }

        JSONArray array = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
        // Each location gets its collected series and value arrays attached before it is added to
        // the output array.
        for (String key : dataMap.keySet()) {
            JSONObject location = dataMap.get(key);
            // 把series合并同一组的值
            location
                    .put("seriesName", seriesNameMap.get(key))
                    .put("value", valueMap.get(key));

            array.put(location);
        }
        jsonObject.put("locations", array);
        jsonObject.put("labelScale", getTooltipScale())
                .put("fontFamily", getFontFamily());

        // The auto-link settings are added last, after all the location and style keys.
        this.addAutoLinkJSON(jsonObject, chartWebPara);

        return jsonObject;
    }

    /**
     * The body is empty; the Focus annotation supplies the id, text and source recorded for a
     * preview.
     */
    @Focus(id = "com.fr.plugin.chart.slideShowMap.preview", text = "preview slideShowMap chart", source = Original.PLUGIN)
    protected void recordPreview() {

    }

    /**
     * Both coordinates must pass validLngLat and both names must be non-empty; description and
     * value are not checked, so empty ones are allowed.
     */
    private boolean validData(Number lng, Number lat, String areaName, String seriesName) {
        return BigScreenJSONHelper.validLngLat(lng) && BigScreenJSONHelper.validLngLat(lat) && StringUtils.isNotEmpty(areaName)
                && StringUtils.isNotEmpty(seriesName);
    }

    @Override
    protected HyperLinkPara[] hyperLinkParas() {
        return HyperlinkParaFactory.SLIDE_SHOW_MAP;
    }

    @Override
    protected HyperLinkPara[] tooltipParas() {
        return HyperlinkParaFactory.SLIDE_SHOW_MAP_TOOLTIP;
    }

    /**
     * Each tooltip parameter is paired with the tooltip item at the same index, so the item list
     * needs at least as many entries as SLIDE_SHOW_MAP_TOOLTIP. An enabled item whose parameter
     * has a property name writes that name mapped to its JS format, or "" when format2JS returns
     * null; parameters without props are skipped.
     */
    private JSONObject addTooltipJSON() throws JSONException {
        HyperLinkPara[] paras = tooltipParas();
        JSONObject tooltipJSON = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        int len = paras.length;
        for (int i = 0; i < len; i++) {
            if (((ETooltipItem) getTooltip().getItemList().get(i)).isEnable()) {
                String key = paras[i].getProps().length > 0 ? paras[i].getProps()[0] : null;
                String format = ChartBaseUtils.format2JS(((ETooltipItem) getTooltip().getItemList().get(i)).getFormat());
                if (key != null) {
                    tooltipJSON.put(key, format == null ? "" : format);
                }
            }
        }
        // showCard and fixed are written even when no item is enabled.
        tooltipJSON.put("showCard", this.getTooltip().isShow());
        tooltipJSON.put("fixed", this.getTooltip().isFixed());
        return tooltipJSON;
    }

    private void addBackgroundJSON(JSONObject jsonObject) throws JSONException {
        JSONObject border = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        // A null border color falls back to white; width comes from the border style and radius
        // from the round radius.
        if (this.getBorderColor() != null) {
            border.put("borderColor", ToJSONUtils.getStringColor(this.getBorderColor()));
        } else {
            border.put("borderColor", "#FFFFFF");
        }
        border.put("borderWidth", VanChartAttrHelper.getAxisLineStyle(this.getBorderStyle()));
        border.put("borderRadius", this.getRoundRadius());
        jsonObject.put("border", border);
    }

    @Override
    public String getID() {
        // This id links the chart to the SLIDE_SHOW_MAP sub-type.
        return SubChartType.SLIDE_SHOW_MAP.getId();
    }


}
