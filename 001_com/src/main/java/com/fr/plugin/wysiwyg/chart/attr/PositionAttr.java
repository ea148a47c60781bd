/*
 * Holds where an element is placed: an alignment, or, when customPosition is set, a floating
 * position given by two coordinates x and y. Unlike the child-node readers nearby, it keeps
 * everything as attributes of its own PositionAttr tag, so readXML acts only when the reader is
 * positioned on attributes. Equality, hashing and cloning all cover the same four fields.
 */
package com.fr.plugin.wysiwyg.chart.attr;

import com.fr.plugin.wysiwyg.chart.type.Align;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

public class PositionAttr implements XMLable {
    public static final String XML_TAG = "PositionAttr";

    /**
     * Defaults to RIGHT for new objects, but reading XML without an align attribute parses an
     * empty string instead.
     */
    private Align align = Align.RIGHT;
    private boolean customPosition = false;
    private double floatPercentX;
    private double floatPercentY;

    public Align getAlign() {
        return align;
    }

    public void setAlign(Align align) {
        this.align = align;
    }

    public boolean isCustomPosition() {
        return customPosition;
    }

    public void setCustomPosition(boolean customPosition) {
        this.customPosition = customPosition;
    }

    public double getFloatPercentX() {
        return floatPercentX;
    }

    public void setFloatPercentX(double floatPercentX) {
        this.floatPercentX = floatPercentX;
    }

    public double getFloatPercentY() {
        return floatPercentY;
    }

    public void setFloatPercentY(double floatPercentY) {
        this.floatPercentY = floatPercentY;
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            // A missing align attribute is parsed from "", which matches writeXML writing "" for a
            // null align.
            this.setAlign(Align.parse(reader.getAttrAsString("align", "")));
            this.setCustomPosition(reader.getAttrAsBoolean("customPos", false));
            this.setFloatPercentX(reader.getAttrAsDouble("x", 0));
            this.setFloatPercentY(reader.getAttrAsDouble("y", 0));
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        // A null align is written as an empty string so the attribute is always present.
        writer.attr("align", this.getAlign() == null ? "" : this.getAlign().getString())
                .attr("customPos", this.isCustomPosition()).attr("x", this.getFloatPercentX())
                .attr("y", this.getFloatPercentY());
        writer.end();
    }

    public boolean equals(Object o) {
        return o instanceof PositionAttr && AssistUtils.equals(((PositionAttr) o).getAlign(), this.getAlign())
                && AssistUtils.equals(((PositionAttr) o).isCustomPosition(), this.isCustomPosition())
                && AssistUtils.equals(((PositionAttr) o).getFloatPercentX(), this.getFloatPercentX())
                && AssistUtils.equals(((PositionAttr) o).getFloatPercentY(), this.getFloatPercentY());
    }

    public int hashCode() {
        return AssistUtils.hashCode(this.getAlign(), this.isCustomPosition(), this.getFloatPercentX(), this.getFloatPercentY());
    }

    public PositionAttr clone() throws CloneNotSupportedException {
        // Builds a new instance and copies the four fields by hand instead of calling super.clone.
        PositionAttr result = new PositionAttr();
        result.setAlign(this.getAlign());
        result.setCustomPosition(this.isCustomPosition());
        result.setFloatPercentX(this.getFloatPercentX());
        result.setFloatPercentY(this.getFloatPercentY());
        return result;
    }

}
