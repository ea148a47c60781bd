/*
 * Holds one text font together with the auto/custom switch inherited from AbstractAutoCustom, and
 * keeps both in XML. By default the font is plain, size 9 and white, and the one-argument
 * constructor only changes the font name. writeXML nests the parent's attributes in a
 * textFontAutoCustom element, followed by an FRFont element. readXML is handed each child node in
 * turn and restores the same two pieces.
 */
package com.fr.plugin.wysiwyg.chart.attr;

import com.fr.base.BaseXMLUtils;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRFont;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.awt.Font;

/**
 * 字体
 */
public class AutoCustomTextFont extends AbstractAutoCustom {
    public static final String XML = "AutoCustomTextFont";
    private FRFont textStyle = FRFont.getInstance("Adelle Basic", Font.PLAIN, 9f, Color.white);

    public AutoCustomTextFont() {
    }

    public AutoCustomTextFont(String fontName) {
        this.textStyle = FRFont.getInstance(fontName, Font.PLAIN, 9f, Color.white);
    }

    public FRFont getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(FRFont textStyle) {
        this.textStyle = textStyle;
    }

    @Override
    public void readXML(XMLableReader reader) {
        // Only child nodes carry data, and tags other than the two below are ignored, so unknown
        // content leaves the current values in place.
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (ComparatorUtils.equals(tagName, "FRFont")) {
                this.setTextStyle(BaseXMLUtils.readFRFont(reader));

            } else if (ComparatorUtils.equals(tagName, "textFontAutoCustom")) {
                // A missing auto attribute reads as false, which selects the custom font.
                this.setAuto(reader.getAttrAsBoolean("auto", false));
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML);
        writer.startTAG("textFontAutoCustom");
        // The parent writes its attributes into the still-open textFontAutoCustom tag, which is
        // where readXML looks for the auto attribute.
        super.writeXML(writer);
        writer.end();
        BaseXMLUtils.writeFRFont(writer, this.getTextStyle());
        writer.end();
    }

    @Override
    public AutoCustomTextFont clone() throws CloneNotSupportedException {
        AutoCustomTextFont customTextFont = (AutoCustomTextFont) super.clone();
        // The font reference copied by super.clone is replaced with a clone of the font. This line
        // throws if the font was set to null.
        customTextFont.setTextStyle((FRFont) this.getTextStyle().clone());
        return customTextFont;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof AutoCustomTextFont
                && super.equals(obj)
                && ComparatorUtils.equals(this.getTextStyle(), ((AutoCustomTextFont) obj).getTextStyle());
    }
}
