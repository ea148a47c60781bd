/*
 * Holds the styling of an area marker on the geographic land scene: a fill color, a border color
 * and a label, where either color may be left on automatic. addGraphicConfig turns these into an
 * "area" JSON block, and completeAttributeConfig hands that block on under the key "markerStyles"
 * for the scene preview. readXML and writeXML store the two colors inside "fill" and "border"
 * child tags and the label as its own child element, so reading dispatches on those child tag
 * names.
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

public class AreaGraphic implements XMLable, PreviewAttrProvider {
    public static final String XML_TAG = "AreaGraphic";
    public static final String FILL_XML_TAG = "fill";
    public static final String BORDER_XML_TAG = "border";

    /**
     * Fill color; while its auto flag is on, addGraphicConfig writes no fill color into the JSON.
     */
    private AutoCustomColor color = new AutoCustomColor();
    private AutoCustomColor border = new AutoCustomColor();
    private GeoLandLabel label = new GeoLandLabel();

    public AutoCustomColor getColor() {
        return color;
    }

    public void setColor(AutoCustomColor color) {
        this.color = color;
    }

    public GeoLandLabel getLabel() {
        return label;
    }

    public void setLabel(GeoLandLabel label) {
        this.label = label;
    }

    /**
     * Both colors start in auto mode but still carry a preset color, so turning auto off later
     * leaves addGraphicConfig a concrete color to emit.
     */
    public AreaGraphic() {
        getColor().setAuto(true);
        getColor().setColor(new Color(88, 149, 255));
        getBorder().setAuto(true);
        getBorder().setColor(new Color(2, 220, 255));
    }

    /**
     * Fill and border colors are added only when their auto flag is off, while the label keys and
     * the type are always added. The block goes into the given object under "area", and that same
     * object is returned. Example: with the fill on auto and the border set, the block holds
     * borderColor, the label keys and type "area" but no fill color.
     */
    public JSONObject addGraphicConfig(JSONObject jsonObject) {
        JSONObject jo = new JSONObject();
        if (!getColor().isAuto()) {
            BigScreenJSONHelper.putGraphicColors(jo, getColor().getColor());
        }
        if (!getBorder().isAuto()) {
            jo.put("borderColor", BigScreenJSONHelper.createHDRColorObjectJSON(getBorder().getColor()));
        }
        getLabel().addLabelConfig(jo);
        jo.put("type", "area");
        jsonObject.put("area", jo);
        return jsonObject;
    }


    @Override
    public void readXML(XMLableReader xmLableReader) {
        // Only child nodes carry data here. The fill and border tags delegate to the existing
        // color objects, so their values are read in place. A label tag replaces the label with a
        // freshly read one. Unknown tags are ignored.
        if (xmLableReader.isChildNode()) {
            String tagName = xmLableReader.getTagName();
            switch (tagName) {
                case GeoLandLabel.XML_TAG:
                    setLabel((GeoLandLabel) xmLableReader.readXMLObject(new GeoLandLabel()));
                    break;
                case FILL_XML_TAG:
                    getColor().readXML(xmLableReader);
                    break;
                case BORDER_XML_TAG:
                    getBorder().readXML(xmLableReader);
                    break;
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter xmlPrintWriter) {
        // Writes the fill and border wrappers before the label, matching the child tags readXML
        // accepts.
        xmlPrintWriter.startTAG(XML_TAG);
        writeColor(FILL_XML_TAG, getColor(), xmlPrintWriter);
        writeColor(BORDER_XML_TAG, getBorder(), xmlPrintWriter);
        if (getLabel() != null) {
            getLabel().writeXML(xmlPrintWriter);
        }
        xmlPrintWriter.end();
    }

    @Override
    public AreaGraphic clone() throws CloneNotSupportedException {
        // Color, border and label are replaced by the results of their own clone() calls, so the
        // copy does not hold the same references as this object.
        AreaGraphic clone = (AreaGraphic) super.clone();
        clone.setColor(getColor().clone());
        clone.setBorder(getBorder().clone());
        clone.setLabel(getLabel().clone());
        return clone;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(getLabel(), getLabel());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AreaGraphic &&
                AssistUtils.equals(getColor(), ((AreaGraphic) obj).getColor()) &&
                AssistUtils.equals(getBorder(), ((AreaGraphic) obj).getBorder()) &&
                AssistUtils.equals(getLabel(), ((AreaGraphic) obj).getLabel());
    }

    @Override
    public JSONObject completeAttributeConfig(UGeoLandScene uGeoLandScene, Object location) {
        // Ignores the scene and location. It passes the area block to ExtendedHelper.addDeepJSON
        // with the key "markerStyles".
        return ExtendedHelper.addDeepJSON(addGraphicConfig(new JSONObject()), "markerStyles");
    }

    /**
     * Wraps a color's own XML inside the given tag, so readXML can tell fill from border by tag
     * name before delegating.
     */
    private void writeColor(String tagName, AutoCustomColor customColor, XMLPrintWriter xmlPrintWriter) {
        xmlPrintWriter.startTAG(tagName);
        customColor.writeXML(xmlPrintWriter);
        xmlPrintWriter.end();
    }

    public AutoCustomColor getBorder() {
        return border;
    }

    public void setBorder(AutoCustomColor border) {
        this.border = border;
    }
}
