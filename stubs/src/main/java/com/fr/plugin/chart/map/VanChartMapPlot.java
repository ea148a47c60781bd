/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.map;

import com.fr.js.NameJavaScriptGroup;
import com.fr.plugin.chart.base.GisLayer;
import com.fr.plugin.chart.type.MapType;

/**
 * A map chart: its kind, its base layer and the links of its areas, points and lines.
 */
public class VanChartMapPlot extends com.fr.plugin.chart.attr.plot.VanChartPlot {

    private MapType mapType = MapType.AREA;
    private GisLayer gisLayer = new GisLayer();
    private java.awt.Color nullValueColor;
    private NameJavaScriptGroup areaHotHyperLink;
    private NameJavaScriptGroup pointHotHyperLink;
    private NameJavaScriptGroup lineHotHyperLink;

    public MapType getMapType() {
        return mapType;
    }

    public void setMapType(MapType mapType) {
        this.mapType = mapType;
    }

    public java.awt.Color getNullValueColor() {
        return nullValueColor;
    }

    public void setNullValueColor(com.fr.base.FineColor color) {
        this.nullValueColor = color == null ? null : color.getColor();
    }

    public GisLayer getGisLayer() {
        return gisLayer;
    }

    public GisLayer getDefaultGisLayer() {
        return new GisLayer();
    }

    public void setGisLayer(GisLayer gisLayer) {
        this.gisLayer = gisLayer;
    }

    public NameJavaScriptGroup getAreaHotHyperLink() {
        return areaHotHyperLink;
    }

    public void setAreaHotHyperLink(NameJavaScriptGroup areaHotHyperLink) {
        this.areaHotHyperLink = areaHotHyperLink;
    }

    public NameJavaScriptGroup getPointHotHyperLink() {
        return pointHotHyperLink;
    }

    public void setPointHotHyperLink(NameJavaScriptGroup pointHotHyperLink) {
        this.pointHotHyperLink = pointHotHyperLink;
    }

    public NameJavaScriptGroup getLineHotHyperLink() {
        return lineHotHyperLink;
    }

    public void setLineHotHyperLink(NameJavaScriptGroup lineHotHyperLink) {
        this.lineHotHyperLink = lineHotHyperLink;
    }
}
