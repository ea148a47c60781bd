/*
 * Holds the display settings of a chart graphic and moves them between memory, XML and a JSON
 * object. These settings are a time unit, two theme colours, a font scale and colour, an index
 * flag, and title and value fonts. writeXML emits an EGraphics element holding an Attr child, then
 * optional title and value children that each wrap a font. readXML is called once per child node
 * and dispatches on those same tag names, so both methods must keep their tag names in step.
 * equals and hashCode cover the same eight properties, and clone rebuilds a copy through the
 * setters.
 */
package com.fr.plugin.wysiwyg.chart.attr;

import com.fr.base.BaseUtils;
import com.fr.base.BaseXMLUtils;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.ToJSONUtils;
import com.fr.plugin.wysiwyg.chart.type.TimeUnit;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class EGraphics implements XMLable {

    public static final String XML = "EGraphics";

    private TimeUnit timeUnit = TimeUnit.SECOND;
    /**
     * Both theme colours default to the same colour, and readXML seeds its colour map with these
     * values, so change the defaults in both places together.
     */
    private Color themeColorFirst = new Color(0, 252, 252);
    private Color themeColorSecond = new Color(0, 252, 252);
    private double fontScale = 1;
    private Color fontColor = Color.WHITE;
    private boolean showIndex = true;
    /**
     * These default fonts stay in place when the XML has no title or value child, or when that
     * child holds no AutoCustomTextFont tag.
     */
    private AutoCustomTextFont titleFont = new AutoCustomTextFont("Microsoft YaHei");
    private AutoCustomTextFont valueFont = new AutoCustomTextFont("Microsoft YaHei");

    public EGraphics() {

    }

    public EGraphics(Color themeColorFirst) {
        this();
        this.themeColorFirst = themeColorFirst;
    }

    public EGraphics(Color themeColorFirst, Color themeColorSecond) {
        this();
        this.themeColorFirst = themeColorFirst;
        this.themeColorSecond = themeColorSecond;
    }

    public TimeUnit getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(TimeUnit timeUnit) {
        this.timeUnit = timeUnit;
    }

    public Color getThemeColorFirst() {
        return themeColorFirst;
    }

    public void setThemeColorFirst(Color themeColorFirst) {
        this.themeColorFirst = themeColorFirst;
    }

    public Color getThemeColorSecond() {
        return themeColorSecond;
    }

    public void setThemeColorSecond(Color themeColorSecond) {
        this.themeColorSecond = themeColorSecond;
    }

    public double getFontScale() {
        return fontScale;
    }

    public void setFontScale(double fontScale) {
        this.fontScale = fontScale;
    }

    public Color getFontColor() {
        return fontColor;
    }

    public void setFontColor(Color fontColor) {
        this.fontColor = fontColor;
    }

    public boolean isShowIndex() {
        return showIndex;
    }

    public void setShowIndex(boolean showIndex) {
        this.showIndex = showIndex;
    }

    public AutoCustomTextFont getTitleFont() {
        return titleFont;
    }

    public void setTitleFont(AutoCustomTextFont titleFont) {
        this.titleFont = titleFont;
    }

    public AutoCustomTextFont getValueFont() {
        return valueFont;
    }

    public void setValueFont(AutoCustomTextFont valueFont) {
        this.valueFont = valueFont;
    }

    @Override
    public void readXML(XMLableReader reader) {
        // The reader calls this for each node; only child nodes are handled, and unknown tag names
        // fall through to the default branch and change nothing.
        if (reader.isChildNode()) {
            switch (reader.getTagName()) {
                case "title":
                    // The anonymous reader looks inside the title element for an
                    // AutoCustomTextFont tag and reads it into a new font. Any other tag inside is
                    // ignored.
                    reader.readXMLObject(new XMLReadable() {
                        public void readXML(XMLableReader reader) {
                            if (ComparatorUtils.equals("AutoCustomTextFont", reader.getTagName())) {
                                setTitleFont((AutoCustomTextFont) reader.readXMLObject(new AutoCustomTextFont()));
                            }
                        }
                    });
                    break;
                case "value":
                    reader.readXMLObject(new XMLReadable() {
                        public void readXML(XMLableReader reader) {
                            if (ComparatorUtils.equals("AutoCustomTextFont", reader.getTagName())) {
                                setValueFont((AutoCustomTextFont) reader.readXMLObject(new AutoCustomTextFont()));
                            }
                        }
                    });
                    break;
                case "Attr": {
                    // Missing attributes fall back to fontScale 1 and showIndex true. A missing
                    // timeUnit passes an empty string to TimeUnit.parse.
                    setTimeUnit(TimeUnit.parse(reader.getAttrAsString("timeUnit", "")));
                    setFontScale(reader.getAttrAsDouble("fontScale", 1));
                    setShowIndex(reader.getAttrAsBoolean("showIndex", true));
                    // The keys match the names writeXML passes to writeFineColor. The seeded map
                    // goes to compatibleReadMultiFineColor, and its returned map supplies all
                    // three colours.
                    Map<String, Color> map = new HashMap<>();
                    map.put("themeColorFirst", new Color(0, 252, 252));
                    map.put("themeColorSecond", new Color(0, 252, 252));
                    map.put("fontColor", Color.WHITE);
                    map = BaseXMLUtils.compatibleReadMultiFineColor(reader, map);
                    setThemeColorFirst(map.get("themeColorFirst"));
                    setThemeColorSecond(map.get("themeColorSecond"));
                    setFontColor(map.get("fontColor"));
                }
                break;
                default:
                    break;
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        // Output shape: EGraphics > Attr (attributes plus three colours), then title > font and
        // value > font.
        writer.startTAG(XML);
        writer.startTAG("Attr").
                attr("timeUnit", getTimeUnit().getStringType()).
                attr("fontScale", fontScale).
                attr("showIndex", showIndex)
        ;
        // The colours are written before Attr is closed, so they sit inside Attr, which is where
        // readXML reads them.
        BaseXMLUtils.writeFineColor(writer, getThemeColorFirst(), "themeColorFirst");
        BaseXMLUtils.writeFineColor(writer, getThemeColorSecond(), "themeColorSecond");
        BaseXMLUtils.writeFineColor(writer, fontColor, "fontColor");
        // This closes Attr. The second end() below closes the outer EGraphics element.
        writer.end();
        writeFont(writer, getTitleFont(), "title");
        writeFont(writer, getValueFont(), "value");
        writer.end();
    }

    /**
     * A null font writes no wrapper tag at all, so a later read keeps the default font for that
     * slot.
     */
    private void writeFont(XMLPrintWriter writer, AutoCustomTextFont font, String tag) {
        if(font!=null) {
            writer.startTAG(tag);
            font.writeXML(writer);
            writer.end();
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Colours are compared with BaseUtils.colorEquals and every other property with
        // AssistUtils.equals; all eight must match.
        return obj instanceof EGraphics &&
                AssistUtils.equals(this.getTitleFont(), ((EGraphics) obj).getTitleFont()) &&
                AssistUtils.equals(this.getValueFont(), ((EGraphics) obj).getValueFont()) &&
                AssistUtils.equals(this.getTimeUnit(), ((EGraphics) obj).getTimeUnit()) &&
                BaseUtils.colorEquals(this.getThemeColorFirst(), ((EGraphics) obj).getThemeColorFirst()) &&
                BaseUtils.colorEquals(this.getThemeColorSecond(), ((EGraphics) obj).getThemeColorSecond()) &&
                AssistUtils.equals(this.getFontScale(), ((EGraphics) obj).getFontScale()) &&
                BaseUtils.colorEquals(this.getFontColor(), ((EGraphics) obj).getFontColor()) &&
                AssistUtils.equals(this.isShowIndex(), ((EGraphics) obj).isShowIndex());
    }

    @Override
    public int hashCode() {
        // Hashes the same eight values that equals compares, so equal objects get equal hashes.
        return AssistUtils.hashCode(getTimeUnit(), getThemeColorFirst(), getThemeColorSecond(),
                getTitleFont(), getValueFont(), getFontScale(), getFontColor(), isShowIndex());
    }

    @Override
    public EGraphics clone() throws CloneNotSupportedException {
        // The new instance starts with the field defaults, and each setter below then overwrites
        // one of them.
        EGraphics cloned = new EGraphics();
        cloned.setTimeUnit(this.getTimeUnit());
        cloned.setThemeColorFirst(BaseUtils.colorClone(this.getThemeColorFirst()));
        cloned.setThemeColorSecond(BaseUtils.colorClone(this.getThemeColorSecond()));
        cloned.setFontScale(this.getFontScale());
        cloned.setFontColor(BaseUtils.colorClone(this.getFontColor()));
        cloned.setShowIndex(this.isShowIndex());
        // A null source font is not copied, so the clone keeps the default font its constructor
        // created.
        if (this.getTitleFont() != null) {
            cloned.setTitleFont(this.getTitleFont().clone());
        }
        if (this.getValueFont() != null) {
            cloned.setValueFont(this.getValueFont().clone());
        }
        return cloned;
    }

    /**
     * Writes only three keys: formatter from the time unit's string form, and both theme colours
     * as colour strings.
     */
    public void addJSON(JSONObject jo) throws JSONException {
        jo.put("formatter", this.getTimeUnit().getStringType()).
                put("themeColorFirst", ToJSONUtils.getStringColor(this.getThemeColorFirst())).
                put("themeColorSecond", ToJSONUtils.getStringColor(this.getThemeColorSecond()));
    }
}
