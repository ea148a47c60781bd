/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base;

import com.fr.general.FRFont;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads and writes fonts, formats and (theme) colours as XML elements:
 * {@code <FRFont name style size foreground/>}, {@code <Format class pattern/>} and
 * {@code <TAG color hor ver/>}. Older files kept a colour as an attribute of its owner; the
 * compatible readers take either form.
 */
public class BaseXMLUtils {

    private BaseXMLUtils() {
    }

    public static void writeFRFont(XMLPrintWriter writer, FRFont font) {
        if (font == null) {
            return;
        }
        writer.startTAG("FRFont").attr("name", font.getName()).attr("style", font.getStyle())
                .attr("size", font.getSize2D()).attr("foreground", font.getForeground().getRGB()).end();
    }

    /** The font of the current (FRFont) element. */
    public static FRFont readFRFont(XMLableReader reader) {
        return FRFont.getInstance(reader.getAttrAsString("name", "SimSun"), reader.getAttrAsInt("style", 0),
                reader.getAttrAsFloat("size", 9), reader.getAttrAsColor("foreground", Color.BLACK));
    }

    public static void writeFormat(XMLPrintWriter writer, Format format) {
        String type;
        String pattern;
        if (format instanceof CoreDecimalFormat) {
            type = "core";
            pattern = ((CoreDecimalFormat) format).toPattern();
        } else if (format instanceof DecimalFormat) {
            type = "decimal";
            pattern = ((DecimalFormat) format).toPattern();
        } else if (format instanceof SimpleDateFormat) {
            type = "date";
            pattern = ((SimpleDateFormat) format).toPattern();
        } else {
            return;
        }
        writer.startTAG("Format").attr("class", type).attr("pattern", pattern).end();
    }

    /** The format of the current (Format) element; null when it names none. */
    public static Format readFormat(XMLableReader reader) {
        String pattern = reader.getAttrAsString("pattern", null);
        if (pattern == null) {
            return null;
        }
        String type = reader.getAttrAsString("class", "");
        if ("date".equals(type)) {
            return new SimpleDateFormat(pattern);
        }
        if ("decimal".equals(type)) {
            return new DecimalFormat(pattern);
        }
        return new CoreDecimalFormat(new DecimalFormat(pattern), pattern);
    }

    /** Writes the colour as a child element named by the tag, with its theme place when it has one. */
    public static void writeFineColor(XMLPrintWriter writer, Color color, String tag) {
        if (color == null) {
            return;
        }
        FineColor fineColor = color instanceof FineColor ? (FineColor) color : new FineColor(color);
        Color plain = fineColor.getColor() == null ? color : fineColor.getColor();
        writer.startTAG(tag).attr("color", plain.getRGB()).attr("hor", fineColor.getHor())
                .attr("ver", fineColor.getVer()).end();
    }

    /** The colour of the current element; the default when it has none. */
    public static Color readFineColor(XMLableReader reader, Color defaultColor) {
        Color color = reader.getAttrAsColor("color", null);
        if (color == null) {
            return defaultColor;
        }
        return new FineColor(reader.getAttrAsInt("hor", -1), reader.getAttrAsInt("ver", -1), color);
    }

    /**
     * The colour named by the tag: an attribute of the current element (older files) or a child
     * element of that name; the default when there is neither.
     */
    public static Color compatibleReadFineColor(XMLableReader reader, String tag, Color defaultColor) {
        Map<String, Color> defaults = new LinkedHashMap<String, Color>();
        defaults.put(tag, defaultColor);
        return compatibleReadMultiFineColor(reader, defaults).get(tag);
    }

    /** Like compatibleReadFineColor for several tags at once; the map holds the defaults. */
    public static Map<String, Color> compatibleReadMultiFineColor(XMLableReader reader, Map<String, Color> defaults) {
        final Map<String, Color> result = new LinkedHashMap<String, Color>(defaults);
        boolean allAsAttributes = true;
        for (String tag : defaults.keySet()) {
            Color old = reader.getAttrAsColor(tag, null);
            if (old != null) {
                result.put(tag, old);
            } else {
                allAsAttributes = false;
            }
        }
        if (!allAsAttributes) {
            reader.readXMLObject(new XMLReadable() {
                @Override
                public void readXML(XMLableReader child) {
                    if (child.isChildNode() && result.containsKey(child.getTagName())) {
                        result.put(child.getTagName(), readFineColor(child, result.get(child.getTagName())));
                    }
                }
            });
        }
        return result;
    }

    /** Reads the parameters written by StableXMLUtils.writeParameters from the reader at a Parameters element. */
    public static Parameter[] readParameters(XMLableReader reader) {
        final java.util.List<Parameter> list = new java.util.ArrayList<Parameter>();
        reader.readXMLObject(new XMLReadable() {
            public void readXML(XMLableReader r) {
                if (r.isChildNode() && "Parameter".equals(r.getTagName())) {
                    list.add(new Parameter(r.getAttrAsString("name", ""), r.getAttrAsString("value", "")));
                }
            }
        });
        return list.toArray(new Parameter[0]);
    }
}
