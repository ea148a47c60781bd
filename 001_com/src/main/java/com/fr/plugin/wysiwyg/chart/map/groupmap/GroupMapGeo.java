/*
 * Holds a combined map's geographic settings: a geometry URL and a perspective distance that is
 * either automatic or a fixed value. The three fields round-trip through XML as attributes of a
 * Combined3DMapTypeAttr element nested in a GroupMapGeo element, read back with defaults "", true
 * and 0 when an attribute is missing. addJSON exports them for the front end, and equals, hashCode
 * and clone each cover the same three fields.
 */
package com.fr.plugin.wysiwyg.chart.map.groupmap;

import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

/**
 * @Description 组合地图的地理信息属性
 */
public class GroupMapGeo implements XMLable {
    public static final String XML = "GroupMapGeo";

    private String geoUrl = "";
    private boolean autoPerspectiveDistance = true;
    private double perspectiveDistance = 0;

    public GroupMapGeo() {

    }

    public GroupMapGeo(String geoUrl) {
        this.setGeoUrl(geoUrl);
    }

    public String getGeoUrl() {
        return geoUrl;
    }

    public void setGeoUrl(String geoUrl) {
        this.geoUrl = geoUrl;
    }

    /**
     * The getter boxes a primitive field, so it never returns null; the setter unboxes its
     * argument, so passing null throws NullPointerException.
     */
    public Boolean isAutoPerspectiveDistance() {
        return this.autoPerspectiveDistance;
    }

    public void setAutoPerspectiveDistance(Boolean autoPerspectiveDistance) {
        this.autoPerspectiveDistance = autoPerspectiveDistance;
    }

    public double getPerspectiveDistance() {
        return this.perspectiveDistance;
    }

    public void setPerspectiveDistance(double perspectiveDistance) {
        this.perspectiveDistance = perspectiveDistance;
    }

    /**
     * All three fields must match, including the perspective distance even while automatic mode
     * keeps addJSON from sending it.
     */
    public boolean equals(Object ob) {
        return ob instanceof GroupMapGeo
                && AssistUtils.equals(((GroupMapGeo) ob).getGeoUrl(), this.getGeoUrl()) &&
                AssistUtils.equals(((GroupMapGeo) ob).isAutoPerspectiveDistance(), this.isAutoPerspectiveDistance()) &&
                ((GroupMapGeo) ob).getPerspectiveDistance() == this.getPerspectiveDistance();
    }

    @Override
    public int hashCode() {
        // Uses only the fields compared in equals, so two equal instances hash alike.
        return AssistUtils.hashCode(getGeoUrl(), isAutoPerspectiveDistance(), getPerspectiveDistance());
    }


    @Override
    public void readXML(XMLableReader reader) {
        // Only a Combined3DMapTypeAttr child sets the fields; any other tag is ignored and leaves
        // the current values in place.
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (ComparatorUtils.equals(tagName, "Combined3DMapTypeAttr")) {
                this.setGeoUrl(reader.getAttrAsString("geoUrl", ""));
                this.setAutoPerspectiveDistance(reader.getAttrAsBoolean("autoPerspectiveDistance", true));
                this.setPerspectiveDistance(reader.getAttrAsDouble("perspectiveDistance", 0));
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML);
        // The inner tag carries every attribute, and the two end calls close it and then the outer
        // GroupMapGeo tag, giving the nesting readXML looks for.
        writer.startTAG("Combined3DMapTypeAttr")
            .attr("geoUrl", getGeoUrl())
            .attr("autoPerspectiveDistance", isAutoPerspectiveDistance())
            .attr("perspectiveDistance", getPerspectiveDistance());
        writer.end();
        writer.end();
    }


    /**
     * super.clone already copies the string reference and both primitives, so the setter calls
     * assign the same values again.
     */
    public GroupMapGeo clone() throws CloneNotSupportedException {
        GroupMapGeo groupMapGeo = (GroupMapGeo) super.clone();
        groupMapGeo.setGeoUrl(this.geoUrl);
        groupMapGeo.setAutoPerspectiveDistance(this.isAutoPerspectiveDistance());
        groupMapGeo.setPerspectiveDistance(this.getPerspectiveDistance());
        return groupMapGeo;
    }

    /**
     * Automatic mode is sent as distance 0: with autoPerspectiveDistance true and
     * perspectiveDistance 500 the JSON holds 0, and with it false the JSON holds 500.
     */
    public void addJSON(JSONObject jsonObject) throws JSONException {
        jsonObject.put("mapUrl", this.geoUrl)
                    .put("distance", autoPerspectiveDistance ? 0 : this.perspectiveDistance);
    }

}
