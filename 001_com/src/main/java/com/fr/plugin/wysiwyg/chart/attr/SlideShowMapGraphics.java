/*
 * Holds the point-graphic settings of a slide-show map chart (shape, size, opacity and theme
 * color) and moves them between saved XML, a JSON fragment for drawing, and independent copies.
 * writeXML wraps one attr element inside a SlideShowMapGraphics element. readXML picks those
 * values back up when the reader reaches that attr child, so the two tag names must stay in step.
 * equals and hashCode cover the same four fields, and clone copies each one through the setters.
 */
package com.fr.plugin.wysiwyg.chart.attr;

import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.chart.type.Shape;
import com.fr.stable.AssistUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;

/**
 * 轮播地图图形属性设置
 */
public class SlideShowMapGraphics implements XMLable {
    public static final String XML = "SlideShowMapGraphics";

    private Shape shape = Shape.BAR3D;
    /**
     * graphicsSize, opacity and themeColor start at the same values readXML falls back to, so an
     * attr element missing one of those attributes gives the same value as a new instance.
     */
    private double graphicsSize = 5;
    /**
     * Opacity is kept as a percentage in the 0 to 100 style. addJSON scales it to a fraction.
     */
    private double opacity = 100d;
    private Color themeColor = new Color(0xfffc);

    public SlideShowMapGraphics() {
    }

    public Shape getShape() {
        return shape;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    public double getGraphicsSize() {
        return graphicsSize;
    }

    public void setGraphicsSize(double graphicsSize) {
        this.graphicsSize = graphicsSize;
    }

    public double getOpacity() {
        return opacity;
    }

    public void setOpacity(double opacity) {
        this.opacity = opacity;
    }

    public Color getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(Color themeColor) {
        this.themeColor = themeColor;
    }

    public void readXML(XMLableReader reader) {
        // Acts only on a child element named attr, in lower case. Any other node is ignored and
        // leaves the current values untouched.
        if(reader.isChildNode() && ComparatorUtils.equals("attr", reader.getTagName())){
            setShape(Shape.parse(reader.getAttrAsString("shape", "")));
            setGraphicsSize(reader.getAttrAsDouble("graphicsSize", 5));
            setOpacity(reader.getAttrAsDouble("opacity", 100));
            setThemeColor(reader.getAttrAsColor("themeColor", new Color(0xfffc)));
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML);
        // The color is stored as its packed RGB int, which readXML turns back into a Color through
        // getAttrAsColor.
        writer.startTAG("attr")
                .attr("shape", getShape().getStringType())
                .attr("graphicsSize", getGraphicsSize())
                .attr("opacity", getOpacity())
                .attr("themeColor", getThemeColor().getRGB());
        writer.end();
        writer.end();
    }

    public boolean equals(Object obj) {
        return obj instanceof SlideShowMapGraphics
                && AssistUtils.equals(this.getThemeColor(), ((SlideShowMapGraphics) obj).getThemeColor())
                && AssistUtils.equals(this.getShape(), ((SlideShowMapGraphics) obj).getShape())
                && AssistUtils.equals(this.getGraphicsSize(), ((SlideShowMapGraphics) obj).getGraphicsSize())
                && AssistUtils.equals(this.getOpacity(), ((SlideShowMapGraphics) obj).getOpacity());
    }

    public int hashCode() {
        return AssistUtils.hashCode(this.getShape(),
                this.getGraphicsSize(),
                this.getOpacity(),
                this.getThemeColor());
    }

    @Override
    public SlideShowMapGraphics clone() throws CloneNotSupportedException {
        // Builds a fresh instance instead of calling super.clone, so the declared exception is
        // never thrown. The Shape and Color references are shared with the source.
        SlideShowMapGraphics s = new SlideShowMapGraphics();
        s.setShape(getShape());
        s.setGraphicsSize(getGraphicsSize());
        s.setOpacity(getOpacity());
        s.setThemeColor(getThemeColor());
        return s;
    }

    /**
     * Writes into the caller's object rather than a nested one. Opacity 100 becomes 1.0 and 40
     * becomes 0.4, and the color goes out as a CSS color string.
     */
    public void addJSON(JSONObject jo) throws JSONException {
        jo.put("type", this.getShape().getStringType())
                .put("size", this.getGraphicsSize())
                .put("opacity", this.getOpacity() * 0.01)
                .put("color", StableUtils.javaColorToCSSColor(this.getThemeColor()));
    }
}
