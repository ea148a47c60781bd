/*
 * Describes a cylinder marker on the geographic land scene: a start-to-end gradient color, width
 * and height scale factors, a bottom glow flag and a label. addGraphicConfig turns these into a
 * "cylinder" JSON block and chooses the number paired with each gradient color by the scene's
 * theme. completeAttributeConfig reads that theme from the scene style and hands the block on
 * under "markerStyles". The scalars and the gradient are read from the CylinderGraphic tag's
 * attribute pass, while the label is a child element, so readXML handles the two kinds of node
 * separately.
 */
package com.fr.plugin.wysiwyg.chart.u3d.geoland.attr;

import com.fr.chartx.TwoTuple;
import com.fr.extended.chart.ExtendedHelper;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.chart.BigScreenJSONHelper;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomGradientColor;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandScene;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;

public class CylinderGraphic implements XMLable, PreviewAttrProvider {
    public static final String XML_TAG = "CylinderGraphic";

    /**
     * The gradient is emitted only when its auto flag is off. Its preset colors come from the
     * constructor.
     */
    private AutoCustomGradientColor gradientColor = new AutoCustomGradientColor();
    /**
     * Written to JSON as diameterScale. 1 is also the value readXML falls back to when the
     * attribute is absent.
     */
    private double widthScale = 1;
    /**
     * Written to JSON as heightScale, with the same fallback of 1 when reading.
     */
    private double heightScale = 1;
    // 柱面底部发光
    private boolean bottomCircles = true;
    private GeoLandLabel label = new GeoLandLabel();

    public AutoCustomGradientColor getGradientColor() {
        return gradientColor;
    }

    public void setGradientColor(AutoCustomGradientColor gradientColor) {
        this.gradientColor = gradientColor;
    }

    public double getWidthScale() {
        return widthScale;
    }

    public void setWidthScale(double widthScale) {
        this.widthScale = widthScale;
    }

    public double getHeightScale() {
        return heightScale;
    }

    public void setHeightScale(double heightScale) {
        this.heightScale = heightScale;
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
     * Presets a blue-to-purple gradient so that turning auto off has concrete colors to emit.
     */
    public CylinderGraphic() {
        getGradientColor().setStartColor(new Color(0.1098039F, 0.1921569F, 0.7490196F));
        getGradientColor().setEndColor(new Color(0.7490196F, 0.1176471F, 0.7490196F));
    }

    /**
     * Label keys are added first, then the gradient and the cylinder keys. The gradient is emitted
     * only when not on auto, and each color is paired with a number chosen by theme. Under
     * ThemeType.BLUE, the start and end colors get 1.979598 and 1.94680. Under any other theme,
     * including a null type, they get 1.037789 and 1.35757.
     */
    public JSONObject addGraphicConfig(JSONObject jsonObject, ThemeType type) {
        JSONObject jo = new JSONObject();
        getLabel().addLabelConfig(jo);
        if (!getGradientColor().isAuto()) {
            BigScreenJSONHelper.putGraphicColors(jo,
                    new TwoTuple<Double, Color>(type == ThemeType.BLUE ? 1.979598D : 1.037789D, getGradientColor().getStartColor()),
                    new TwoTuple<Double, Color>(type == ThemeType.BLUE ? 1.94680D : 1.35757D, getGradientColor().getEndColor()));
        }
        jo.put("type", "cylinder").put("heightScale", getHeightScale())
                .put("diameterScale", getWidthScale())
                .put("lightCircles", isBottomCircles());
        jsonObject.put("cylinder", jo);
        return jsonObject;
    }

    @Override
    public void readXML(XMLableReader xmLableReader) {
        // Child nodes only ever supply the label. On the attribute pass, the scales and the bottom
        // flag fall back to the same defaults as the field initializers, and the gradient reads
        // itself from the same reader.
        if (xmLableReader.isChildNode()) {
            if (xmLableReader.getTagName().equals(GeoLandLabel.XML_TAG)) {
                setLabel((GeoLandLabel) xmLableReader.readXMLObject(new GeoLandLabel()));
            }
        } else if (xmLableReader.isAttr()) {
            setWidthScale(xmLableReader.getAttrAsDouble("widthScale", 1));
            setHeightScale(xmLableReader.getAttrAsDouble("heightScale", 1));
            setBottomCircles(xmLableReader.getAttrAsBoolean("bottomCircles", true));
            getGradientColor().readXML(xmLableReader);
        }
    }


    @Override
    public void writeXML(XMLPrintWriter xmlPrintWriter) {
        // The scalars are written as attributes of the opening tag, followed by the gradient and
        // then the label. readXML expects the label as a child node.
        xmlPrintWriter.startTAG(XML_TAG)
                .attr("bottomCircles", isBottomCircles())
                .attr("widthScale", getWidthScale())
                .attr("heightScale", getHeightScale());
        getGradientColor().writeXML(xmlPrintWriter);
        if (getLabel() != null) {
            getLabel().writeXML(xmlPrintWriter);
        }
        xmlPrintWriter.end();
    }

    @Override
    public CylinderGraphic clone() throws CloneNotSupportedException {
        // Object.clone already copies the primitive fields. The gradient and the label are
        // replaced by the results of their own clone() calls.
        CylinderGraphic clone = (CylinderGraphic) super.clone();
        clone.setGradientColor(getGradientColor().clone());
        clone.setLabel(getLabel().clone());
        clone.setBottomCircles(isBottomCircles());
        clone.setWidthScale(getWidthScale());
        clone.setHeightScale(getHeightScale());
        return clone;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(getGradientColor(), getLabel(), isBottomCircles(), getWidthScale(), getHeightScale());
    }


    @Override
    public boolean equals(Object obj) {
        return obj instanceof CylinderGraphic &&
                AssistUtils.equals(getGradientColor(), ((CylinderGraphic) obj).getGradientColor()) &&
                AssistUtils.equals(getLabel(), ((CylinderGraphic) obj).getLabel()) &&
                AssistUtils.equals(Boolean.valueOf(isBottomCircles()), Boolean.valueOf(((CylinderGraphic) obj).isBottomCircles())) &&
                AssistUtils.equals(getWidthScale(), ((CylinderGraphic) obj).getWidthScale()) &&
                AssistUtils.equals(getHeightScale(), ((CylinderGraphic) obj).getHeightScale());
    }

    @Override
    public JSONObject completeAttributeConfig(UGeoLandScene uGeoLandScene, Object location) {
        // Unlike the area marker, this method uses the scene: its style supplies the theme type
        // that picks the gradient numbers, so the scene and its style must be non-null.
        return ExtendedHelper.addDeepJSON(addGraphicConfig(new JSONObject(), uGeoLandScene.getStyle().getThemeType()), "markerStyles");
    }
}
