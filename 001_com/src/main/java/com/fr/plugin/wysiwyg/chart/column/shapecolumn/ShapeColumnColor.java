/*
 * Holds the fill settings for a shape column series condition: either one solid color or a
 * two-stop custom gradient, chosen by customGradient. addAttributeConfig turns the active mode
 * into front-end JSON. readXML and writeXML persist the settings in a ShapeColumnColor element
 * that wraps a ShapeColumnAttr element. equals, hashCode and clone all cover the same four fields,
 * so a clone compares equal to its source.
 */
package com.fr.plugin.wysiwyg.chart.column.shapecolumn;

import com.fr.base.BaseUtils;
import com.fr.base.BaseXMLUtils;
import com.fr.chart.ChartWebParaProvider;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.AssistUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class ShapeColumnColor extends AbstractSeriesCondition {
    public static final String XML_TAG = "ShapeColumnColor";
    /**
     * Selects the mode: when true, addAttributeConfig and writeXML use only startColor and
     * endColor; otherwise they use only color.
     */
    private boolean customGradient = false;
    /**
     * The default solid color has alpha 0, so it is fully transparent until it is set.
     */
    private Color color = new Color(255, 255, 255, 0);
    private Color startColor = new Color(143, 125, 255);
    private Color endColor = new Color(83, 231, 255);

    public boolean isCustomGradient() {
        return customGradient;
    }

    public void setCustomGradient(boolean customGradient) {
        this.customGradient = customGradient;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Color getStartColor() {
        return startColor;
    }

    public void setStartColor(Color startColor) {
        this.startColor = startColor;
    }

    public Color getEndColor() {
        return endColor;
    }

    public void setEndColor(Color endColor) {
        this.endColor = endColor;
    }


    @Override
    public void addAttributeConfig(ChartWebParaProvider para, JSONObject jo) throws JSONException {
        // gradualStyle is always written, as "custom" or "normal", so the receiver can tell which
        // of the two keys below to expect.
        jo.put("gradualStyle", isCustomGradient() ? "custom" : "normal");

        if (isCustomGradient()) {
            // The gradient is sent as a two-element array in start, end order, with each color
            // converted together with its alpha.
            JSONArray gradientArr = JSONArray.create();
            gradientArr.put(StableUtils.javaColor2JSColorWithAlpha(getStartColor()));
            gradientArr.put(StableUtils.javaColor2JSColorWithAlpha(getEndColor()));
            jo.put("gradualColors", gradientArr);
        } else {
            jo.put("color", StableUtils.javaColor2JSColorWithAlpha(getColor()));
        }
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            // Only the ShapeColumnAttr child is handled; other child tags and the outer element's
            // attributes are ignored.
            if ("ShapeColumnAttr".equals(reader.getTagName())) {
                setCustomGradient(reader.getAttrAsBoolean("customGradient", false));
                // Pairs each color key with a color and hands the map to
                // compatibleReadMultiFineColor. The result is read back by the same three keys,
                // which match the names writeXML uses.
                Map<String, Color> defaultColorMap = new HashMap<String, Color>();
                defaultColorMap.put("color", Color.gray);
                defaultColorMap.put("startColor", Color.WHITE);
                defaultColorMap.put("endColor", Color.BLACK);

                Map<String, Color> resultMap = BaseXMLUtils.compatibleReadMultiFineColor(reader, defaultColorMap);
                setColor(resultMap.get("color"));
                setStartColor(resultMap.get("startColor"));
                setEndColor(resultMap.get("endColor"));

            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writer.startTAG("ShapeColumnAttr");
        writer.attr("customGradient", isCustomGradient());
        // Only the colors of the active mode are written; the inactive ones are not saved.
        if (customGradient) {
            BaseXMLUtils.writeFineColor(writer, getStartColor(), "startColor");
            BaseXMLUtils.writeFineColor(writer, getEndColor(), "endColor");
        } else {
            BaseXMLUtils.writeFineColor(writer, getColor(), "color");
        }
        // Closes ShapeColumnAttr and then the outer ShapeColumnColor element; the two end calls
        // must match the two startTAG calls.
        writer.end();
        writer.end();
    }

    @Override
    public boolean equals(Object obj) {
        // Colors are compared with BaseUtils.colorEquals rather than Color.equals, and the
        // gradient flag is compared last.
        return obj instanceof ShapeColumnColor
                && BaseUtils.colorEquals(((ShapeColumnColor) obj).getColor(), this.getColor())
                && BaseUtils.colorEquals(((ShapeColumnColor) obj).getStartColor(), this.getStartColor())
                && BaseUtils.colorEquals(((ShapeColumnColor) obj).getEndColor(), this.getEndColor())
                && AssistUtils.equals(((ShapeColumnColor) obj).isCustomGradient(), this.isCustomGradient());
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(getColor(), getStartColor(), getEndColor(), isCustomGradient());
    }

    @Override
    public ShapeColumnColor clone() throws CloneNotSupportedException {
        // Builds a fresh instance and copies each color through BaseUtils.colorClone instead of
        // calling super.clone.
        ShapeColumnColor shapeColumnColor = new ShapeColumnColor();
        shapeColumnColor.setColor(BaseUtils.colorClone(this.getColor()));
        shapeColumnColor.setStartColor(BaseUtils.colorClone(this.getStartColor()));
        shapeColumnColor.setEndColor(BaseUtils.colorClone(this.getEndColor()));
        shapeColumnColor.setCustomGradient(this.isCustomGradient());
        return shapeColumnColor;
    }

}
