/*
 * Describes one series of a 3D bar chart: a bevel size added on top of the ItemStyle attributes.
 * writeXML puts the bevel size and the inherited attributes on a single attr element inside
 * Bar3DSeries, and readXML reads them back from that element. addJSON starts from the series JSON
 * built by createSeriesJSON and adds the bevel and bar sizes.
 */
package com.fr.plugin.wysiwyg.chart.attr;

import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

/**
 * 3D条形图的一个系列属性
 */
public class Bar3DSeries extends ItemStyle implements XMLable {
    public static final String XML = "Bar3DSeries";
    private double bevelSize = 0;

    public double getBevelSize() {
        return bevelSize;
    }

    public void setBevelSize(double bevelSize) {
        this.bevelSize = bevelSize;
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (ComparatorUtils.equals("attr", tagName)) {
                // A missing bevelSize reads as 0. readAttr then reads the inherited attributes
                // from the same attr tag, so it must match what writeAttr puts on that tag.
                this.setBevelSize(reader.getAttrAsDouble("bevelSize", 0));
                this.readAttr(reader);
            }
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML);
        writer.startTAG("attr").attr("bevelSize", getBevelSize());
        // The inherited attributes go onto the still-open attr tag before both tags are closed in
        // the reverse order they were opened.
        writeAttr(writer);
        writer.end();
        writer.end();
    }

    public boolean equals(Object obj) {
        // Bevel sizes are compared first, and then the inherited style is compared through the
        // parent's equals.
        return obj instanceof Bar3DSeries &&
                ComparatorUtils.equals(this.getBevelSize(), ((Bar3DSeries) obj).getBevelSize()) &&
                super.equals(obj);
    }

    protected String type() {
        return "bar3D";
    }

    @Override
    public Bar3DSeries clone() throws CloneNotSupportedException {
        Bar3DSeries series = (Bar3DSeries) super.clone();
        series.setBevelSize(this.getBevelSize());
        return series;
    }

    public JSONObject addJSON(JSONObject chartJSON, JSONArray dataV1) throws JSONException {
        JSONObject jo = this.createSeriesJSON(chartJSON, dataV1);
        // The stored bevel size is divided by 100 before output, so a stored 25 is sent as 0.25.
        jo.put("bevelSize", this.getBevelSize() / 100);
        // The bar size is always 0.3, whatever the series settings are.
        jo.put("barSize", 0.3);
        return jo;
    }
}
