/*
 * Turns computed table-data results into the front-end config of a 3D geographic map scene. Four
 * data sets (point, cylinder, area, line) live in the inherited custom-definitions map, keyed by
 * the DataType constants below. execute clears each set's normalize flag and then runs the base
 * computation. addDataConfig loads GeoJSON for the map URL, resolves each row to a geo area name
 * or a longitude/latitude pair, and writes one "markers" array plus per-type label formats;
 * drill-down area data goes into "drillMarkers" and "drillLevels", keyed by child map URL.
 * completeAttributeConfig calls beforeView first, so the data sets are computed before
 * addDataConfig reads their field values.
 */
package com.fr.plugin.wysiwyg.chart.u3d.geoland.data;

import com.fr.chart.ChartWebParaProvider;
import com.fr.chart.base.ChartBaseUtils;
import com.fr.chartx.TwoTuple;
import com.fr.chartx.data.field.diff.AreaMapColumnFieldCollection;
import com.fr.chartx.data.field.diff.ColumnFieldCollectionWithSeriesValue;
import com.fr.chartx.data.field.diff.LineMapColumnFieldCollection;
import com.fr.chartx.data.field.diff.PointMapColumnFieldCollection;
import com.fr.data.TableDataSource;
import com.fr.data.TableDataSourceTailor;
import com.fr.decision.webservice.v10.map.geojson.bean.JSONMapper;
import com.fr.decision.webservice.v10.map.geojson.helper.GEOJSONHelper;
import com.fr.design.file.HistoryTemplateListCache;
import com.fr.general.ComparatorUtils;
import com.fr.general.GeneralUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.map.data.MapMatchResult;
import com.fr.plugin.chart.map.server.CompatibleGeoJSONTreeHelper;
import com.fr.plugin.wysiwyg.chart.attr.ETooltipItem;
import com.fr.plugin.wysiwyg.chart.attr.LabelItems;
import com.fr.plugin.wysiwyg.chart.groupdata.DataType;
import com.fr.plugin.wysiwyg.chart.groupdata.GroupDataDefinition;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandScene;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.attr.GeoLandStyle;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.attr.PointGraphic;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.attr.PreviewAttrProvider;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.data.compatible.mapmatch.CompatibleMapMatchResultHelper;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.data.compatible.mapmatch.MapMatchResultProvider;
import com.fr.script.Calculator;
import com.fr.stable.StringUtils;
import com.fr.stable.script.CalculatorProvider;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Each typed getter casts whatever the base class stores under its key. The setters must therefore
 * put the matching definition type, or the getter throws ClassCastException.
 */
public class UGeoLandDataDefinition extends GroupDataDefinition implements PreviewAttrProvider {

    /**
     * Each constant is its own anonymous DataType instance and serves as the key into
     * getCustomDefinitions; the XML key names the data set when it is serialized.
     */
    public static final DataType POINT_DATA = new DataType() {
        @Override
        public String getXMLKey() {
            return "point";
        }
    };

    public static final DataType CYLINDER_DATA = new DataType() {
        @Override
        public String getXMLKey() {
            return "cylinder";
        }
    };

    public static final DataType AREA_DATA = new DataType() {
        @Override
        public String getXMLKey() {
            return "area";
        }
    };

    public static final DataType LINE_DATA = new DataType() {
        @Override
        public String getXMLKey() {
            return "line";
        }
    };

    /**
     * Installs all four definitions so the getters return non-null right after construction. Point
     * and cylinder each get their own PointMapColumnFieldCollection instance, so their fields
     * never share values.
     */
    public UGeoLandDataDefinition() {
        setAreaData(new AreaGeoLandDataDefinition());
        setPointData(new DataSetDefinitionWithMapMatch(new PointMapColumnFieldCollection()));
        setCylinderData(new DataSetDefinitionWithMapMatch(new PointMapColumnFieldCollection()));
        setLineData(new DataSetDefinitionWithMapMatch(new LineMapColumnFieldCollection()));
    }

    /**
     * The caller must pass a DataType whose stored definition is a DataSetDefinitionWithMapMatch,
     * because the cast is unchecked.
     */
    public MapMatchResult getMapMatch(DataType dataType) {
        DataSetDefinitionWithMapMatch dataSetDefinitionWithMapMatch = (DataSetDefinitionWithMapMatch) getSingleData(dataType);
        return dataSetDefinitionWithMapMatch.getMapMatch();
    }

    public DataSetDefinitionWithMapMatch getPointData() {
        return (DataSetDefinitionWithMapMatch) getSingleData(POINT_DATA);
    }

    public DataSetDefinitionWithMapMatch getCylinderData() {
        return (DataSetDefinitionWithMapMatch) getSingleData(CYLINDER_DATA);
    }

    public AreaGeoLandDataDefinition getAreaData() {
        return (AreaGeoLandDataDefinition) getSingleData(AREA_DATA);
    }

    public DataSetDefinitionWithMapMatch getLineData() {
        return (DataSetDefinitionWithMapMatch) getSingleData(LINE_DATA);
    }

    public void setPointData(DataSetDefinitionWithMapMatch dataDefinition) {
        getCustomDefinitions().put(POINT_DATA, dataDefinition);
    }

    public void setCylinderData(DataSetDefinitionWithMapMatch dataDefinition) {
        getCustomDefinitions().put(CYLINDER_DATA, dataDefinition);
    }

    public void setAreaData(AreaGeoLandDataDefinition dataDefinition) {
        getCustomDefinitions().put(AREA_DATA, dataDefinition);
    }

    public void setLineData(DataSetDefinitionWithMapMatch dataDefinition) {
        getCustomDefinitions().put(LINE_DATA, dataDefinition);
    }

    /**
     * The flags are cleared before super.execute, so state from an earlier run does not carry into
     * this one.
     */
    @Override
    public void execute(CalculatorProvider calculator, ChartWebParaProvider chartWebPara) {
        //set normalize success false
        setNormalizeFalse();

        super.execute(calculator, chartWebPara);
    }

    /**
     * Goes through the getters, so it throws NullPointerException if any data set was replaced
     * with null.
     */
    private void setNormalizeFalse() {
        getPointData().setNormalizeFalse();
        getCylinderData().setNormalizeFalse();
        getLineData().setNormalizeFalse();
        getAreaData().setNormalizeFalse();
    }

    /**
     * An empty geoUrl returns the given object untouched. Markers are appended in a fixed order:
     * points, then lines, cylinders and areas.
     */
    public JSONObject addDataConfig(String geoUrl, GeoLandStyle style, JSONObject jsonObject) {
        //获取地图
        if (StringUtils.isEmpty(geoUrl)) {
            return jsonObject;
        }
        // If no point GeoJSON is found, both lookups stay empty. Rows matched by area name then
        // find no coordinates and are skipped, while rows with explicit longitude/latitude still
        // render.
        JSONMapper jsonMapper = GEOJSONHelper.getInstance().getPointGeoJSON(geoUrl);
        Map<String, double[]> areaNameLngLatMap = new HashMap<String, double[]>();
        Set<String> geoAreaNames = new HashSet<String>();
        if (jsonMapper != null) {
            areaNameLngLatMap = jsonMapper.calculatePointAreaNameLngLat();
            geoAreaNames = jsonMapper.calculateAreaNames();
        }

        JSONArray markers = new JSONArray();
        addPointData(markers, geoAreaNames, areaNameLngLatMap, style.getPointGraphic());
        addLineData(markers, geoAreaNames, areaNameLngLatMap);
        addCylinderData(markers, geoAreaNames, areaNameLngLatMap);
        addAreaData(markers, geoUrl, jsonObject);

        jsonObject.put("markers", markers);
        //addLabelFormat
        jsonObject.put("labelFormats", addLabelFormat(style));

        return jsonObject;
    }

    /**
     * Keys the point entry by the point graphic's own type string. If that string equals
     * "cylinder", the cylinder entry, put last, replaces it.
     */
    private JSONObject addLabelFormat(GeoLandStyle style) {
        String pointType = style.getPointGraphic().getPointType().getStringType();
        return new JSONObject()
                .put(pointType, addLabelFormat(style.getPointGraphic().getLabel().getLabelItems()))
                .put("area", addLabelFormat(style.getAreaGraphic().getLabel().getLabelItems()))
                .put("cylinder", addLabelFormat(style.getCylinderGraphic().getLabel().getLabelItems()));
    }

    /**
     * Label items are read by position: index 0 becomes the title, 1 the series, 2 the value.
     */
    private JSONObject addLabelFormat(LabelItems labelItems) {
        return new JSONObject()
                .put("title", addLabelFormat(getAreaNameItem(labelItems)))
                .put("series", addLabelFormat(getSeriesItem(labelItems)))
                .put("value", addLabelFormat(getValueItem(labelItems)));
    }

    private JSONObject addLabelFormat(ETooltipItem item) {
        return new JSONObject().put("enabled", item.isEnable())
                .put("format", ChartBaseUtils.format2JS(item.getFormat()));
    }

    /**
     * Reads the configured point type, which becomes the marker's style, type and id prefix.
     */
    private void addPointData(JSONArray markers, Set<String> geoAreaNames,
                              Map<String, double[]> areaNameLngLatMap, PointGraphic pointGraphic) {
        if (getPointData() == null || getPointData().getDataSetDefinition() == null) {
            return;
        }
        String pointType = pointGraphic.getPointType().getStringType();
        addPointData(getPointData(), markers, geoAreaNames, areaNameLngLatMap, pointType);
    }

    /**
     * Shared by points and cylinders. It walks one row per value, places each row by area name or
     * by longitude/latitude fields, and skips rows it cannot place. Rows that land on the same
     * coordinate merge into one marker whose content lists every series/value pair.
     */
    private void addPointData(DataSetDefinitionWithMapMatch dataSet, JSONArray markers, Set<String> geoAreaNames,
                              Map<String, double[]> areaNameLngLatMap, String pointType) {
        MapMatchResultProvider mapMatchResult = dataSet.getMapMatchProvider();
        PointMapColumnFieldCollection fieldCollection = (PointMapColumnFieldCollection) dataSet.getDataSetDefinition().getColumnFieldCollection(PointMapColumnFieldCollection.class);
        if (!definiteData(fieldCollection)) {
            return;
        }
        List<Object> areaNameValues = fieldCollection.getAreaName().getValues();
        List<Object> lngFieldValues = fieldCollection.getLng().getValues();
        List<Object> latFieldValues = fieldCollection.getLat().getValues();
        List<Object> seriesNameFieldValues = fieldCollection.getSeriesValueCorrelationDefinition().getResultSeriesValue().getSeries().getValues();
        List<Object> valueFieldValues = fieldCollection.getSeriesValueCorrelationDefinition().getResultSeriesValue().getValue().getValues();
        // Maps each raw area name to the geo area name it matched in the GeoJSON. The map is left
        // empty when coordinates come from longitude/latitude fields instead.
        Map<String, String> geoAreaNameMap = fieldCollection.isUseAreaName() ? CompatibleMapMatchResultHelper.geoAreaNames(areaNameValues.toArray(new Object[0]), geoAreaNames, mapMatchResult) : new HashMap<String, String>();

        Map<String, JSONObject> storeMap = new HashMap<String, JSONObject>();
        Map<String, JSONArray> storeLabelContent = new HashMap<String, JSONArray>();

        // The value count drives the loop. Series values are read at the same index without
        // wrap-around, so the series list must be at least as long as the value list.
        int len = valueFieldValues.size();
        for (int i = 0; i < len; i++) {
            String areaName = GeneralUtils.objectToString(getOtherFieldObjectWhenSeriesValue(areaNameValues, i));
            TwoTuple<Double, Double> lngLat = calculateLngLat(i, fieldCollection.isUseAreaName(), areaName,
                    lngFieldValues, latFieldValues, areaNameLngLatMap, geoAreaNameMap);
            if (lngLat == null) {
                //所有的经纬度的字段都不能为空
                continue;
            }
            double lng = lngLat.getFirst();
            double lat = lngLat.getSecond();
            // Because the id carries only the type and coordinates, two rows at the same spot
            // share a marker. For example, type "point" at 10.5, 20.0 gives "point-10.5-20.0-".
            String id = createID(pointType, lng, lat);
            JSONObject content = createSeriesValue(seriesNameFieldValues.get(i), valueFieldValues.get(i));
            // Drops cylinder rows whose value is empty or negative; other point types always pass.
            TwoTuple<Boolean, Object> temp = dealCylinderValue(valueFieldValues.get(i), pointType);
            if (temp.getFirst()) {
                JSONObject marker = new JSONObject()
                        .put("id", id)
                        .put("style", pointType)
                        .put("type", pointType)
                        .put("value", temp.getSecond())
                        .put("linkAreaName", areaName)
                        .put("coordinates", new JSONArray().put(lng).put(lat));
                addTitle(marker, areaName);

                addMultiSeriesData(markers, storeMap, storeLabelContent, id, content, marker);
            }
        }
    }

    /**
     * Returns (keep, value). Non-cylinder types are always kept with the numeric conversion. A
     * cylinder is dropped when its raw value prints as empty, or when it converts to a negative
     * number (a value parsing to -3 is dropped). The raw object is returned in those cases.
     */
    private static TwoTuple<Boolean, Object> dealCylinderValue(Object o, String pointType) {
        Number value = GeneralUtils.objectToNumber(o, true);
        if (!ComparatorUtils.equals(pointType, "cylinder")) {
            return new TwoTuple<Boolean, Object>(true, value);
        }
        if (StringUtils.isEmpty(GeneralUtils.objectToString(o))) {
            return new TwoTuple<Boolean, Object>(false, o);
        }
        if (value != null && value.doubleValue() < 0) {
            return new TwoTuple<Boolean, Object>(false, o);
        }
        return new TwoTuple<Boolean, Object>(true, value);
    }

    /**
     * The first marker seen for an id is appended to markers and remembered. Later rows with that
     * id only add content. The content array is stored by reference, so appending to it updates
     * the marker already in the output. For example, rows (A,1) and (B,2) at one id give one
     * marker with content [{A,1},{B,2}]. A null content resets the marker's content to an empty
     * array.
     */
    private void addMultiSeriesData(JSONArray markers, Map<String, JSONObject> storeMarkerMap,
                                    Map<String, JSONArray> storeLabelContentMap, String id, JSONObject content, JSONObject point) {
        JSONObject storeMarker = storeMarkerMap.get(id);
        if (storeMarker == null) {
            storeMarker = point;
            markers.put(point);
            storeMarkerMap.put(id, point);
        }
        if (content == null) {
            storeMarker.put("content", new JSONArray());
            return;
        }
        JSONArray contentArray = storeLabelContentMap.get(id);
        if (contentArray == null) {
            contentArray = new JSONArray().put(content);
            storeMarker.put("content", contentArray);
            storeLabelContentMap.put(id, contentArray);
        } else {
            contentArray.put(content);
        }
    }

    /**
     * Builds one line marker per row from a "from" point to a "to" point. Rows where either end
     * cannot be placed are skipped, and lines are never merged.
     */
    private void addLineData(JSONArray markers, Set<String> geoAreaNames,
                             Map<String, double[]> areaNameLngLatMap) {
        if (getLineData() == null || getLineData().getDataSetDefinition() == null) {
            return;
        }
        DataSetDefinitionWithMapMatch dataSet = getLineData();
        MapMatchResultProvider mapMatchResult = dataSet.getMapMatchProvider();
        LineMapColumnFieldCollection fieldCollection = (LineMapColumnFieldCollection) dataSet.getDataSetDefinition().getColumnFieldCollection(LineMapColumnFieldCollection.class);
        if (!definiteData(fieldCollection)) {
            return;
        }
        List<Object> fromAreaNameValues = fieldCollection.getFromAreaName().getValues();
        List<Object> fromLngValues = fieldCollection.getFromLng().getValues();
        List<Object> fromLatValues = fieldCollection.getFromLat().getValues();
        List<Object> toAreaNameValues = fieldCollection.getToAreaName().getValues();
        List<Object> toLngValues = fieldCollection.getToLng().getValues();
        List<Object> toLatValues = fieldCollection.getToLat().getValues();

        // In area-name mode only the two area-name lists must match in length. Otherwise all six
        // lists must, because every one is indexed by the same row. On any mismatch no lines are
        // drawn.
        if (fieldCollection.isUseAreaName()) {
            if (!sameLength(fromAreaNameValues, toAreaNameValues)) {
                return;
            }
        } else {
            if (!sameLength(fromAreaNameValues, toAreaNameValues, fromLngValues, fromLatValues, toLatValues, toLngValues)) {
                return;
            }
        }

        Map<String, String> fromGeoAreaNameMap = fieldCollection.isUseAreaName() ? CompatibleMapMatchResultHelper.geoAreaNames(fromAreaNameValues.toArray(new Object[0]), geoAreaNames, mapMatchResult) : new HashMap<String, String>();
        Map<String, String> toGeoAreaNameMap = fieldCollection.isUseAreaName() ? CompatibleMapMatchResultHelper.geoAreaNames(toAreaNameValues.toArray(new Object[0]), geoAreaNames, mapMatchResult) : new HashMap<String, String>();

        // Area-name mode counts rows by area names; coordinate mode counts them by the "from"
        // longitude list.
        int len = fieldCollection.isUseAreaName() ? fromAreaNameValues.size() : fromLngValues.size();
        for (int i = 0; i < len; i++) {
            String fromAreaName = GeneralUtils.objectToString(fromAreaNameValues.get(i));
            String toAreaName = GeneralUtils.objectToString(toAreaNameValues.get(i));

            TwoTuple<Double, Double> fromLngLat = calculateLngLat(i, fieldCollection.isUseAreaName(), fromAreaName, fromLngValues, fromLatValues, areaNameLngLatMap, fromGeoAreaNameMap);
            TwoTuple<Double, Double> toLngLat = calculateLngLat(i, fieldCollection.isUseAreaName(), toAreaName, toLngValues, toLatValues, areaNameLngLatMap, toGeoAreaNameMap);

            //经纬差，不完全情况不显示
            if (fromLngLat == null || toLngLat == null) {
                continue;
            }

            JSONArray coord = new JSONArray().put(fromLngLat.getFirst()).put(fromLngLat.getSecond())
                    .put(toLngLat.getFirst()).put(toLngLat.getSecond());
            // The id joins both coordinate pairs and both names, e.g. "line-1.0-2.0-3.0-4.0-A-B-".
            // A repeated row therefore yields a second marker with the same id.
            markers.put(new JSONObject()
                    .put("id", createID("line", fromLngLat.getFirst(), fromLngLat.getSecond(),
                            toLngLat.getFirst(), toLngLat.getSecond(), fromAreaName, toAreaName))
                    .put("style", "line")
                    .put("type", "line")
                    .put("linkFromAreaName", fromAreaName)
                    .put("linkToAreaName", toAreaName)
                    .put("coordinates", coord)
            );
        }
    }

    /**
     * Reuses the point path with the fixed type "cylinder", which switches on the empty/negative
     * value filter in dealCylinderValue.
     */
    private void addCylinderData(JSONArray markers, Set<String> geoAreaNames,
                                 Map<String, double[]> areaNameLngLatMap) {
        if (getCylinderData() == null || getCylinderData().getDataSetDefinition() == null) {
            return;
        }
        String type = "cylinder";
        addPointData(getCylinderData(), markers, geoAreaNames, areaNameLngLatMap, type);
    }

    /**
     * In drill mode, data for sub-maps goes into separate "drillMarkers"/"drillLevels" objects on
     * the config. Top-level areas still go into markers. Without drilling, only the normal data
     * set is drawn on the current map.
     */
    private void addAreaData(JSONArray markers, String geoUrl, JSONObject jsonObject) {

        AreaGeoLandDataDefinition areaGeoLandDataDefinition = getAreaData();
        if (areaGeoLandDataDefinition.isDrill()) {
            //只在下钻才会追加下钻地图
            JSONObject drillMarkers = new JSONObject();
            JSONObject drillLevels = new JSONObject();
            if (areaGeoLandDataDefinition.isFromBottomData()) {
                //从底层汇总
                addDrillSumBottomData(drillLevels, drillMarkers, markers, geoUrl);
            } else {
                //逐层
                addDrillEachLayerData(drillLevels, drillMarkers, markers, geoUrl);
            }
            jsonObject.put("drillMarkers", drillMarkers);
            jsonObject.put("drillLevels", drillLevels);
        } else {
            //非下钻只放一层
            addNormalAreaData(markers, geoUrl, getAreaData().getNormalData());
        }

    }

    /**
     * Runs the multi-URL version with just this URL and keeps only the markers grouped under it.
     * getOrDefault covers the case where nothing was grouped, including the early-null return.
     */
    private Set<String> addNormalAreaData(JSONArray markers, String geoUrl, DataSetDefinitionWithMapMatch dataSet) {
        Set<String> geoUrls = new HashSet<String>();
        geoUrls.add(geoUrl);
        Map<String, JSONArray> markerMap = new HashMap<String, JSONArray>();
        Set<String> result = addNormalAreaData(markerMap, geoUrls, dataSet);
        markers.addAll(markerMap.getOrDefault(geoUrl, new JSONArray()));
        return result;
    }

    /**
     * Matches area names against every geo area name of all given URLs. Each marker is grouped
     * under the URL whose GeoJSON contains its geo name. Returns that set of geo names, or null
     * when the data set or its series/value fields are missing.
     */
    private Set<String> addNormalAreaData(Map<String, JSONArray> markerMap, Set<String> geoUrls, DataSetDefinitionWithMapMatch dataSet) {
        if (dataSet == null || dataSet.getDataSetDefinition() == null) {
            return null;
        }
        Map<String, String> geoAreaNameParentUrlMap = getGeoAreaNameParentUrlMap(geoUrls);
        MapMatchResultProvider mapMatchResult = dataSet.getMapMatchProvider();
        AreaMapColumnFieldCollection fieldCollection = (AreaMapColumnFieldCollection) dataSet.getDataSetDefinition().getColumnFieldCollection(AreaMapColumnFieldCollection.class);
        if (!definiteData(fieldCollection)) {
            return null;
        }
        List<Object> areaNameFieldValues = fieldCollection.getAreaName().getValues();
        List<Object> seriesFieldValues = fieldCollection.getSeriesValueCorrelationDefinition().getResultSeriesValue().getSeries().getValues();
        List<Object> valueFieldValues = fieldCollection.getSeriesValueCorrelationDefinition().getResultSeriesValue().getValue().getValues();
        Map<String, String> geoAreaNameMap = CompatibleMapMatchResultHelper.geoAreaNames(areaNameFieldValues.toArray(new Object[0]),
                geoAreaNameParentUrlMap.keySet(), mapMatchResult);

        Map<String, JSONObject> storeMap = new HashMap<String, JSONObject>();
        Map<String, JSONArray> storeLabelContent = new HashMap<String, JSONArray>();

        int len = valueFieldValues.size();
        for (int i = 0; i < len; i++) {
            String areaName = GeneralUtils.objectToString(getOtherFieldObjectWhenSeriesValue(areaNameFieldValues, i));
            // Rows whose area name matched no geo area are skipped.
            String geoAreaName = geoAreaNameMap.get(areaName);
            if (StringUtils.isEmpty(geoAreaName)) {
                continue;
            }
            // The id depends only on the geo name, so several series for one area merge into a
            // single marker, e.g. "area-X-".
            String id = createID("area", geoAreaName);
            JSONObject content = createSeriesValue(seriesFieldValues.get(i), valueFieldValues.get(i));
            JSONObject marker = new JSONObject()
                    .put("id", id)
                    .put("style", "area")
                    .put("type", "area")
                    .put("linkAreaName", areaName)
                    .put("areaName", geoAreaName);
            addTitle(marker, areaName);

            String parentUrl = geoAreaNameParentUrlMap.get(geoAreaName);

            // Groups markers per containing map URL, so drill callers can file each group under
            // its own sub-map.
            JSONArray markers = markerMap.computeIfAbsent(parentUrl, key -> new JSONArray());

            addMultiSeriesData(markers, storeMap, storeLabelContent, id, content, marker);
        }

        return geoAreaNameParentUrlMap.keySet();
    }

    /**
     * Walks the map tree one level at a time and matches level N's data set against every area of
     * the maps at that level. Level 0 markers go into the top markers. Deeper levels are filed in
     * drillMarkers by map URL, with the level number in drillLevels. The next level's URLs come
     * from every area of the current maps, not only from areas that had data.
     */
    private void addDrillEachLayerData(JSONObject drillLevels, JSONObject drillMarkers, JSONArray markers, String currentGeoUrl) {

        Map<String, JSONArray> markerMap = new HashMap<String, JSONArray>();

        Set<String> geoUrls4Layer = new HashSet<String>();
        geoUrls4Layer.add(currentGeoUrl);

        // Bounds the loop by the GeoJSON tree height, so layer data sets beyond that height are
        // never read.
        int depth = depth(currentGeoUrl);

        for (int currentLayer = 0; currentLayer < depth; currentLayer++) {
            DataSetDefinitionWithMapMatch dataSet = getAreaData().getLayerData(currentLayer);
            //dataSet有可能为null，常见dataSet为空的情况即层级数据不完整
            addNormalAreaData(markerMap, geoUrls4Layer, dataSet);

            //normal需要命名空间放置
            if (!markerMap.isEmpty()) {
                // At level 0 the URL set holds only currentGeoUrl, so every grouped marker sits
                // under that key.
                if (currentLayer == 0) {
                    markers.addAll(markerMap.get(currentGeoUrl));
                } else {
                    for (Entry<String, JSONArray> entry : markerMap.entrySet()) {
                        drillMarkers.put(entry.getKey(), entry.getValue());
                        drillLevels.put(entry.getKey(), currentLayer);
                    }

                }
                // Cleared so the next level's groups do not mix with this level's.
                markerMap.clear();
            }

            //计算下一层
            Map<String, String> geoAreaNameMap = getGeoAreaNameParentUrlMap(geoUrls4Layer);
            geoUrls4Layer.clear();
            for (Entry<String, String> entry : geoAreaNameMap.entrySet()) {
                geoUrls4Layer.add(AreaDrillDataHelper.calculateChildGeoUrl(entry.getValue(), entry.getKey()));
            }
        }
    }

    /**
     * Maps each area name to the URL of the GeoJSON containing it. URLs with no GeoJSON are
     * skipped. If two maps share a name, the one iterated last wins, since the set has no fixed
     * order.
     */
    private Map<String, String> getGeoAreaNameParentUrlMap(Set<String> geoUrls) {
        Map<String, String> geoAreaNameParentUrlMap = new HashMap<String, String>();
        for (String geoUrl : geoUrls) {
            JSONMapper jsonMapper = GEOJSONHelper.getInstance().getAreaGeoJSON(geoUrl);
            if (jsonMapper == null) {
                continue;
            }
            for (String areaName : jsonMapper.calculateAreaNames()) {
                geoAreaNameParentUrlMap.put(areaName, geoUrl);
            }
        }
        return geoAreaNameParentUrlMap;
    }

    /**
     * DefaultMutableTreeNode.getDepth is 0 for a lone node, so a map without sub-maps, or one with
     * no tree, gives 1 level. A root whose children have children gives getDepth 2, hence 3
     * levels.
     */
    private int depth(String geoUrl) {
        DefaultMutableTreeNode root = CompatibleGeoJSONTreeHelper.getNodeByJSONPath(geoUrl);
        int depth = 1;
        if (root != null) {
            depth = root.getDepth() + 1;
        }
        return depth;
    }


    /**
     * calculateDrill returns the tree root and the leaves keyed by geo name. Bottom-level rows are
     * attached to the matching leaves first, then the tree is walked to emit markers per map
     * level.
     */
    private void addDrillSumBottomData(JSONObject drillLevels, JSONObject drillMarkers, JSONArray markers, String geoUrl) {

        TwoTuple<AreaDrillDataHelper.Node, Map<String, AreaDrillDataHelper.Node>> twoTuple = AreaDrillDataHelper.calculateDrill(geoUrl);
        Map<String, AreaDrillDataHelper.Node> leafNodes = twoTuple.getSecond();

        //1. 逐行汇总底层数据填充 leafNodes
        sumData(leafNodes);

        //2. 遍历，将分级地图放到对应数组中
        AreaDrillDataHelper.Node root = twoTuple.getFirst();

        addData(drillLevels, drillMarkers, markers, geoUrl, root, 0);


    }

    /**
     * Depth-first: each child with data becomes a marker in the current map's array. A child that
     * has its own children gets a new array, filled recursively under its child URL at level + 1.
     * A child with no series values is skipped together with its whole subtree.
     */
    private void addData(JSONObject drillLevels, JSONObject drillMarkers, JSONArray datas,
                         String currentGeoUrl, AreaDrillDataHelper.Node currentNode, int level) {
        for (AreaDrillDataHelper.Node child : currentNode.children) {
            if (child.seriesValueMap.isEmpty()) {
                // 无数据直接跳过
                continue;
            }

            JSONArray content = new JSONArray();
            // A null entry from createSeriesValue would be left out of the content array.
            for (Entry<Object, Object> entry : child.seriesValueMap.entrySet()) {
                JSONObject con = createSeriesValue(entry.getKey(), entry.getValue());
                if (con == null) {
                    continue;
                }
                content.put(con);
            }
            JSONObject marker = new JSONObject().put("id", createID("area", child.geoName))
                    .put("style", "area")
                    .put("type", "area")
                    .put("linkAreaName", child.geoName)
                    .put("areaName", child.geoName)
                    .put("content", content);
            // The title is the raw area name that sumData stored on a leaf; other nodes use
            // whatever title AreaDrillDataHelper assigned.
            addTitle(marker, child.title);
            datas.put(marker);

            if (child.children.size() == 0) {
                // 无下一层，直接跳过
                continue;
            }


            String childGeoUrl = AreaDrillDataHelper.calculateChildGeoUrl(currentGeoUrl, child.geoName);
            JSONArray childDatas = new JSONArray();
            addData(drillLevels, drillMarkers, childDatas, childGeoUrl, child, level + 1);
            drillMarkers.put(childGeoUrl, childDatas);
            drillLevels.put(childGeoUrl, level + 1);

        }
    }

    /**
     * Copies the leaf names so area matching works on its own set. Each bottom row matched to a
     * leaf adds its series/value pair to that leaf. The leaf's title becomes the raw name of the
     * last matching row.
     */
    private void sumData(Map<String, AreaDrillDataHelper.Node> leafNodes) {
        Set<String> leafGeoNames = new HashSet<String>(leafNodes.keySet());
        DataSetDefinitionWithMapMatch dataSet = getAreaData().getBottomData();
        if (dataSet == null || dataSet.getDataSetDefinition() == null) {
            return;
        }
        MapMatchResultProvider mapMatchResult = dataSet.getMapMatchProvider();
        AreaMapColumnFieldCollection fieldCollection = (AreaMapColumnFieldCollection) dataSet.getDataSetDefinition().getColumnFieldCollection(AreaMapColumnFieldCollection.class);
        if (!definiteData(fieldCollection)) {
            return;
        }
        List<Object> areaNameFieldValues = fieldCollection.getAreaName().getValues();
        List<Object> seriesFieldValues = fieldCollection.getSeriesValueCorrelationDefinition().getResultSeriesValue().getSeries().getValues();
        List<Object> valueFieldValues = fieldCollection.getSeriesValueCorrelationDefinition().getResultSeriesValue().getValue().getValues();
        Map<String, String> geoAreaNameMap = CompatibleMapMatchResultHelper.geoAreaNames(areaNameFieldValues.toArray(new Object[0]), leafGeoNames, mapMatchResult);

        int len = valueFieldValues.size();
        for (int i = 0; i < len; i++) {
            String areaName = GeneralUtils.objectToString(getOtherFieldObjectWhenSeriesValue(areaNameFieldValues, i));
            String geoAreaName = geoAreaNameMap.get(areaName);
            if (StringUtils.isEmpty(geoAreaName)) {
                continue;
            }
            AreaDrillDataHelper.Node leaf = leafNodes.get(geoAreaName);
            if (leaf == null) {
                continue;
            }
            leaf.addValue(seriesFieldValues.get(i), valueFieldValues.get(i));
            leaf.title = areaName;
        }
    }

    //地区名等字段可以少于系列值的条数，按取模循环复用
    private static Object getOtherFieldObjectWhenSeriesValue(List<Object> objects, int i) {
        if (objects.size() == 0) {
            return "";
        }
        return objects.get(i % objects.size());
    }

    /**
     * Only the series and value columns are checked. Area-name and coordinate columns are assumed
     * present by the callers.
     */
    private static boolean definiteData(ColumnFieldCollectionWithSeriesValue fieldCollection) {
        return fieldCollection != null
                && fieldCollection.getSeriesValueCorrelationDefinition() != null
                && fieldCollection.getSeriesValueCorrelationDefinition().getResultSeriesValue() != null
                && fieldCollection.getSeriesValueCorrelationDefinition().getResultSeriesValue().getSeries() != null
                && fieldCollection.getSeriesValueCorrelationDefinition().getResultSeriesValue().getValue() != null;
    }

    /**
     * Each list is compared with the one before it, so true means all sizes are equal. A null
     * array, no lists or a single list counts as equal.
     */
    private static boolean sameLength(List<?>... lists) {
        if (lists == null) {
            return true;
        }
        List<?> last = null;
        for (List<?> current : lists) {
            if (last != null && last.size() != current.size()) {
                return false;
            }
            last = current;
        }
        return true;
    }

    /**
     * Returns (lng, lat) or null. In area-name mode the raw name is first mapped to its geo name,
     * and that geo name's point from the GeoJSON supplies [lng, lat]; an unmatched name yields
     * null. In field mode the longitude/latitude columns are read with wrap-around, and a
     * non-numeric value in either yields null.
     */
    private static TwoTuple<Double, Double> calculateLngLat(int i, boolean isUseAreaName,
                                                            String areaName, List<Object> lngFieldValues, List<Object> latFieldValues,
                                                            Map<String, double[]> areaNameLngLatMap, Map<String, String> geoAreaNameMap) {
        double lng, lat;
        if (isUseAreaName) {
            String geoAreaName = geoAreaNameMap.get(areaName);
            double[] lngLat = areaNameLngLatMap.get(geoAreaName);
            if (lngLat == null) {
                return null;
            }
            lng = lngLat[0];
            lat = lngLat[1];
        } else {
            Number lngNumber = GeneralUtils.objectToNumber(getOtherFieldObjectWhenSeriesValue(lngFieldValues, i), true);
            Number latNumber = GeneralUtils.objectToNumber(getOtherFieldObjectWhenSeriesValue(latFieldValues, i), true);
            if (lngNumber == null || latNumber == null) {
                return null;
            }
            lng = lngNumber.doubleValue();
            lat = latNumber.doubleValue();
        }
        return new TwoTuple<Double, Double>(lng, lat);
    }

    /**
     * Appends each part followed by "-", trailing one included, and null parts print as "null".
     * For example, ("area", "X") gives "area-X-".
     */
    private static String createID(Object... objects) {
        if (objects == null ) {
            return null;
        }
        StringBuilder buf = new StringBuilder();
        for (Object o : objects) {
            buf.append(o).append("-");
        }
        return buf.toString();
    }

    private static ETooltipItem getAreaNameItem(LabelItems labelItems) {
        return getItem(labelItems, 0);
    }

    private static ETooltipItem getSeriesItem(LabelItems labelItems) {
        return getItem(labelItems, 1);
    }

    private static ETooltipItem getValueItem(LabelItems labelItems) {
        return getItem(labelItems, 2);
    }

    /**
     * A missing position yields a fresh default ETooltipItem, so a short label list never throws.
     */
    private static ETooltipItem getItem(LabelItems labelItems, int index) {
        if (labelItems.getItemList().size() <= index) {
            return new ETooltipItem();
        }
        return labelItems.getItemList().get(index);
    }

    private static void addTitle(JSONObject marker, String title) {
        marker.put("title", title);
    }

    /**
     * Always returns a new object, even when the series or value is null.
     */
    private static JSONObject createSeriesValue(Object ser, Object value) {
        return new JSONObject().put("series", ser).put("value", value);
    }

    /**
     * Takes table data from the template currently open in the designer and runs execute with a
     * null web-parameter provider. It therefore needs an editing template to be open.
     */
    public void beforeView() {
        //工作簿取值数据
        TableDataSource dataSource = TableDataSourceTailor.extractTableData((TableDataSource) HistoryTemplateListCache.getInstance().getCurrentEditingTemplate().getTarget());
        Calculator calculator = Calculator.createCalculator();
        calculator.setAttribute(TableDataSource.KEY, dataSource);
        execute(calculator, null);
    }

    /**
     * Recomputes all data sets, then builds a fresh config from the scene's map URL and style.
     */
    @Override
    public JSONObject completeAttributeConfig(UGeoLandScene scene, Object changedObject) {

        beforeView();
        return addDataConfig(scene.getGeoUrlCareParam(), scene.getStyle(), new JSONObject());
    }

}
