/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.base;

import com.fr.plugin.chart.map.layer.WMSLayer;
import com.fr.plugin.chart.type.GISLayerType;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The tile layer of a GIS map: a named predefined layer, a custom tile URL with its attribution,
 * or a WMS server with the layers chosen from it.
 */
public class GisLayer implements XMLable {

    public static final String XML_TAG = "GisLayer";

    private GISLayerType gisLayerType = GISLayerType.AUTO;
    private String layerName = "";
    private String customTileLayer = "";
    private String attribution = "";
    private String wmsUrl = "";
    private List<WMSLayer> wmsLayers = new ArrayList<WMSLayer>();

    private com.fr.plugin.chart.type.GaoDeGisType gaoDeGisType = com.fr.plugin.chart.type.GaoDeGisType.NORMAL;

    public com.fr.plugin.chart.type.GaoDeGisType getGaoDeGisType() {
        return gaoDeGisType;
    }

    public void setGaoDeGisType(com.fr.plugin.chart.type.GaoDeGisType gaoDeGisType) {
        this.gaoDeGisType = gaoDeGisType;
    }

    public GISLayerType getGisLayerType() {
        return gisLayerType;
    }

    public void setGisLayerType(GISLayerType gisLayerType) {
        this.gisLayerType = gisLayerType;
    }

    public String getLayerName() {
        return layerName;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    /** The name the layer is listed under: the layer name, or the type's text for custom layers. */
    public String getShowItemName() {
        if (gisLayerType == GISLayerType.CUSTOM_TILE_LAYER || gisLayerType == GISLayerType.CUSTOM_WMS_LAYER) {
            return GISLayerType.getLocString(gisLayerType);
        }
        return layerName;
    }

    public String getCustomTileLayer() {
        return customTileLayer;
    }

    public void setCustomTileLayer(String customTileLayer) {
        this.customTileLayer = customTileLayer;
    }

    public String getAttribution() {
        return attribution;
    }

    public void setAttribution(String attribution) {
        this.attribution = attribution;
    }

    public String getWmsUrl() {
        return wmsUrl;
    }

    public void setWmsUrl(String wmsUrl) {
        this.wmsUrl = wmsUrl;
    }

    public List<WMSLayer> getWmsLayers() {
        return wmsLayers;
    }

    public void setWmsLayers(List<WMSLayer> wmsLayers) {
        this.wmsLayers = wmsLayers;
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (!reader.isChildNode()) {
            return;
        }
        String tag = reader.getTagName();
        if ("Attr".equals(tag)) {
            gisLayerType = GISLayerType.parse(reader.getAttrAsString("type", ""));
            layerName = reader.getAttrAsString("layerName", "");
            customTileLayer = reader.getAttrAsString("tileLayer", "");
            attribution = reader.getAttrAsString("attribution", "");
            wmsUrl = reader.getAttrAsString("wmsUrl", "");
        } else if ("WMSLayers".equals(tag)) {
            wmsLayers = new ArrayList<WMSLayer>();
            reader.readXMLObject(new XMLReadable() {
                @Override
                public void readXML(XMLableReader child) {
                    if (child.isChildNode() && "WMSLayer".equals(child.getTagName())) {
                        wmsLayers.add(new WMSLayer(child.getAttrAsString("layer", ""), child.getAttrAsBoolean("selected", false)));
                    }
                }
            });
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writer.startTAG("Attr").attr("type", gisLayerType.getStringType()).attr("layerName", layerName)
                .attr("tileLayer", customTileLayer).attr("attribution", attribution).attr("wmsUrl", wmsUrl).end();
        writer.startTAG("WMSLayers");
        for (WMSLayer layer : wmsLayers) {
            writer.startTAG("WMSLayer").attr("layer", layer.getLayer()).attr("selected", layer.isSelected()).end();
        }
        writer.end();
        writer.end();
    }

    @Override
    public GisLayer clone() throws CloneNotSupportedException {
        GisLayer result = (GisLayer) super.clone();
        result.wmsLayers = new ArrayList<WMSLayer>();
        for (WMSLayer layer : wmsLayers) {
            result.wmsLayers.add(new WMSLayer(layer.getLayer(), layer.isSelected()));
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GisLayer)) {
            return false;
        }
        GisLayer other = (GisLayer) o;
        return gisLayerType == other.gisLayerType && Objects.equals(layerName, other.layerName)
                && Objects.equals(customTileLayer, other.customTileLayer) && Objects.equals(attribution, other.attribution)
                && Objects.equals(wmsUrl, other.wmsUrl) && Objects.equals(wmsLayers, other.wmsLayers);
    }

    @Override
    public int hashCode() {
        return Objects.hash(gisLayerType, layerName, customTileLayer, attribution, wmsUrl, wmsLayers);
    }
}
