/*
 * Describes one drawn line as a line type plus a color, defaulting to a solid, light-gray line. It
 * stores itself as a single LineAttr element: writeXML writes the lineType and color attributes
 * and readXML reads them back. equals, hashCode and clone all work on exactly these two fields.
 */
package com.fr.plugin.wysiwyg.chart.attr.line;

import com.fr.base.BaseUtils;
import com.fr.plugin.wysiwyg.chart.type.CompatibleLineType;
import com.fr.plugin.wysiwyg.chart.utils.ColorCompatibleUtils;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;

public class LineAttr implements XMLable {
    private static final Color DEFAULT_MAIN_GRID_COLOR = new Color(196, 196, 196); // 浅灰
    private CompatibleLineType lineType = CompatibleLineType.SOLID;


    private Color color = DEFAULT_MAIN_GRID_COLOR;

    public static final String XML_TAG = "LineAttr";

    public CompatibleLineType getLineType() {
        return lineType;
    }

    public void setLineType(CompatibleLineType lineType) {
        this.lineType = lineType;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public LineAttr(){}

    @Override
    public void readXML(XMLableReader reader) {
        // Only attribute events are handled; child-node events pass through without changing
        // either field.
        if (reader.isAttr()) {
            setLineType(CompatibleLineType.parse(reader.getAttrAsString("lineType", "")));
            // A stored element without a color attribute reads as black, not as the light-gray
            // default that a new instance starts with.
            setColor(ColorCompatibleUtils.readFineColor(reader,"color",Color.BLACK));
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writer.attr("lineType",getLineType().getStringType());
        ColorCompatibleUtils.writeFineColor(writer,getColor(),"color");
        writer.end();
    }

    public boolean equals(Object o) {
        return o instanceof LineAttr
                && AssistUtils.equals(((LineAttr)o).getLineType(), getLineType())
                && BaseUtils.colorEquals(((LineAttr)o).getColor(), getColor());
    }

    public int hashCode() {
        return AssistUtils.hashCode(getLineType(),getColor());
    }

    /**
     * Builds a fresh instance instead of calling super.clone, so it never actually throws. The
     * color is passed through BaseUtils.colorClone, while the line type object is reused as is.
     */
    public LineAttr clone() throws CloneNotSupportedException {
        LineAttr money = new LineAttr();
        money.setLineType(getLineType());
        money.setColor(BaseUtils.colorClone(getColor()));
        return money;
    }
}
