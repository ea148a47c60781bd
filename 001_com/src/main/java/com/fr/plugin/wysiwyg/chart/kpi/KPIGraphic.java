/*
 * Holds the display settings of a KPI graphic (piecewise color ranges, a number format, a theme
 * color, and title, name and value fonts) and moves them between XML, copies and chart JSON.
 * writeXML wraps every setting in one KPIGraphic tag. readXML handles one child node per call and
 * picks the setting by tag name. addJSON takes the ranges from getAreaColorList and turns them
 * into parallel value and color arrays, then adds the formatter, the theme color and any font not
 * left on auto. When the piecewise config's use type is 0, the ranges come from the minimum and
 * maximum of the data rather than from the stored list.
 */
package com.fr.plugin.wysiwyg.chart.kpi;

import com.fr.base.BaseUtils;
import com.fr.base.BaseXMLUtils;
import com.fr.base.Utils;
import com.fr.chart.base.AreaColor;
import com.fr.chart.base.ChartBaseUtils;
import com.fr.chart.chartglyph.MapHotAreaColor;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRFont;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.ToJSONUtils;
import com.fr.plugin.wysiwyg.chart.BigScreenJSONHelper;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomTextFont;
import com.fr.stable.AssistUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;

public class KPIGraphic implements XMLable {
    public static final String XML = "KPIGraphic";

    /**
     * writeXML, clone and getAreaColorList call methods on this object without a null check, so a
     * setter must not replace it with null.
     */
    private MapHotAreaColor piecewiseConfig = new MapHotAreaColor(3);
    /**
     * May be null: writeXML and clone then skip it, and addJSON passes null straight to format2JS.
     */
    private Format format;
    /**
     * When null, writeXML omits the kpiGraphicAttr tag, and readXML sets it to null when
     * themeColor cannot be read.
     */
    private Color color = new Color(0, 252, 252);
    /**
     * addJSON calls isAuto on all three fonts without a null check, so they must be non-null
     * before JSON output, even though writeXML and clone allow null.
     */
    private AutoCustomTextFont titleFont = new AutoCustomTextFont("Microsoft YaHei");
    private AutoCustomTextFont nameFont = new AutoCustomTextFont("Microsoft YaHei");
    private AutoCustomTextFont valueFont = new AutoCustomTextFont("Microsoft YaHei");

    public MapHotAreaColor getPiecewiseConfig() {
        return piecewiseConfig;
    }

    public void setPiecewiseConfig(MapHotAreaColor piecewiseConfig) {
        this.piecewiseConfig = piecewiseConfig;
    }

    public Format getFormat() {
        return format;
    }

    public void setFormat(Format format) {
        this.format = format;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public AutoCustomTextFont getTitleFont() {
        return titleFont;
    }

    public void setTitleFont(AutoCustomTextFont titleFont) {
        this.titleFont = titleFont;
    }

    public AutoCustomTextFont getNameFont() {
        return nameFont;
    }

    public void setNameFont(AutoCustomTextFont nameFont) {
        this.nameFont = nameFont;
    }

    public AutoCustomTextFont getValueFont() {
        return valueFont;
    }

    public void setValueFont(AutoCustomTextFont valueFont) {
        this.valueFont = valueFont;
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        // Children are written as the theme attribute, piecewise config, optional format, then the
        // three font wrappers; readXML picks each by tag name, so it does not depend on this
        // order.
        writer.startTAG(XML);
        if (getColor() != null) {
            writer.startTAG("kpiGraphicAttr");
            BaseXMLUtils.writeFineColor(writer, getColor(), "themeColor");
            writer.end();
        }
        getPiecewiseConfig().writeXML(writer);
        if (getFormat() != null) {
            BaseXMLUtils.writeFormat(writer, getFormat());
        }
        writeFont(writer, getTitleFont(), "title");
        writeFont(writer, getNameFont(), "name");
        writeFont(writer, getValueFont(), "value");
        writer.end();
    }

    /**
     * The wrapper tag tells readXML which of the three fonts an AutoCustomTextFont belongs to; a
     * null font writes nothing, so reading keeps that field's default.
     */
    private void writeFont(XMLPrintWriter writer, AutoCustomTextFont font, String tag) {
        if (font != null) {
            writer.startTAG(tag);
            font.writeXML(writer);
            writer.end();
        }
    }

    @Override
    public void readXML(XMLableReader reader) {
        // Only child nodes are handled, one per call, and any tag not listed below is ignored.
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            switch (tagName) {
                case "kpiGraphicAttr":
                    // The null default means a missing or unreadable themeColor clears the color,
                    // so the next writeXML leaves out kpiGraphicAttr.
                    color = BaseXMLUtils.compatibleReadFineColor(reader, "themeColor", null);
                    break;
                case "MapHotAreaColor":
                    this.setPiecewiseConfig((MapHotAreaColor) reader.readXMLObject(new MapHotAreaColor()));
                    break;
                case "Format":
                    this.setFormat(BaseXMLUtils.readFormat(reader));
                    break;
                case "title":
                    // Inside the wrapper, only an AutoCustomTextFont child replaces the font; if
                    // there is none, the current font stays.
                    reader.readXMLObject(new XMLReadable() {
                        @Override
                        public void readXML(XMLableReader reader) {
                            if (ComparatorUtils.equals("AutoCustomTextFont", reader.getTagName())) {
                                setTitleFont((AutoCustomTextFont) reader.readXMLObject(new AutoCustomTextFont()));
                            }
                        }
                    });
                    break;
                case "name":
                    reader.readXMLObject(new XMLReadable() {
                        @Override
                        public void readXML(XMLableReader reader) {
                            if (ComparatorUtils.equals("AutoCustomTextFont", reader.getTagName())) {
                                setNameFont((AutoCustomTextFont) reader.readXMLObject(new AutoCustomTextFont()));
                            }
                        }
                    });
                    break;
                case "value":
                    reader.readXMLObject(new XMLReadable() {
                        @Override
                        public void readXML(XMLableReader reader) {
                            if (ComparatorUtils.equals("AutoCustomTextFont", reader.getTagName())) {
                                setValueFont((AutoCustomTextFont) reader.readXMLObject(new AutoCustomTextFont()));
                            }
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public KPIGraphic clone() throws CloneNotSupportedException {
        // super.clone copies the fields shallowly, so a null member stays null, and each non-null
        // mutable member is then replaced by its own clone.
        KPIGraphic result = (KPIGraphic) super.clone();
        result.setPiecewiseConfig((MapHotAreaColor) this.getPiecewiseConfig().clone());
        if (getFormat() != null) {
            result.setFormat((Format) this.getFormat().clone());
        }
        if (getColor() != null) {
            result.setColor(BaseUtils.colorClone(this.getColor()));
        }
        if (getTitleFont() != null) {
            result.setTitleFont(this.getTitleFont().clone());
        }
        if (getNameFont() != null) {
            result.setNameFont(this.getNameFont().clone());
        }
        if (getValueFont() != null) {
            result.setValueFont(this.getValueFont().clone());
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the same six fields that hashCode mixes, with color going through colorEquals,
        // so equal objects give equal hashes.
        return obj instanceof KPIGraphic
                && AssistUtils.equals(this.getTitleFont(), ((KPIGraphic) obj).getTitleFont())
                && AssistUtils.equals(this.getNameFont(), ((KPIGraphic) obj).getNameFont())
                && AssistUtils.equals(this.getValueFont(), ((KPIGraphic) obj).getValueFont())
                && AssistUtils.equals(this.getPiecewiseConfig(), ((KPIGraphic) obj).getPiecewiseConfig())
                && AssistUtils.equals(this.getFormat(), ((KPIGraphic) obj).getFormat())
                && BaseUtils.colorEquals(this.getColor(), ((KPIGraphic) obj).getColor());
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(getPiecewiseConfig(), getFormat(), getColor(), getTitleFont(), getNameFont(), getValueFont());
    }

    /**
     * Needs at least one range: with an empty list the loop does nothing and get(0) below throws.
     */
    public void addJSON(KPIColumnFieldCollection dataConfig, JSONObject jsonObject) throws JSONException {
        List<AreaColor> areaColorList = this.getAreaColorList(dataConfig);
        JSONArray values = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
        JSONArray colors = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
        // Walk the ranges from last to first so the lower bounds come out ascending; the top bound is appended last.
        for (int i = areaColorList.size() - 1; i >= 0; i--) {
            values.put(BigScreenJSONHelper.getMinValueFromAreaColor(areaColorList.get(i)));
            colors.put(ToJSONUtils.getStringColor(areaColorList.get(i).getAreaColor()));
        }
        // The highest range's upper bound closes the values: for ranges 60–100, 30–60, 0–30 the
        // values become [0, 30, 60, 100] with three colors, one for each gap, so values always has
        // one more entry than colors.
        values.put(BigScreenJSONHelper.getMaxValueFromAreaColor(areaColorList.get(0)));
        JSONObject valueColor = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        valueColor.put("colors", colors);
        valueColor.put("values", values);
        jsonObject.put("valueColor", valueColor);
        jsonObject.put("formatter", ChartBaseUtils.format2JS(this.getFormat()));
        jsonObject.put("themeColor", ToJSONUtils.getStringColor(this.getColor()));

        // A font in auto mode adds none of its three keys to the JSON.
        if (!this.getTitleFont().isAuto()) {
            this.addFont("titleFontFamily", "titleFontSize", "titleFontColor", jsonObject, this.getTitleFont().getTextStyle());
        }
        if (!this.getNameFont().isAuto()) {
            this.addFont("nameFontFamily", "nameFontSize", "nameFontColor", jsonObject, this.getNameFont().getTextStyle());
        }
        if (!this.getValueFont().isAuto()) {
            this.addFont("valueFontFamily", "valueFontSize", "valueFontColor", jsonObject, this.getValueFont().getTextStyle());
        }
    }

    private void addFont(String familyKey, String sizeKey, String colorKey, JSONObject jsonObject, FRFont frFont) {
        // The color keeps its alpha, and the chained puts need put to return the same JSONObject.
        jsonObject.put(familyKey, frFont.getName()).put(sizeKey, frFont.getSize()).put(colorKey, StableUtils.javaColor2JSColorWithAlpha(frFont.getForeground()));
    }

    /**
     * Use type 0 builds three ranges between two fixed colors, spanning the data's own extremes;
     * any other type returns the list stored in the piecewise config.
     */
    public List<AreaColor> getAreaColorList(KPIColumnFieldCollection dataConfig) {
        List<AreaColor> areaColorList = new ArrayList<AreaColor>();
        if (this.getPiecewiseConfig().getUseType() == 0) {
            // These starting values make the first numeric entry replace both bounds: for the
            // values 5, "x", 12 the non-numeric entry is skipped, so min is 5 and max is 12. If no
            // entry is numeric, the extreme starting values are passed on unchanged.
            double min = Double.MAX_VALUE;
            double max = -Double.MAX_VALUE;
            List<Object> tempValue = dataConfig.getValue().getValues();
            for (int i = 0, len = tempValue.size(); i < len; i++) {
                Number tempNumber = Utils.objectToNumber(tempValue.get(i), true);
                if (tempNumber != null) {
                    double temp = tempNumber.doubleValue();
                    min = Math.min(min, temp);
                    max = Math.max(max, temp);
                }
            }
            // Note that max is passed before min; the helper adds the ranges to areaColorList in
            // place.
            BigScreenJSONHelper.getColorArrayWithTwoColor(new Color(0x4d, 0xff, 0xa4), new Color(255, 255, 255), max, min, 3, areaColorList);
        } else {
            areaColorList = this.getPiecewiseConfig().getAreaColorList();
        }
        return areaColorList;
    }
}
