/*
 * Holds the look of a grouped map chart: which map subtype and point graphic to draw, a theme
 * color for each of point, column, area and line, and an opacity. It serializes to a
 * GroupMapGraphic tag with a single Attr child, and readXML reads that Attr child back using the
 * same attribute and color key names. equals and hashCode cover the same seven fields, and clone
 * replaces each color so the copy can be changed without touching the source.
 */
package com.fr.plugin.wysiwyg.chart.attr;

import com.fr.base.BaseUtils;
import com.fr.base.BaseXMLUtils;
import com.fr.general.ComparatorUtils;
import com.fr.plugin.wysiwyg.chart.type.GraphicType;
import com.fr.plugin.wysiwyg.chart.type.GroupMapSubType;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 图表样式配置
 */
public class GroupMapGraphic implements XMLable {
    public static final String XML = "GroupMapGraphic";
    private GroupMapSubType groupMapSubType = GroupMapSubType.POINT;
    private GraphicType pointGraphicType = GraphicType.RING;
    /**
     * All four theme colors start at one RGB value; each is stored in XML under its own field
     * name.
     */
    private Color pointMapThemeColor = new Color(0, 252, 252);
    private Color columnMapThemeColor = new Color(0, 252, 252);
    private Color areaMapThemeColor = new Color(0, 252, 252);
    private Color lineMapThemeColor = new Color(0, 252, 252);
    /**
     * A plain factor written and read unchanged; both this field and readXML default to 1.
     */
    private double opacity = 1.0D;

    public GroupMapSubType getGroupMapSubType() {
        return groupMapSubType;
    }

    public void setGroupMapSubType(GroupMapSubType groupMapSubType) {
        this.groupMapSubType = groupMapSubType;
    }

    public GraphicType getPointGraphicType() {
        return pointGraphicType;
    }

    public void setPointGraphicType(GraphicType pointGraphicType) {
        this.pointGraphicType = pointGraphicType;
    }

    public Color getPointMapThemeColor() {
        return pointMapThemeColor;
    }

    public void setPointMapThemeColor(Color pointMapThemeColor) {
        this.pointMapThemeColor = pointMapThemeColor;
    }

    public Color getColumnMapThemeColor() {
        return columnMapThemeColor;
    }

    public void setColumnMapThemeColor(Color columnMapThemeColor) {
        this.columnMapThemeColor = columnMapThemeColor;
    }

    public Color getAreaMapThemeColor() {
        return areaMapThemeColor;
    }

    public void setAreaMapThemeColor(Color areaMapThemeColor) {
        this.areaMapThemeColor = areaMapThemeColor;
    }

    public Color getLineMapThemeColor() {
        return lineMapThemeColor;
    }

    public void setLineMapThemeColor(Color lineMapThemeColor) {
        this.lineMapThemeColor = lineMapThemeColor;
    }

    public double getOpacity() {
        return opacity;
    }

    public void setOpacity(double opacity) {
        this.opacity = opacity;
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            // Only the Attr child is read; any other child tag is ignored.
            if (ComparatorUtils.equals("Attr", reader.getTagName())) {
                // When the subtype or graphic attribute is absent, an empty string is passed to
                // parse.
                this.setGroupMapSubType(GroupMapSubType.parse(reader.getAttrAsString(("groupMapSubType"), "")));
                this.setPointGraphicType(GraphicType.parse(reader.getAttrAsString("pointGraphicType", "")));
                this.setOpacity(reader.getAttrAsDouble("opacity", 1));
                // The map is seeded with each color's default under the key writeXML uses, then
                // handed to compatibleReadMultiFineColor; the setters below read from the map it
                // returns, so the key strings here, in writeXML and in these lookups must stay
                // identical.
                Map<String, Color> colorMap = new HashMap<>();
                colorMap.put("pointMapThemeColor", new Color(0, 252, 252));
                colorMap.put("columnMapThemeColor", new Color(0, 252, 252));
                colorMap.put("areaMapThemeColor", new Color(0, 252, 252));
                colorMap.put("lineMapThemeColor", new Color(0, 252, 252));
                colorMap = BaseXMLUtils.compatibleReadMultiFineColor(reader, colorMap);
                this.setPointMapThemeColor(colorMap.get("pointMapThemeColor"));
                this.setColumnMapThemeColor(colorMap.get("columnMapThemeColor"));
                this.setAreaMapThemeColor(colorMap.get("areaMapThemeColor"));
                this.setLineMapThemeColor(colorMap.get("lineMapThemeColor"));
            }
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML);
        // Enum values are written through getMapType and getGraphicType, the string forms that
        // readXML later passes to parse.
        writer.startTAG("Attr")
                .attr("groupMapSubType",this.getGroupMapSubType().getMapType())
                .attr("pointGraphicType",this.getPointGraphicType().getGraphicType())
                .attr("opacity",this.getOpacity());
        // Colors are written after the Attr attributes, while Attr is still open, because readXML
        // looks for them at that node.
        BaseXMLUtils.writeFineColor(writer, this.getPointMapThemeColor(), "pointMapThemeColor");
        BaseXMLUtils.writeFineColor(writer, this.getColumnMapThemeColor(), "columnMapThemeColor");
        BaseXMLUtils.writeFineColor(writer, this.getAreaMapThemeColor(), "areaMapThemeColor");
        BaseXMLUtils.writeFineColor(writer, this.getLineMapThemeColor(), "lineMapThemeColor");
        // Closes Attr and then GroupMapGraphic.
        writer.end().end();
    }

    /**
     * Colors compare through BaseUtils.colorEquals and opacity through exact double ==, so 0.5 and
     * 0.50000001 count as different.
     */
    public boolean equals(Object obj) {
        // Equality is decided by the field values alone.
        return obj instanceof GroupMapGraphic &&
                AssistUtils.equals(this.groupMapSubType, ((GroupMapGraphic)obj).getGroupMapSubType()) &&
                AssistUtils.equals(this.pointGraphicType, ((GroupMapGraphic)obj).getPointGraphicType()) &&
                BaseUtils.colorEquals(this.pointMapThemeColor, ((GroupMapGraphic)obj).getPointMapThemeColor()) &&
                BaseUtils.colorEquals(this.columnMapThemeColor, ((GroupMapGraphic)obj).getColumnMapThemeColor()) &&
                BaseUtils.colorEquals(this.areaMapThemeColor, ((GroupMapGraphic)obj).getAreaMapThemeColor()) &&
                BaseUtils.colorEquals(this.lineMapThemeColor, ((GroupMapGraphic)obj).getLineMapThemeColor()) &&
                this.opacity == ((GroupMapGraphic)obj).getOpacity();
    }

    public int hashCode() {
        // The hash is built from the same fields that equals compares.
        return AssistUtils.hashCode(new Object[]{this.groupMapSubType, this.pointGraphicType, this.pointMapThemeColor, this.columnMapThemeColor, this.areaMapThemeColor, this.lineMapThemeColor, this.opacity});
    }

    @Override
    public GroupMapGraphic clone() throws CloneNotSupportedException {
        // super.clone gives a shallow copy; enum fields are shared as they are, while each color
        // is replaced with the result of BaseUtils.colorClone.
        GroupMapGraphic groupMapGraphic = (GroupMapGraphic) super.clone();

        groupMapGraphic.setGroupMapSubType(this.getGroupMapSubType());
        groupMapGraphic.setPointGraphicType(this.getPointGraphicType());

        groupMapGraphic.setPointMapThemeColor(BaseUtils.colorClone(this.getPointMapThemeColor()));
        groupMapGraphic.setColumnMapThemeColor(BaseUtils.colorClone(this.getColumnMapThemeColor()));
        groupMapGraphic.setAreaMapThemeColor(BaseUtils.colorClone(this.getAreaMapThemeColor()));
        groupMapGraphic.setLineMapThemeColor(BaseUtils.colorClone(this.getLineMapThemeColor()));

        groupMapGraphic.setOpacity(this.getOpacity());
        return groupMapGraphic;
    }
}
