package com.fr.plugin.wysiwyg.chart.u3d.geoland.attr;

import com.fr.json.JSONArray;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * A point or angle triple of the 3D scene camera. It is sent to the page as the array [x, y, z],
 * the form in which the page reports the camera back, and kept in the template as a tag with x,
 * y and z attributes.
 */
public class XYZBean implements Cloneable {
    private double x;
    private double y;
    private double z;

    public XYZBean() {
    }

    public XYZBean(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getZ() {
        return z;
    }

    public void setZ(double z) {
        this.z = z;
    }

    public JSONArray addAttributeConfig() {
        JSONArray array = new JSONArray();
        // The order x, y, z is the order the page reads and reports the camera in.
        array.add(x);
        array.add(y);
        array.add(z);
        return array;
    }

    /**
     * Reads the x, y and z attributes of the current tag; a missing one keeps its value.
     */
    public void readXML(XMLableReader reader) {
        // The current value is the default, so a missing attribute keeps it.
        this.x = reader.getAttrAsDouble("x", this.x);
        this.y = reader.getAttrAsDouble("y", this.y);
        this.z = reader.getAttrAsDouble("z", this.z);
    }

    public void writeXML(String tagName, XMLPrintWriter writer) {
        writer.startTAG(tagName)
                .attr("x", x)
                .attr("y", y)
                .attr("z", z)
                .end();
    }

    @Override
    public boolean equals(Object o) {
        // Double.compare makes NaN equal to NaN and tells 0.0 from -0.0, unlike ==.
        return o instanceof XYZBean
                && Double.compare(x, ((XYZBean) o).x) == 0
                && Double.compare(y, ((XYZBean) o).y) == 0
                && Double.compare(z, ((XYZBean) o).z) == 0;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(x, y, z);
    }

    @Override
    public XYZBean clone() throws CloneNotSupportedException {
        // All fields are primitives, so the shallow copy shares nothing with this bean.
        return (XYZBean) super.clone();
    }
}
