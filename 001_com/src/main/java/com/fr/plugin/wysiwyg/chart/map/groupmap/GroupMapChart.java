/*
 * Holds the settings of a combined 3D map chart and turns them and its bound data into the JSON
 * configuration the front end draws. The chart state lives in five parts: the map geometry, the
 * per-layer graphic colours and types, the primary map colour, the label font and the label scale.
 * These parts are saved and loaded as XML, deep-copied by clone and compared in equals and
 * hashCode. createAttributeConfig reads up to four data layers (point, line, column, area) from
 * the data definition. Each layer goes through a shared routine that groups rows by location and
 * nests their series values, and only the layers that have data are added.
 */
package com.fr.plugin.wysiwyg.chart.map.groupmap;

import com.fr.base.BaseUtils;
import com.fr.base.BaseXMLUtils;
import com.fr.base.Utils;
import com.fr.base.background.ColorBackground;
import com.fr.chart.ChartWebPara;
import com.fr.chart.ChartWebParaProvider;
import com.fr.chartx.data.field.SeriesValueField;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.general.ComparatorUtils;
import com.fr.general.IOUtils;
import com.fr.intelli.record.Focus;
import com.fr.intelli.record.Original;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.ToJSONUtils;
import com.fr.plugin.chart.map.server.ChartGEOJSONHelper;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.BigScreenJSONHelper;
import com.fr.plugin.wysiwyg.chart.BigScreenUtils;
import com.fr.plugin.wysiwyg.chart.HyperlinkParaFactory;
import com.fr.plugin.wysiwyg.chart.attr.GroupMapGraphic;
import com.fr.plugin.wysiwyg.chart.type.SubChartType;
import com.fr.record.analyzer.EnableMetrics;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@EnableMetrics
public class GroupMapChart extends AbstractECharts {
    public static final String ID = "GROUP_MAP";
    /**
     * Default perspective distance, applied to the map geometry built in the constructor.
     */
    public static final double SPINNER_DEFAULT_VALUE = 2000;
    private GroupMapGeo groupMapGeo;
    private GroupMapGraphic groupMapGraphic = new GroupMapGraphic();
    private Color mapColor;
    private String fontFamily = "Microsoft YaHei";
    /**
     * Multiplier for map labels, sent to the front end as labelScale.
     */
    private double tooltipScale = 1;

    /**
     * Sets up a chart with a dark blue map colour, geometry loaded from the default GeoJSON
     * location at perspective distance 2000, and a dark solid background.
     */
    public GroupMapChart() {
        this.setMapColor(new Color(8, 89, 156));
        this.setGroupMapGeo(new GroupMapGeo(ChartGEOJSONHelper.getDefaultJSONURL()));
        this.getGroupMapGeo().setPerspectiveDistance(SPINNER_DEFAULT_VALUE);
        this.setBackground(ColorBackground.getInstance(new Color(22, 21, 56)));
    }

    public GroupMapGeo getGroupMapGeo() {
        return groupMapGeo;
    }

    public void setGroupMapGeo(GroupMapGeo groupMapGeo) {
        this.groupMapGeo = groupMapGeo;
    }

    public GroupMapGraphic getGroupMapGraphic() {
        return groupMapGraphic;
    }

    public void setGroupMapGraphic(GroupMapGraphic groupMapGraphic) {
        this.groupMapGraphic = groupMapGraphic;
    }

    public Color getMapColor() {
        return mapColor;
    }

    public void setMapColor(Color mapColor) {
        this.mapColor = mapColor;
    }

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

    @Override
    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        if (reader.isChildNode()) {
            String tag = reader.getTagName();
            if (ComparatorUtils.equals(tag, "GroupMapGraphic")) {
                this.setGroupMapGraphic((GroupMapGraphic) reader.readXMLObject(new GroupMapGraphic()));
            } else if (ComparatorUtils.equals(tag, "GroupMapGeo")) {
                this.setGroupMapGeo((GroupMapGeo) reader.readXMLObject(new GroupMapGeo()));
            } else if (ComparatorUtils.equals(tag, "GroupMapChartAttr")) {
                this.setFontFamily(reader.getAttrAsString("fontFamily", "Microsoft YaHei"));
                this.setTooltipScale(reader.getAttrAsDouble("tooltipScale", 1));
                this.setMapColor(BaseXMLUtils.compatibleReadFineColor(reader, "mapColor", new Color(0, 252, 252)));
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        if (this.getGroupMapGraphic() != null) {
            this.getGroupMapGraphic().writeXML(writer);
        }
        if (this.getGroupMapGeo() != null) {
            this.getGroupMapGeo().writeXML(writer);
        }
        // fontFamily and tooltipScale share the GroupMapChartAttr tag with mapColor, so a null map
        // colour leaves all three unwritten and a later read keeps the values the new object
        // already holds.
        if (this.getMapColor() != null) {
            writer.startTAG("GroupMapChartAttr")
                    .attr("fontFamily", this.getFontFamily())
                    .attr("tooltipScale", this.getTooltipScale());
            BaseXMLUtils.writeFineColor(writer, this.getMapColor(), "mapColor");
            writer.end();
        }
    }

    @Override
    public GroupMapChart clone() throws CloneNotSupportedException {
        GroupMapChart result = (GroupMapChart) super.clone();
        if (this.getGroupMapGraphic() != null) {
            result.setGroupMapGraphic(this.getGroupMapGraphic().clone());
        }
        if (this.getGroupMapGeo() != null) {
            result.setGroupMapGeo(this.getGroupMapGeo().clone());
        }
        if (this.getMapColor() != null) {
            result.setMapColor(BaseUtils.colorClone(this.getMapColor()));
        }
        result.setFontFamily(this.getFontFamily());
        result.setTooltipScale(this.getTooltipScale());
        return result;
    }

    @Override
    public boolean equals(Object ob) {
        // The superclass check runs first and instanceof comes before every cast, so a
        // non-GroupMapChart argument gives false without a ClassCastException.
        return super.equals(ob) &&
                ob instanceof GroupMapChart &&
                AssistUtils.equals(this.getFontFamily(), ((GroupMapChart) ob).getFontFamily()) &&
                AssistUtils.equals(this.getTooltipScale(), ((GroupMapChart) ob).getTooltipScale()) &&
                AssistUtils.equals(this.getGroupMapGraphic(), ((GroupMapChart) ob).getGroupMapGraphic()) &&
                AssistUtils.equals(this.getGroupMapGeo(), ((GroupMapChart) ob).getGroupMapGeo()) &&
                BaseUtils.colorEquals(this.getMapColor(), ((GroupMapChart) ob).getMapColor());
    }

    @Override
    public int hashCode() {
        // Combines the same five fields that equals compares with the superclass hash, so equal
        // charts hash equally.
        return super.hashCode() + AssistUtils.hashCode(
                this.getGroupMapGraphic(),
                this.getGroupMapGeo(),
                this.getMapColor(),
                this.getFontFamily(),
                this.getTooltipScale());
    }

    @Override
    public JSONObject createAttributeConfig(ChartWebParaProvider chartWebPara) throws JSONException {
        JSONObject jsonObject = super.createAttributeConfig(chartWebPara);
        GroupMapDataDefinition dataDefinition = (GroupMapDataDefinition) getChartDataDefinition(GroupMapDataDefinition.class);
        if (dataDefinition == null) {
            return jsonObject;
        }
        GroupMapPointColumnFieldCollection pointMapDataConfig = null;
        if (dataDefinition.getPointData() != null) {
            pointMapDataConfig = (GroupMapPointColumnFieldCollection) dataDefinition.getPointData().getColumnFieldCollection(GroupMapPointColumnFieldCollection.class);
        }
        GroupMapPointColumnFieldCollection columnMapDataConfig = null;
        if (dataDefinition.getColumnData() != null) {
            columnMapDataConfig = (GroupMapPointColumnFieldCollection) dataDefinition.getColumnData().getColumnFieldCollection(GroupMapPointColumnFieldCollection.class);
        }
        GroupMapAreaColumnFieldCollection areaMapDataConfig = null;
        if (dataDefinition.getAreaData() != null) {
            areaMapDataConfig = (GroupMapAreaColumnFieldCollection) dataDefinition.getAreaData().getColumnFieldCollection(GroupMapAreaColumnFieldCollection.class);
        }
        GroupMapLineColumnFieldCollection lineMapDataConfig = null;
        if (dataDefinition.getLineData() != null) {
            lineMapDataConfig = (GroupMapLineColumnFieldCollection) dataDefinition.getLineData().getColumnFieldCollection(GroupMapLineColumnFieldCollection.class);
        }
        // A layer without a collection gets an empty one, so each add method below receives an
        // object and never null; a layer with no rows then yields no JSON key.
        if (pointMapDataConfig == null) {
            pointMapDataConfig = new GroupMapPointColumnFieldCollection();
        }
        if (lineMapDataConfig == null) {
            lineMapDataConfig = new GroupMapLineColumnFieldCollection();
        }
        if (columnMapDataConfig == null) {
            columnMapDataConfig = new GroupMapPointColumnFieldCollection();
        }
        if (areaMapDataConfig == null) {
            areaMapDataConfig = new GroupMapAreaColumnFieldCollection();
        }
        addPointDataJSON(jsonObject, pointMapDataConfig, groupMapGraphic);
        addLineDataJSON(jsonObject, lineMapDataConfig, groupMapGraphic);
        addColumnDataJSON(jsonObject, columnMapDataConfig, groupMapGraphic);
        addAreaDataJSON(jsonObject, areaMapDataConfig, groupMapGraphic, (ChartWebPara) chartWebPara);
        groupMapGeo.addJSON(jsonObject);
        // The auto-link interval is sent multiplied by 1000.0, and the terrain image is registered
        // with the session under the name terrainTexture.
        jsonObject.put("interval", getAutoLink().getInterval() * 1000.0)
                .put("primaryColor", ToJSONUtils.getStringColor(this.getMapColor()))
                .put("terrainTexture", chartWebPara.getImageSourceCorrelateSession(IOUtils.readImage(textureImagePath()), "terrainTexture"))
                .put("labelScale", this.getTooltipScale())
                .put("labelFontFamily", getFontFamily());
        BigScreenJSONHelper.addBackgroundJSON(this.getBackground(), this.getAlpha(), jsonObject, chartWebPara);
        addAutoLinkJSON(jsonObject, chartWebPara);
        return jsonObject;
    }

    @Override
    @Focus(id = "com.fr.plugin.chart.groupMap.preview", text = "preview groupMap chart", source = Original.PLUGIN)
    protected void recordPreview() {

    }

    /**
     * Adds a pointMap key only when the data has rows, giving it the point theme colour, the
     * graphic type and the title.
     */
    private void addPointDataJSON(JSONObject jsonObject, GroupMapPointColumnFieldCollection pointDataConfig, GroupMapGraphic mapGraphic) throws JSONException {
        JSONObject pointJSON = generatePointOrColumnMapDataJSON(pointDataConfig);
        if (pointJSON != null) {
            pointJSON.put("color", ToJSONUtils.getStringColor(mapGraphic.getPointMapThemeColor()))
                    .put("type", mapGraphic.getPointGraphicType().getGraphicType())
                    .put("title", pointDataConfig.getTitle());
            jsonObject.put("pointMap", pointJSON);
        }

    }

    /**
     * Column data is built by the same generator as point data; it differs only in its colour, in
     * having no graphic type, and in its columnMap key.
     */
    private void addColumnDataJSON(JSONObject jsonObject, GroupMapPointColumnFieldCollection columnDataConfig, GroupMapGraphic mapGraphic) throws JSONException {
        JSONObject columnJSON = generatePointOrColumnMapDataJSON(columnDataConfig);
        if (columnJSON != null) {
            columnJSON.put("color", ToJSONUtils.getStringColor(mapGraphic.getColumnMapThemeColor()))
                    .put("title", columnDataConfig.getTitle());
            jsonObject.put("columnMap", columnJSON);
        }
    }

    private void addLineDataJSON(JSONObject jsonObject, GroupMapLineColumnFieldCollection lineDataConfig, GroupMapGraphic mapGraphic) throws JSONException {
        JSONObject lineJSON = generateLineMapDataJSON(lineDataConfig);
        if (lineJSON != null) {
            // The line colour is sent as an RGBA string that includes the graphic's opacity,
            // unlike the plain colours sent for the other layers.
            lineJSON.put("color", BigScreenJSONHelper.getRGBAColorWithOpacity(mapGraphic.getLineMapThemeColor(), mapGraphic.getOpacity()))
                    .put("title", lineDataConfig.getTitle());
            jsonObject.put("lineMap", lineJSON);
        }
    }

    private void addAreaDataJSON(JSONObject jsonObject, GroupMapAreaColumnFieldCollection areaDataConfig, GroupMapGraphic mapGraphic, ChartWebPara para) throws JSONException {
        JSONObject areaJSON = generateAreaMapDataJSON(areaDataConfig);
        if (areaJSON != null) {
            // The grid image is registered with the session under the name gridTexture and nested
            // under textures.grid.
            JSONObject textures = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
            textures.put("grid", para.getImageSourceCorrelateSession(IOUtils.readImage(gridImagePath()), "gridTexture"));
            areaJSON.put("textures", textures)
                    .put("color", ToJSONUtils.getStringColor(mapGraphic.getAreaMapThemeColor()))
                    .put("title", areaDataConfig.getTitle());
            jsonObject.put("areaMap", areaJSON);
        }
    }

    private JSONObject generatePointOrColumnMapDataJSON(GroupMapPointColumnFieldCollection pointMapDataConfig) throws JSONException {
        SeriesValueField seriesValueField = pointMapDataConfig.getSeriesValueCorrelationDefinition().getResultSeriesValue();
        List<Object> pointMapLngList = pointMapDataConfig.getLng().getValues();
        List<Object> pointMapLatList = pointMapDataConfig.getLat().getValues();
        List<Object> pointMapAreaNameList = pointMapDataConfig.getAreaName().getValues();
        List<Object> seriesList = seriesValueField.getSeries().getValues();
        List<Object> valueList = seriesValueField.getValue().getValues();
        // isUseAreaName switches between placing by area name and placing by longitude/latitude;
        // area names are still passed in both cases because each point also carries a name.
        boolean useLngLat = !pointMapDataConfig.isUseAreaName();
        return generateCommonDataJSON(pointMapAreaNameList, pointMapLngList, pointMapLatList, seriesList, valueList, useLngLat);
    }

    private JSONObject generateAreaMapDataJSON(GroupMapAreaColumnFieldCollection areaMapDataConfig) throws JSONException {
        SeriesValueField seriesValueField = areaMapDataConfig.getSeriesValueCorrelationDefinition().getResultSeriesValue();
        List<Object> areaMapAreaNameList = areaMapDataConfig.getAreaName().getValues();
        List<Object> seriesList = seriesValueField.getSeries().getValues();
        List<Object> valueList = seriesValueField.getValue().getValues();
        return generateCommonDataJSON(areaMapAreaNameList, seriesList, valueList);
    }


    /**
     * Area data has no coordinates and no target, so the lng/lat lists stay null; this is safe
     * only because useLngLat is false and lineMap is false.
     */
    private JSONObject generateCommonDataJSON(List<Object> areaNameList, List<Object> seriesList, List<Object> valueList) {
        return generateCommonDataJSON(areaNameList, null, null, seriesList, valueList, false);
    }

    /**
     * Point and column data have no target end, so the to* lists are null and lineMap is false.
     */
    private JSONObject generateCommonDataJSON(List<Object> areaNameList, List<Object> lngList, List<Object> latList,
                                              List<Object> seriesList, List<Object> valueList, boolean useLngLat) {
        return generateCommonDataJSON(areaNameList, lngList, latList, null, null, null,
                seriesList, valueList, useLngLat, false);
    }

    /**
     * Produces {"data":[...]} where each entry is one distinct location, with its name, its
     * optional lnglat and a series array of name/value pairs. It returns null when no row can be
     * used or when no field is set.
     */
    private JSONObject generateCommonDataJSON(List<Object> areaNameList, List<Object> lngList, List<Object> latList,
                                              List<Object> toAreaNameList, List<Object> toLngList, List<Object> toLatList,
                                              List<Object> seriesList, List<Object> valueList, boolean useLngLat, boolean lineMap) {
        Map<String, JSONArray> seriesMap = new HashMap<String, JSONArray>();
        Map<String, JSONObject> nameAndLngLatMap = new HashMap<String, JSONObject>();
        // Rows are read only up to the shortest list in use. For example, with 5 area names, 4
        // series and 6 values len is 4; with coordinates and 3 latitudes it drops to 3. The
        // ternaries keep size() from being called on lists that are null when they are unused.
        int len = Math.min(areaNameList.size(), Math.min(seriesList.size(), valueList.size()));
        len = useLngLat ? Math.min(len, Math.min(latList.size(), lngList.size())) : len;
        if (lineMap) {
            len = Math.min(len, toAreaNameList.size());
            len = useLngLat ? Math.min(len, Math.min(toLatList.size(), toLngList.size())) : len;
        }
        if (len == 0 || checkReportDataNotSet(areaNameList, lngList, latList, toAreaNameList, toLngList, toLatList,
                seriesList, valueList, useLngLat, lineMap)) {
            // 数据不存在(报表块内都没有设置字段，这个是不需要校验的)
            return null;
        }
        storeMapData(areaNameList, lngList, latList, toAreaNameList, toLngList, toLatList, seriesList, valueList, useLngLat, lineMap, seriesMap, nameAndLngLatMap, len);
        JSONArray mapDataArray = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
        // Every key in seriesMap was also put into nameAndLngLatMap by storeMapData, so
        // mapDataPoint is never null here; the entry order follows HashMap iteration, not row
        // order.
        for (String key : seriesMap.keySet()) {
            JSONObject mapDataPoint = nameAndLngLatMap.get(key);
            mapDataPoint.put("series", seriesMap.get(key));
            mapDataArray.put(mapDataPoint);
        }
        JSONObject mapDataJSON = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        mapDataJSON.put("data", mapDataArray);
        return mapDataJSON;
    }

    private boolean checkReportDataNotSet(List<Object> areaNameList, List<Object> lngList, List<Object> latList,
                                          List<Object> toAreaNameList, List<Object> toLngList, List<Object> toLatList,
                                          List<Object> seriesList, List<Object> valueList, boolean useLngLat, boolean lineMap) {
        // Returns true only when every list in use is reported as not set; lists left unused by
        // useLngLat or lineMap are ignored.
        boolean unsetting = BigScreenUtils.isReportDataFieldNotSet(areaNameList) &&
                BigScreenUtils.isReportDataFieldNotSet(seriesList) &&
                BigScreenUtils.isReportDataFieldNotSet(valueList);
        if (useLngLat) {
            unsetting = unsetting && BigScreenUtils.isReportDataFieldNotSet(lngList) && BigScreenUtils.isReportDataFieldNotSet(latList);
        }
        if (lineMap) {
            unsetting = unsetting && BigScreenUtils.isReportDataFieldNotSet(toAreaNameList);
            if (useLngLat) {
                unsetting = unsetting && BigScreenUtils.isReportDataFieldNotSet(toLngList) && BigScreenUtils.isReportDataFieldNotSet(toLatList);
            }
        }
        return unsetting;
    }

    /**
     * The from* lists take the positions of the plain name and coordinate parameters, and lineMap
     * is true, so the shared routine builds from/to pairs.
     */
    private JSONObject generateLineMapDataJSON(GroupMapLineColumnFieldCollection lineDataConfig) throws JSONException {
        SeriesValueField seriesValueField = lineDataConfig.getSeriesValueCorrelationDefinition().getResultSeriesValue();

        List<Object> fromLngList = lineDataConfig.getFromLng().getValues();
        List<Object> fromLatList = lineDataConfig.getFromLat().getValues();
        List<Object> toLngList = lineDataConfig.getToLng().getValues();
        List<Object> toLatList = lineDataConfig.getToLat().getValues();
        List<Object> fromAreaNameList = lineDataConfig.getFromAreaName().getValues();
        List<Object> toAreaNameList = lineDataConfig.getToAreaName().getValues();
        List<Object> seriesList = seriesValueField.getSeries().getValues();
        List<Object> valueList = seriesValueField.getValue().getValues();
        boolean useLngLat = !lineDataConfig.isUseAreaName();
        return generateCommonDataJSON(fromAreaNameList, fromLngList, fromLatList, toAreaNameList, toLngList, toLatList, seriesList, valueList, useLngLat, true);
    }

    private void storeMapData(List<Object> nameList, List<Object> lngList, List<Object> latList,
                              List<Object> toAreaNameList, List<Object> toLngList, List<Object> toLatList,
                              List<Object> seriesList, List<Object> valueList, boolean useLngLat, boolean lineMap,
                              Map<String, JSONArray> seriesMap, Map<String, JSONObject> nameLngLatMap, int dataMinLength) throws JSONException {
        // First pass: groups rows by a location key and keeps, per location, series name to value
        // in first-seen order; a repeated series name at the same location replaces the earlier
        // value but keeps its position. For example, rows (A,s1,10), (A,s2,20), (B,s1,5) and
        // (A,s1,30) give A → s1=30, s2=20 and B → s1=5.
        Map<String, Map<String, String>> dataMap = new HashMap<String, Map<String, String>>();
        Map<String, String> seriesValue;
        for (int i = 0; i < dataMinLength; i++) {
            String seriesName = Utils.objectToString(seriesList.get(i));
            String value = Utils.objectToString(valueList.get(i));

            String areaName = Utils.objectToString(nameList.get(i));
            // Unused parts of the key are empty strings, so with area names only, area A gives the
            // key "A-----".
            String lng = useLngLat ? Utils.objectToString(lngList.get(i)) : "";
            String lat = useLngLat ? Utils.objectToString(latList.get(i)) : "";

            String toAreaName = lineMap ? Utils.objectToString(toAreaNameList.get(i)) : "";
            String toLng = useLngLat && lineMap ? Utils.objectToString(toLngList.get(i)) : "";
            String toLat = useLngLat && lineMap ? Utils.objectToString(toLatList.get(i)) : "";
            String key = areaName + "-" + lng + "-" + lat + "-" + toAreaName + "-" + toLng + "-" + toLat;
            if (dataMap.containsKey(key)) {
                seriesValue = dataMap.get(key);
                seriesValue.put(seriesName, value);
            } else {
                seriesValue = new LinkedHashMap<String, String>();
                seriesValue.put(seriesName, value);
                dataMap.put(key, seriesValue);
                // The point object is built only on the first row of each key; later rows for that
                // key add only series values.
                nameLngLatMap.put(key, lineMap ? createLineMapDataPoint(areaName, lng, lat, toAreaName, toLng, toLat, useLngLat) : createDataPoint(areaName, lng, lat, useLngLat));
            }
        }

        // Second pass: turns each location's series map into a JSON array of {name, value}
        // objects, with values kept as strings.
        for (Map.Entry<String, Map<String, String>> data : dataMap.entrySet()) {
            JSONArray seriesArray = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);

            seriesValue = data.getValue();
            for (Map.Entry<String, String> entry : seriesValue.entrySet()) {
                JSONObject obj = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
                obj.put("name", Utils.objectToString(entry.getKey()));
                obj.put("value", Utils.objectToString(entry.getValue()));
                seriesArray.put(obj);
            }
            seriesMap.put(data.getKey(), seriesArray);
        }
    }

    /**
     * The lnglat array holds the longitude and then the latitude as strings, and is added only
     * when coordinates are used; name is always set.
     */
    private JSONObject createDataPoint(String areaName, String lng, String lat, boolean useLngLat) {
        JSONObject mapDataPoint = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        if (useLngLat) {
            JSONArray mapDataPointLngLat = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
            mapDataPointLngLat.put(Utils.objectToString(lng));
            mapDataPointLngLat.put(Utils.objectToString(lat));
            mapDataPoint.put("lnglat", mapDataPointLngLat);
        }
        mapDataPoint.put("name", Utils.objectToString(areaName));
        return mapDataPoint;
    }

    /**
     * Builds {"from":{...},"to":{...}}, each end carrying a name and, when coordinates are used, a
     * [lng, lat] string array.
     */
    private JSONObject createLineMapDataPoint(String areaName, String lng, String lat,
                                              String toAreaName, String toLng, String toLat, boolean useLngLat) {
        JSONObject mapDataPoint = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        JSONObject fromData = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        JSONObject toData = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        if (useLngLat) {
            JSONArray fromLngLat = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
            JSONArray toLngLat = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
            fromLngLat.put(Utils.objectToString(lng)).put(Utils.objectToString(lat));
            toLngLat.put(Utils.objectToString(toLng)).put(Utils.objectToString(toLat));
            fromData.put("lnglat", fromLngLat);
            toData.put("lnglat", toLngLat);
        }
        fromData.put("name", Utils.objectToString(areaName));
        toData.put("name", Utils.objectToString(toAreaName));
        mapDataPoint.put("from", fromData).put("to", toData);
        return mapDataPoint;
    }

    /**
     * Classpath resource path passed to IOUtils.readImage for the area grid texture.
     */
    private String gridImagePath() {
        return "com/fr/plugin/wysiwyg/chart/requiredFile/area-grid.png";
    }

    /**
     * Classpath resource path passed to IOUtils.readImage for the terrain texture.
     */
    private String textureImagePath() {
        return "com/fr/plugin/wysiwyg/chart/requiredFile/terrain.jpg";
    }

    @Override
    protected HyperLinkPara[] hyperLinkParas() {
        return HyperlinkParaFactory.GROUP_MAP_3D;
    }

    @Override
    public String getID() {
        // Taken from SubChartType, not from the ID constant declared above.
        return SubChartType.GROUP_MAP.getId();
    }
}
