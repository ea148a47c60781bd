/*
 * Holds the whole style of a geographic 3D scene (a theme, point, line, cylinder and area
 * graphics, and a background) and turns it into the JSON config the preview reads and into XML for
 * saving. addAttributeConfig writes the theme string, then the background under the environment
 * key, then, through addMarkerStyle, one markerStyles object that each graphic fills with its own
 * entry; the point and cylinder graphics also receive the theme. readXML is called once for the
 * tag's attributes and once for each child element, and it swaps in a freshly read part whose tag
 * matches. writeXML, clone, equals and hashCode cover the same six parts.
 */
package com.fr.plugin.wysiwyg.chart.u3d.geoland.attr;

import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandScene;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

public class GeoLandStyle implements XMLable, PreviewAttrProvider {
    public static final String XML_TAG = "GeoLandStyle";
    /**
     * Saved in XML by ordinal and sent to JSON as its string type; it also feeds the point and
     * cylinder entries in addMarkerStyle.
     */
    private ThemeType themeType = ThemeType.BLUE;
    private PointGraphic pointGraphic = new PointGraphic();
    private LineGraphic lineGraphic = new LineGraphic();
    private CylinderGraphic cylinderGraphic = new CylinderGraphic();
    private AreaGraphic areaGraphic = new AreaGraphic();
    private GeoLandBackground background = new GeoLandBackground();

    public ThemeType getThemeType() {
        return themeType;
    }

    public void setThemeType(ThemeType themeType) {
        this.themeType = themeType;
    }

    public PointGraphic getPointGraphic() {
        return pointGraphic;
    }

    public void setPointGraphic(PointGraphic pointGraphic) {
        this.pointGraphic = pointGraphic;
    }

    public LineGraphic getLineGraphic() {
        return lineGraphic;
    }

    public void setLineGraphic(LineGraphic lineGraphic) {
        this.lineGraphic = lineGraphic;
    }

    public CylinderGraphic getCylinderGraphic() {
        return cylinderGraphic;
    }

    public void setCylinderGraphic(CylinderGraphic cylinderGraphic) {
        this.cylinderGraphic = cylinderGraphic;
    }

    public AreaGraphic getAreaGraphic() {
        return areaGraphic;
    }

    public void setAreaGraphic(AreaGraphic areaGraphic) {
        this.areaGraphic = areaGraphic;
    }

    public GeoLandBackground getBackground() {
        return background;
    }

    public void setBackground(GeoLandBackground background) {
        this.background = background;
    }

    /**
     * Fills the caller's JSON in place; background and every graphic must be non-null here, since
     * nothing is null-checked, unlike in writeXML.
     */
    public void addAttributeConfig(JSONObject json) {
        addThemeTypeConfig(json);
        json.put(KeyCst.ENVIRONMENT, getBackground().createJSONObject());
        addMarkerStyle(json);
    }

    /**
     * All graphic entries sit side by side in one object under markerStyles, for example a
     * pyramid4 entry next to a line entry; PreviewAttr4DataChange calls this to append marker
     * styles to the scene's data config.
     */
    public void addMarkerStyle(JSONObject json) {
        JSONObject markerStyle = new JSONObject();
        getPointGraphic().addGraphicConfig(markerStyle, getThemeType());
        getLineGraphic().addGraphicConfig(markerStyle);
        getCylinderGraphic().addGraphicConfig(markerStyle, getThemeType());
        getAreaGraphic().addGraphicConfig(markerStyle);
        json.put(KeyCst.MARKER_STYLE, markerStyle);
    }

    /**
     * Returns the same json it was given, so completeAttributeConfig can hand back the object it
     * created.
     */
    private JSONObject addThemeTypeConfig(JSONObject json) {
        return json.put("themeType", getThemeType().getStringType());
    }

    @Override
    public void readXML(XMLableReader reader) {
        // Unknown child tags fall through the switch and are skipped, leaving the matching field
        // at its current value.
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            switch (tagName) {
                case PointGraphic.XML_TAG:
                    setPointGraphic((PointGraphic) reader.readXMLObject(new PointGraphic()));
                    break;
                case LineGraphic.XML_TAG:
                    setLineGraphic((LineGraphic) reader.readXMLObject(new LineGraphic()));
                    break;
                case "CylinderGraphic":
                    setCylinderGraphic((CylinderGraphic) reader.readXMLObject(new CylinderGraphic()));
                    break;
                case "AreaGraphic":
                    setAreaGraphic((AreaGraphic) reader.readXMLObject(new AreaGraphic()));
                    break;
                case "GeoLandBackground":
                    setBackground((GeoLandBackground) reader.readXMLObject(new GeoLandBackground()));
                    break;
                default:
            }
        } else if (reader.isAttr()) {
            // A missing theme attribute is read as ordinal 0 and passed to ThemeType.parse.
            setThemeType(ThemeType.parse(reader.getAttrAsInt("theme", 0)));
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        // Stored as an ordinal, so reordering the ThemeType constants changes how saved files
        // load.
        writer.attr("theme", getThemeType().ordinal());
        // A null part is left out of the XML; when that XML is read back, the field keeps the
        // default from its initializer.
        if (getPointGraphic() != null) {
            getPointGraphic().writeXML(writer);
        }
        if (getLineGraphic() != null) {
            getLineGraphic().writeXML(writer);
        }
        if (getCylinderGraphic() != null) {
            getCylinderGraphic().writeXML(writer);
        }
        if (getAreaGraphic() != null) {
            getAreaGraphic().writeXML(writer);
        }
        if (getBackground() != null) {
            getBackground().writeXML(writer);
        }
        writer.end();
    }

    @Override
    public GeoLandStyle clone() throws CloneNotSupportedException {
        // super.clone copies references only, so each mutable part is replaced by its own clone;
        // themeType is an enum and can stay shared.
        GeoLandStyle clone = (GeoLandStyle) super.clone();
        clone.setPointGraphic(getPointGraphic().clone());
        clone.setLineGraphic(getLineGraphic().clone());
        clone.setCylinderGraphic(getCylinderGraphic().clone());
        clone.setAreaGraphic(getAreaGraphic().clone());
        clone.setBackground(getBackground().clone());
        return clone;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(getThemeType(), getPointGraphic(), getLineGraphic(), getCylinderGraphic(),
                getAreaGraphic(), getBackground());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof GeoLandStyle
                && AssistUtils.equals(getThemeType(), ((GeoLandStyle) obj).getThemeType())
                && AssistUtils.equals(getPointGraphic(), ((GeoLandStyle) obj).getPointGraphic())
                && AssistUtils.equals(getLineGraphic(), ((GeoLandStyle) obj).getLineGraphic())
                && AssistUtils.equals(getCylinderGraphic(), ((GeoLandStyle) obj).getCylinderGraphic())
                && AssistUtils.equals(getAreaGraphic(), ((GeoLandStyle) obj).getAreaGraphic())
                && AssistUtils.equals(getBackground(), ((GeoLandStyle) obj).getBackground());
    }

    /**
     * Both parameters are ignored; the result is a new object holding only the themeType key.
     */
    @Override
    public JSONObject completeAttributeConfig(UGeoLandScene uGeoLandScene, Object param) {
        return addThemeTypeConfig(new JSONObject());
    }
}
