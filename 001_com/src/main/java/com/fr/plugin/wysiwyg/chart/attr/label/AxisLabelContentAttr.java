/*
 * Holds what an axis label shows. A flag selects custom HTML content, an optional java.text.Format
 * formats the values, and a VanChartHtmlLabel carries the HTML label. writeXML emits the flag as
 * an attribute and then the Format and HtmlLabel children through their own writers. readXML reads
 * the attribute and dispatches the Format and HtmlLabel child tags back into the fields.
 */
package com.fr.plugin.wysiwyg.chart.attr.label;

import com.fr.base.BaseXMLUtils;
import com.fr.plugin.chart.base.VanChartHtmlLabel;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.text.Format;

public class AxisLabelContentAttr implements XMLable {

    public static final String XML_TAG = "AxisLabelContentAttr";
    private boolean customHtml = false;
    /**
     * Null by default. While it stays null, no Format element is written and clone leaves the
     * copy's format null.
     */
    private Format format;
    private VanChartHtmlLabel htmlLabel = new VanChartHtmlLabel();

    public AxisLabelContentAttr() {

    }


    public boolean isCustomHtml() {
        return customHtml;
    }

    public void setCustomHtml(boolean customHtml) {
        this.customHtml = customHtml;
    }

    public Format getFormat() {
        return format;
    }

    public void setFormat(Format format) {
        this.format = format;
    }

    public VanChartHtmlLabel getHtmlLabel() {
        return htmlLabel;
    }

    public void setHtmlLabel(VanChartHtmlLabel htmlLabel) {
        this.htmlLabel = htmlLabel;
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            switch (tagName) {
                case "Format":
                    setFormat(BaseXMLUtils.readFormat(reader));
                    break;
                case "HtmlLabel":
                    // Reads into a new VanChartHtmlLabel and replaces the current label with it.
                    setHtmlLabel((VanChartHtmlLabel) reader.readXMLObject(new VanChartHtmlLabel()));
                    break;
                default:
                    break;
            }
        } else if (reader.isAttr()) {
            // A missing customHtml attribute reads as false.
            setCustomHtml(reader.getAttrAsBoolean("customHtml", false));
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writer.attr("customHtml", isCustomHtml());
        if (getFormat() != null) {
            BaseXMLUtils.writeFormat(writer, getFormat());
        }
        // writeXML tolerates a null htmlLabel, but clone calls clone on it directly, so cloning
        // requires a non-null label.
        if (getHtmlLabel() != null) {
            getHtmlLabel().writeXML(writer);
        }
        writer.end();
    }

    public boolean equals(Object o) {
        return o instanceof AxisLabelContentAttr
                && AssistUtils.equals(((AxisLabelContentAttr) o).isCustomHtml(), this.isCustomHtml())
                && AssistUtils.equals(((AxisLabelContentAttr) o).getFormat(), this.getFormat())
                && AssistUtils.equals(((AxisLabelContentAttr) o).getHtmlLabel(), this.getHtmlLabel());
    }

    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{
                this.isCustomHtml(), this.getFormat(), this.getHtmlLabel()
        });
    }

    public AxisLabelContentAttr clone() throws CloneNotSupportedException{
        AxisLabelContentAttr result = new AxisLabelContentAttr();
        result.setCustomHtml(this.isCustomHtml());
        // Format is copied with Object.clone and cast back, giving the copy its own Format
        // instance.
        if(this.getFormat() != null) {
            result.setFormat((Format)this.getFormat().clone());
        }
        result.setHtmlLabel((VanChartHtmlLabel) this.getHtmlLabel().clone());
        return result;
    }
}
