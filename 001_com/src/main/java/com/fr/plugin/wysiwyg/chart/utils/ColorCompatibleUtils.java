/*
 * Writes and reads a color as three XML attributes: the RGB value under the given tag, and hor and
 * ver values under that tag plus those suffixes.
 */
package com.fr.plugin.wysiwyg.chart.utils;

import com.fr.base.FineColor;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;

public class ColorCompatibleUtils {

    public static void writeFineColor(XMLPrintWriter writer, Color color, String startTag) {
        if (color == null) {
            return;
        }
        // A plain Color is wrapped in a FineColor, so its hor and ver come from that constructor;
        // with the tag color, the attributes are color, colorhor and colorver.
        FineColor fineColor = color instanceof FineColor ? (FineColor) color : new FineColor(color);
        writer.attr(startTag, fineColor.getColor().getRGB());
        writer.attr(startTag + "hor", fineColor.getHor());
        writer.attr(startTag + "ver", fineColor.getVer());
    }

    public static Color readFineColor(XMLableReader reader, String startTag, Color defaultColor) {
        FineColor fineColor = new FineColor(defaultColor);
        fineColor.setColor(reader.getAttrAsColor(startTag, defaultColor));
        // Missing hor or ver attributes read as -1, and the color falls back to defaultColor; null
        // is returned when that still leaves no color.
        fineColor.setHor(reader.getAttrAsInt(startTag + "hor", -1));
        fineColor.setVer(reader.getAttrAsInt(startTag + "ver", -1));
        if (fineColor.getColor() == null) {
            return null;
        }
        return fineColor;
    }
}
