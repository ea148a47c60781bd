/*
 * Describes point markers: a shape type, a gradient colour for the two-colour shapes, a single
 * colour for the others, a size scale, bottom circles and a label. It emits them as one marker
 * style entry keyed by the shape's string type. The shape lives in a PreviewAttr4DataChange
 * holder, so a shape change is previewed by rebuilding the scene's data config. getPointType4Diff
 * exposes that holder, while the plain value getter is excluded from object diffing. GeoLandStyle
 * passes in its theme because the diamond pyramid colour depends on it.
 */
package com.fr.plugin.wysiwyg.chart.u3d.geoland.attr;

import com.fr.chartx.TwoTuple;
import com.fr.common.diff.introspection.ObjectDiffProperty;
import com.fr.extended.chart.ExtendedHelper;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.chart.BigScreenJSONHelper;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomColor;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomGradientColor;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandScene;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;

public class PointGraphic implements XMLable, PreviewAttrProvider {
    public static final String XML_TAG = "PointGraphic";
    /**
     * Returns the holder itself rather than its value, so a shape change is seen through this
     * holder when objects are diffed.
     */
    public SinglePreviewAttr<PointType> getPointType4Diff() {
        return pointType;
    }
    /**
     * Holder created with PYRAMID4 and no path arguments; its preview is the data config plus the
     * marker styles.
     */
    private SinglePreviewAttr<PointType> pointType = new PreviewAttr4DataChange<>(PointType.PYRAMID4);
    private AutoCustomGradientColor gradientColor = new AutoCustomGradientColor();
    private AutoCustomColor color = new AutoCustomColor();
    private double radiusScale = 1;
    private boolean bottomCircles = true;
    private GeoLandLabel label = new GeoLandLabel();

    public AutoCustomGradientColor getGradientColor() {
        return gradientColor;
    }

    public void setGradientColor(AutoCustomGradientColor gradientColor) {
        this.gradientColor = gradientColor;
    }

    public AutoCustomColor getColor() {
        return color;
    }

    public void setColor(AutoCustomColor color) {
        this.color = color;
    }
    @ObjectDiffProperty(excluded = true)
    public PointType getPointType() {
        return pointType.getT();
    }

    public void setPointType(PointType pointType) {
        this.pointType.setT(pointType);
    }

    public double getRadiusScale() {
        return radiusScale;
    }

    public void setRadiusScale(double radiusScale) {
        this.radiusScale = radiusScale;
    }

    public boolean isBottomCircles() {
        return bottomCircles;
    }

    public void setBottomCircles(boolean bottomCircles) {
        this.bottomCircles = bottomCircles;
    }

    public GeoLandLabel getLabel() {
        return label;
    }

    public void setLabel(GeoLandLabel label) {
        this.label = label;
    }

    /**
     * The single colour starts on auto; the gradient colour keeps its own default.
     */
    public PointGraphic() {
        getColor().setAuto(true);
    }

    public JSONObject addGraphicConfig(JSONObject json, ThemeType themeType) {
        JSONObject pointJson = new JSONObject();
        // The colour depends on the shape: PYRAMID3 and PYRAMID4 use the gradient start and end
        // colours, and the other shapes use the single colour. When the colour in use is on auto,
        // no colour keys are written.
        if (getPointType().twoColors() && !getGradientColor().isAuto()) {
            BigScreenJSONHelper.putGraphicColors(pointJson, getGradientColor().getStartColor(), getGradientColor().getEndColor());
        } else if (!getPointType().twoColors() && !getColor().isAuto()) {
            if (getPointType() == PointType.DIAMOND_PYRAMID) {
                // The diamond pyramid pairs its colour with a number, 2.5 under the BLUE theme and
                // 2.8 under any other theme.
                BigScreenJSONHelper.putGraphicColors(pointJson, new TwoTuple<Double, Color>(themeType == ThemeType.BLUE ? 2.5 : 2.8, getColor().getColor()));
            } else {
                BigScreenJSONHelper.putGraphicColors(pointJson, getColor().getColor());
            }
        }
        pointJson.put("type", getPointType().getStringType())
                .put("markerScale", getRadiusScale())
                .put("lightCircles", isBottomCircles());
        getLabel().addLabelConfig(pointJson);
        // Keyed by the shape string, for example pyramid4, so only the current shape's entry is
        // written, with the label settings inside it.
        json.put(getPointType().getStringType(), pointJson);
        return json;
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            // The label arrives as its own tag; the gradient colour arrives inside the
            // gradientColor wrapper tag that writeXML writes.
            if (reader.getTagName().equals("GeoLandLabel")) {
                setLabel((GeoLandLabel) reader.readXMLObject(new GeoLandLabel()));
            } else if(tagName.equals("gradientColor")) {
                getGradientColor().readXML(reader);
            }
        } else if (reader.isAttr()) {
            // Saved by ordinal; PointType.parse maps any unknown ordinal to PYRAMID3.
            setPointType(PointType.parse(reader.getAttrAsInt("type", 0)));
            setBottomCircles(reader.getAttrAsBoolean("bottomCircles", true));
            setRadiusScale(reader.getAttrAsDouble("radiusScale", 1.0d));
            // The single colour's attributes share the PointGraphic tag with the scalars.
            getColor().readXML(reader);
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG)
                .attr("type", getPointType().ordinal())
                .attr("bottomCircles", isBottomCircles())
                .attr("radiusScale", getRadiusScale());
        getColor().writeXML(writer);
        // The gradient colour's attributes go on a separate gradientColor tag, which readXML
        // matches by name.
        writer.startTAG("gradientColor");
        getGradientColor().writeXML(writer);
        writer.end();
        if (getLabel() != null) {
            getLabel().writeXML(writer);
        }
        writer.end();
    }

    @Override
    public PointGraphic clone() throws CloneNotSupportedException {
        PointGraphic clone = (PointGraphic) super.clone();
        clone.setGradientColor(getGradientColor().clone());
        clone.setColor(getColor().clone());
        // the shallow copy shares the point type holder, give the clone its own
        clone.pointType = new PreviewAttr4DataChange<>(getPointType());
        clone.setPointType(getPointType());
        clone.setLabel(getLabel().clone());
        clone.setBottomCircles(isBottomCircles());
        clone.setRadiusScale(getRadiusScale());
        return clone;
    }

    @Override
    public int hashCode() {
        // Hashes the point type value rather than its holder, and equals compares it the same way.
        return AssistUtils.hashCode(getGradientColor(), getColor(), getPointType(), getLabel(), isBottomCircles(), getRadiusScale());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof PointGraphic
                && AssistUtils.equals(getGradientColor(), ((PointGraphic) obj).getGradientColor())
                && AssistUtils.equals(getColor(), ((PointGraphic) obj).getColor())
                && AssistUtils.equals(getPointType(), ((PointGraphic) obj).getPointType())
                && AssistUtils.equals(getLabel(), ((PointGraphic) obj).getLabel())
                && AssistUtils.equals(isBottomCircles(), ((PointGraphic) obj).isBottomCircles())
                && AssistUtils.equals(getRadiusScale(), ((PointGraphic) obj).getRadiusScale());
    }

    @Override
    public JSONObject completeAttributeConfig(UGeoLandScene uGeoLandScene, Object cloneObj) {
        // Reads the theme from the scene's style, so the scene must have a style set.
        return ExtendedHelper.addDeepJSON(addGraphicConfig(new JSONObject(), uGeoLandScene.getStyle().getThemeType()), KeyCst.MARKER_STYLE);
    }
}
