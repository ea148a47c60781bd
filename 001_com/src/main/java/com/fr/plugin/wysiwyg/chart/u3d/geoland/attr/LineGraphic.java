/*
 * Describes line markers: colour, opacity, whether light circles show at the from and to ends, and
 * a label. It emits them as a line entry in the marker style JSON. GeoLandStyle.addMarkerStyle
 * passes in the shared markerStyles object, while completeAttributeConfig builds the entry on its
 * own and hands it to addDeepJSON with the markerStyles key. In XML the scalars and the colour are
 * attributes of the LineGraphic tag, and the label is a child tag.
 */
package com.fr.plugin.wysiwyg.chart.u3d.geoland.attr;

import com.fr.extended.chart.ExtendedHelper;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.chart.BigScreenJSONHelper;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomColor;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandScene;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;

public class LineGraphic implements XMLable, PreviewAttrProvider {
    public static final String XML_TAG = "LineGraphic";
    private AutoCustomColor color = new AutoCustomColor();
    /**
     * Kept as a percentage and divided by 100 for the JSON opacity, so the default 20 is sent as
     * 0.2.
     */
    private double alpha = 20;
    private boolean toCircles = true;
    private boolean fromCircles = true;
    private GeoLandLabel label = new GeoLandLabel();

    public AutoCustomColor getColor() {
        return color;
    }

    public void setColor(AutoCustomColor color) {
        this.color = color;
    }

    public double getAlpha() {
        return alpha;
    }

    public void setAlpha(double alpha) {
        this.alpha = alpha;
    }

    public boolean isToCircles() {
        return toCircles;
    }

    public void setToCircles(boolean toCircles) {
        this.toCircles = toCircles;
    }

    public boolean isFromCircles() {
        return fromCircles;
    }

    public void setFromCircles(boolean fromCircles) {
        this.fromCircles = fromCircles;
    }

    public GeoLandLabel getLabel() {
        return label;
    }

    public void setLabel(GeoLandLabel label) {
        this.label = label;
    }

    /**
     * Starts on auto colour, with a custom colour stored ready for when auto is turned off.
     */
    public LineGraphic() {
        getColor().setAuto(true);
        getColor().setColor(new Color(0x73fbf6));
    }

    public JSONObject addGraphicConfig(JSONObject json) {
        JSONObject lineJson = new JSONObject();
        // With auto colour on, no colour keys are written at all.
        if (!getColor().isAuto()) {
            BigScreenJSONHelper.putGraphicColors(lineJson, getColor().getColor());
        }
        lineJson.put("type", "line")
                .put("opacity", getAlpha() / 100.0d)
                .put("lightCirclesTo", isToCircles())
                .put("lightCirclesFrom", isFromCircles());
        return json.put("line", lineJson);
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            if (reader.getTagName().equals("GeoLandLabel")) {
                setLabel((GeoLandLabel) reader.readXMLObject(new GeoLandLabel()));
            }
        } else if (reader.isAttr()) {
            setAlpha(reader.getAttrAsDouble("alpha", 0.2d));
            setToCircles(reader.getAttrAsBoolean("toCircles", true));
            setFromCircles(reader.getAttrAsBoolean("fromCircles", true));
            // The colour reads its attributes from the same LineGraphic tag, which matches
            // writeXML writing them before the label child.
            getColor().readXML(reader);
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG)
                .attr("alpha", getAlpha())
                .attr("toCircles", isToCircles())
                .attr("fromCircles", isFromCircles());
        getColor().writeXML(writer);
        if (getLabel() != null) {
            getLabel().writeXML(writer);
        }
        writer.end();
    }

    @Override
    public LineGraphic clone() throws CloneNotSupportedException {
        LineGraphic clone = (LineGraphic) super.clone();
        clone.setColor(getColor().clone());
        clone.setAlpha(getAlpha());
        clone.setLabel(getLabel().clone());
        clone.setToCircles(isToCircles());
        clone.setFromCircles(isFromCircles());
        return clone;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(getColor(), getAlpha(), getLabel(), isToCircles(), isFromCircles());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof LineGraphic
                && AssistUtils.equals(getColor(), ((LineGraphic) obj).getColor())
                && AssistUtils.equals(getAlpha(), ((LineGraphic) obj).getAlpha())
                && AssistUtils.equals(getLabel(), ((LineGraphic) obj).getLabel())
                && AssistUtils.equals(isToCircles(), ((LineGraphic) obj).isToCircles())
                && AssistUtils.equals(isFromCircles(), ((LineGraphic) obj).isFromCircles());
    }

    @Override
    public JSONObject completeAttributeConfig(UGeoLandScene uGeoLandScene, Object cloneObj) {
        // Builds only the line entry, then passes it to addDeepJSON with the markerStyles key, the
        // same key addMarkerStyle uses for the shared object.
        return ExtendedHelper.addDeepJSON(addGraphicConfig(new JSONObject()), KeyCst.MARKER_STYLE);
    }
}
