/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.base.format;

import com.fr.base.CoreDecimalFormat;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Objects;

/**
 * One item of a tooltip or label: whether it is shown and the format of its value. Written as
 * an element named by getXmlTag with an optional Format child.
 */
public abstract class AttrTooltipFormat implements XMLable {

    private boolean enable;
    private Format format;

    public AttrTooltipFormat() {
        this(false);
    }

    public AttrTooltipFormat(boolean enable) {
        this(enable, null);
    }

    public AttrTooltipFormat(boolean enable, Format format) {
        this.enable = enable;
        this.format = format;
    }

    public abstract String getFormatJSONKey();

    public abstract String getFormatterText();

    public abstract String getJs();

    public abstract String getXmlTag();

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public Format getFormat() {
        return format;
    }

    public void setFormat(Format format) {
        this.format = format;
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (!reader.isChildNode() || !getXmlTag().equals(reader.getTagName())) {
            return;
        }
        enable = reader.getAttrAsBoolean("enable", enable);
        reader.readXMLObject(new XMLReadable() {
            @Override
            public void readXML(XMLableReader child) {
                if (child.isChildNode() && "Format".equals(child.getTagName())) {
                    format = readFormat(child.getAttrAsString("class", ""), child.getAttrAsString("pattern", null));
                }
            }
        });
    }

    private static Format readFormat(String type, String pattern) {
        if (pattern == null) {
            return null;
        }
        if ("date".equals(type)) {
            return new SimpleDateFormat(pattern);
        }
        if ("decimal".equals(type)) {
            return new DecimalFormat(pattern);
        }
        return new CoreDecimalFormat(new DecimalFormat(pattern), pattern);
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(getXmlTag()).attr("enable", enable);
        if (format instanceof CoreDecimalFormat) {
            writer.startTAG("Format").attr("class", "core").attr("pattern", ((CoreDecimalFormat) format).toPattern()).end();
        } else if (format instanceof DecimalFormat) {
            writer.startTAG("Format").attr("class", "decimal").attr("pattern", ((DecimalFormat) format).toPattern()).end();
        } else if (format instanceof SimpleDateFormat) {
            writer.startTAG("Format").attr("class", "date").attr("pattern", ((SimpleDateFormat) format).toPattern()).end();
        }
        writer.end();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        AttrTooltipFormat result = (AttrTooltipFormat) super.clone();
        if (format != null) {
            result.format = (Format) format.clone();
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        AttrTooltipFormat other = (AttrTooltipFormat) o;
        return enable == other.enable && Objects.equals(format, other.format);
    }

    @Override
    public int hashCode() {
        return Objects.hash(enable, format);
    }
}
