/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.base;

import com.fr.json.JSONObject;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.Objects;

/**
 * A label written as custom HTML: a formatter script text, an optional size and whether the
 * label is drawn as HTML.
 */
public class VanChartHtmlLabel implements XMLable {

    public static final String XML_TAG = "HtmlLabel";

    private String customText = "";
    private boolean useHtml;
    private String width = "";
    private String height = "";

    public String getCustomText() {
        return customText;
    }

    public void setCustomText(String customText) {
        this.customText = customText;
    }

    public boolean isUseHtml() {
        return useHtml;
    }

    public void setUseHtml(boolean useHtml) {
        this.useHtml = useHtml;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    /** Puts formatter, useHtml and (when set) the size into the object. */
    public void addToJSONObject(JSONObject js) {
        js.put("formatter", customText);
        js.put("useHtml", useHtml);
        if (width != null && !width.isEmpty()) {
            js.put("labelWidth", width);
        }
        if (height != null && !height.isEmpty()) {
            js.put("labelHeight", height);
        }
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            return;
        }
        if ("Attr".equals(reader.getTagName())) {
            customText = reader.getAttrAsString("customText", "");
            useHtml = reader.getAttrAsBoolean("useHtml", false);
            width = reader.getAttrAsString("width", "");
            height = reader.getAttrAsString("height", "");
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writer.startTAG("Attr").attr("customText", customText).attr("useHtml", useHtml)
                .attr("width", width).attr("height", height).end();
        writer.end();
    }

    @Override
    public VanChartHtmlLabel clone() throws CloneNotSupportedException {
        return (VanChartHtmlLabel) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof VanChartHtmlLabel)) {
            return false;
        }
        VanChartHtmlLabel other = (VanChartHtmlLabel) o;
        return useHtml == other.useHtml && Objects.equals(customText, other.customText)
                && Objects.equals(width, other.width) && Objects.equals(height, other.height);
    }

    @Override
    public int hashCode() {
        return Objects.hash(customText, useHtml, width, height);
    }
}
