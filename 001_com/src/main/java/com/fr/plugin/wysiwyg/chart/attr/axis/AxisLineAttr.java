/*
 * Holds the drawing style of an axis line: width step, color, arrowhead, and whether major and
 * minor tick marks are drawn. Every setting is an attribute of a single AxisLineAttr element. The
 * width is stored as the numeric width of its LineWidthType, and the color is read and written
 * through ColorCompatibleUtils. equals, hashCode and clone cover the same five fields, with color
 * compared and copied through BaseUtils helpers rather than Color methods.
 */
package com.fr.plugin.wysiwyg.chart.attr.axis;

import com.fr.base.BaseUtils;
import com.fr.plugin.wysiwyg.chart.type.LineWidthType;
import com.fr.plugin.wysiwyg.chart.utils.ColorCompatibleUtils;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;

/**
 * 坐标轴线条属性
 */
public class AxisLineAttr implements XMLable {
    public static final String XML_TAG = "AxisLineAttr";
    /**
     * The width is kept as a LineWidthType, and only its numeric width reaches the XML.
     */
    private LineWidthType lineWidthType = LineWidthType.LINE_THIN;
    private boolean hasArrow = false;
    private Color color = new Color(0xd6d7da);
    private boolean mainTickEnabled = false;
    private boolean subTickEnabled = false;

    /**
     * 构造函数
     */
    public AxisLineAttr() {

    }

    public LineWidthType getLineWidthType() {
        return lineWidthType;
    }

    public void setLineWidthType(LineWidthType lineWidthType) {
        this.lineWidthType = lineWidthType;
    }

    public boolean isHasArrow() {
        return hasArrow;
    }

    public void setHasArrow(boolean hasArrow) {
        this.hasArrow = hasArrow;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public boolean isMainTickEnabled() {
        return mainTickEnabled;
    }

    public void setMainTickEnabled(boolean mainTickEnabled) {
        this.mainTickEnabled = mainTickEnabled;
    }

    public boolean isSubTickEnabled() {
        return subTickEnabled;
    }

    public void setSubTickEnabled(boolean subTickEnabled) {
        this.subTickEnabled = subTickEnabled;
    }

    /**
     * 读xml
     *
     * @param reader 读取xml
     */
    public void readXML(XMLableReader reader) {
        // Every attribute has a fallback, so an element lacking some of them still loads. A
        // missing color falls back to Color.gray, not to the value the field starts with.
        if (reader.isAttr()) {
            this.setMainTickEnabled(reader.getAttrAsBoolean("mainTick", false));
            this.setSubTickEnabled(reader.getAttrAsBoolean("subTick", false));
            this.setHasArrow(reader.getAttrAsBoolean("arrow", false));
            // The stored int goes through LineWidthType.parse. A missing width reads as 1 and is
            // parsed from that number.
            this.setLineWidthType(LineWidthType.parse(reader.getAttrAsInt("width", 1)));
            this.setColor(ColorCompatibleUtils.readFineColor(reader, "color", Color.gray));
        }
    }

    /**
     * 写xml
     *
     * @param writer 输出xml
     */
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writer.attr("mainTick", isMainTickEnabled())
                .attr("subTick", isSubTickEnabled())
                .attr("width", getLineWidthType().getWidth())
                .attr("arrow", isHasArrow());
        // The color is written under the attribute name color, the same name readXML passes to
        // readFineColor.
        ColorCompatibleUtils.writeFineColor(writer, this.getColor(), "color");
        writer.end();
    }

    @Override
    public boolean equals(Object o) {
        // Color is compared with BaseUtils.colorEquals rather than Color.equals. The other four
        // fields use AssistUtils.equals.
        return o instanceof AxisLineAttr
                && AssistUtils.equals(((AxisLineAttr) o).isMainTickEnabled(), this.isMainTickEnabled())
                && AssistUtils.equals(((AxisLineAttr) o).getLineWidthType(), this.getLineWidthType())
                && AssistUtils.equals(((AxisLineAttr) o).isHasArrow(), this.isHasArrow())
                && BaseUtils.colorEquals(((AxisLineAttr) o).getColor(), this.getColor())
                && AssistUtils.equals(((AxisLineAttr) o).isSubTickEnabled(), this.isSubTickEnabled());
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(
                new Object[]{
                        isMainTickEnabled(),
                        isSubTickEnabled(),
                        getLineWidthType(),
                        isHasArrow(),
                        getColor()

                });
    }

    public AxisLineAttr clone() throws CloneNotSupportedException {
        // Builds a new instance instead of calling super.clone, so the declared exception never
        // arises. The color is copied with BaseUtils.colorClone, while the LineWidthType reference
        // is shared.
        AxisLineAttr axisLine = new AxisLineAttr();

        axisLine.setMainTickEnabled(this.isMainTickEnabled());
        axisLine.setSubTickEnabled(this.isSubTickEnabled());
        axisLine.setLineWidthType(this.getLineWidthType());
        axisLine.setColor(BaseUtils.colorClone(this.getColor()));
        axisLine.setHasArrow(this.isHasArrow());

        return axisLine;
    }

}
