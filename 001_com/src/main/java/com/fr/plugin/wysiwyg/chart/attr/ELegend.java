/*
 * Describes a chart legend that shows a value range by colour, either as a continuous gradient or
 * as separate pieces. It turns that legend into XML and into a visualMap JSON object. It extends
 * GeneralInfo and calls that class's XML reading and writing, clone and equals first, and uses its
 * background and alpha for the JSON background colour. readXML is called once per child node and
 * reads the tags writeXML writes: an attr tag with visibility, type, layout and alignment, the
 * gradient and piece configs, an optional Format and a font. The min and max fields are set only
 * through setters and are used only by addJSON, as the range fallback.
 */
package com.fr.plugin.wysiwyg.chart.attr;

import com.fr.base.BaseXMLUtils;
import com.fr.base.background.ColorBackground;
import com.fr.base.chart.cross.FormulaProcessor;
import com.fr.chart.base.AreaColor;
import com.fr.chart.base.ChartBaseUtils;
import com.fr.chart.chartglyph.GeneralInfo;
import com.fr.chart.chartglyph.MapHotAreaColor;
import com.fr.extended.chart.ExtendedHelper;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRFont;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.ToJSONUtils;
import com.fr.plugin.chart.range.GradualIntervalConfig;
import com.fr.plugin.chart.range.MinAndMaxValue;
import com.fr.plugin.chart.range.glyph.GradualColorDist;
import com.fr.plugin.chart.type.LegendType;
import com.fr.plugin.wysiwyg.chart.type.Align;
import com.fr.plugin.wysiwyg.chart.type.Layout;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Font;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;

public class ELegend extends GeneralInfo {

    public static final String XML = "ELegend";
    private boolean visible = true;
    /**
     * The type selects the config addJSON uses: GRADUAL uses continuousConfig, and any other type
     * uses piecewiseConfig.
     */
    private LegendType type = LegendType.GRADUAL;

    private GradualIntervalConfig continuousConfig = new GradualIntervalConfig();
    private MapHotAreaColor piecewiseConfig = new MapHotAreaColor();
    /**
     * A null format gives gradient legends a default formatter and piece legends no formatter at
     * all.
     */
    private Format format;
    private Layout layout = Layout.VERTICAL;
    private Align horizontalAlign = Align.LEFT;
    private Align verticalAlign = Align.BOTTOM;

    private FRFont textStyle = FRFont.getInstance("Microsoft YaHei", Font.PLAIN, 11f);
    /**
     * These defaults of 0 and 200 are the range used when the active config supplies no bounds of
     * its own.
     */
    private double min = 0;
    private double max = 200;


    public void setMin(double min) {
        this.min = min;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public LegendType getType() {
        return type;
    }

    public void setType(LegendType type) {
        this.type = type;
    }

    public GradualIntervalConfig getContinuousConfig() {
        return continuousConfig;
    }

    public void setContinuousConfig(GradualIntervalConfig continuousConfig) {
        this.continuousConfig = continuousConfig;
    }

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

    public Layout getLayout() {
        return layout;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    public Align getHorizontalAlign() {
        return horizontalAlign;
    }

    public void setHorizontalAlign(Align horizontalAlign) {
        this.horizontalAlign = horizontalAlign;
    }

    public Align getVerticalAlign() {
        return verticalAlign;
    }

    public void setVerticalAlign(Align verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    public FRFont getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(FRFont textStyle) {
        this.textStyle = textStyle;
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            // GeneralInfo reads the same node first, so its own tags are handled before this class
            // checks the tag name.
            super.readXML(reader);
            String tagName = reader.getTagName();
            if (ComparatorUtils.equals(tagName, "FRFont")) {
                setTextStyle(BaseXMLUtils.readFRFont(reader));
            } else if (ComparatorUtils.equals("attr", tagName)) {
                // A missing visible attribute reads as false, even though the field itself starts
                // as true.
                setVisible(reader.getAttrAsBoolean("visible", false));
                setType(LegendType.parse(reader.getAttrAsString("type", "")));
                setLayout(Layout.parse(reader.getAttrAsString("layout", "")));
                setHorizontalAlign(Align.parse(reader.getAttrAsString("horizontalAlign", "")));
                setVerticalAlign(Align.parse(reader.getAttrAsString("verticalAlign", "")));
            } else if ("GradualIntervalConfig".equals(tagName)) {
                setContinuousConfig((GradualIntervalConfig) reader.readXMLObject(new GradualIntervalConfig()));
            } else if ("MapHotAreaColor".equals(tagName)) {
                setPiecewiseConfig((MapHotAreaColor) reader.readXMLObject(new MapHotAreaColor()));
            } else if(ComparatorUtils.equals(tagName, "Format")) {
                setFormat(BaseXMLUtils.readFormat(reader));
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML);
        super.writeXML(writer);
        // The attr tag is closed right away, so the configs, format and font are written as its
        // siblings inside ELegend.
        writer.startTAG("attr").
                attr("visible", isVisible()).
                attr("type", getType().getStringType()).
                attr("layout", getLayout().getStringType()).
                attr("horizontalAlign", getHorizontalAlign().getString()).
                attr("verticalAlign", getVerticalAlign().getString()).
                end();
        // Both configs are written whatever the type, so switching type later keeps the other
        // config's settings.
        getContinuousConfig().writeXML(writer);
        getPiecewiseConfig().writeXML(writer);
        // Format and font are optional here; readXML leaves the current value unchanged when the
        // tag is absent.
        if(getFormat() != null) {
            BaseXMLUtils.writeFormat(writer, getFormat());
        }
        if (getTextStyle() != null) {
            BaseXMLUtils.writeFRFont(writer, getTextStyle());
        }
        writer.end();
    }

    @Override
    public ELegend clone() throws CloneNotSupportedException {
        // Starts from GeneralInfo's clone, then sets the legend's own fields. The two configs, the
        // format and the font are cloned rather than shared.
        ELegend legend = (ELegend) super.clone();
        legend.setVisible(this.isVisible());
        legend.setType(this.getType());
        legend.setLayout(this.getLayout());
        legend.setHorizontalAlign(this.getHorizontalAlign());
        legend.setVerticalAlign(this.getVerticalAlign());
        legend.setContinuousConfig((GradualIntervalConfig) this.getContinuousConfig().clone());
        legend.setPiecewiseConfig((MapHotAreaColor) this.getPiecewiseConfig().clone());
        if (this.getFormat() != null) {
            legend.setFormat((Format) this.getFormat().clone());
        }
        legend.setTextStyle((FRFont) this.getTextStyle().clone());
        return legend;
    }

    @Override
    public boolean equals(Object obj) {
        // GeneralInfo's equality must hold first, and then each legend field below is compared
        // with ComparatorUtils.equals.
        return super.equals(obj) && obj instanceof ELegend &&
                ComparatorUtils.equals(isVisible(), ((ELegend) obj).isVisible()) &&
                ComparatorUtils.equals(getType(), ((ELegend) obj).getType()) &&
                ComparatorUtils.equals(getLayout(), ((ELegend) obj).getLayout()) &&
                ComparatorUtils.equals(getHorizontalAlign(), ((ELegend) obj).getHorizontalAlign()) &&
                ComparatorUtils.equals(getVerticalAlign(), ((ELegend) obj).getVerticalAlign()) &&
                ComparatorUtils.equals(getContinuousConfig(), ((ELegend) obj).getContinuousConfig()) &&
                ComparatorUtils.equals(getPiecewiseConfig(), ((ELegend) obj).getPiecewiseConfig()) &&
                ComparatorUtils.equals(getFormat(), ((ELegend) obj).getFormat()) &&
                ComparatorUtils.equals(getTextStyle(), ((ELegend) obj).getTextStyle());
    }

    /**
     * Uses a fresh empty object as inRange, so only the colours added below end up in it.
     */
    public void addJSON(JSONObject jo) throws JSONException {
        addJSON(jo, (JSONObject) JSONFactory.createJSON(JSON.OBJECT));
    }

    /**
     * Builds one visualMap object under jo. A caller-supplied inRange is stored under it, and the
     * gradient branch adds a color array to that inRange.
     */
    public void addJSON(JSONObject jo, JSONObject inRange) throws JSONException {
        //这里输出的json对象是visualMap的属性，不是legend的属性.
        JSONObject l = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        l.put("show", isVisible()).
                put("type", getType() == LegendType.GRADUAL ? "continuous" : "piecewise").
                put("orient", getLayout().getStringType()).
                put("left", getHorizontalAlign().getString()).
                put("top", getVerticalAlign().getString()).
                put("textStyle", ExtendedHelper.getCSSFontJSONWithPX(getTextStyle()));
        // Turns the GeneralInfo background colour and its alpha into an RGBA string.
        if (getBackground() != null) {
            l.put("backgroundColor", ToJSONUtils.getRGBAColorWithColorAndAlpha(((ColorBackground) getBackground()).getColor(), getAlpha()));
        }
        jo.put("visualMap", l);

        l.put("inRange", inRange);

        JSONArray pieceArr = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);

        if (this.getType() == LegendType.GRADUAL) {
            // The default formatter formats its first argument with the pattern '#.##' when
            // window.FR exists, and otherwise returns the value unchanged.
            l.put("formatter", getFormat() == null ? "function(){return window.FR ? FR.contentFormat(arguments[0], '#.##') : arguments[0]}" : ToJSONUtils.getFormatFunction(this.getFormat()));
            MinAndMaxValue minAndMaxValue = this.getContinuousConfig().getMinAndMaxValue();
            // Custom bounds win over the fields. For example, with custom min off and min 0, the
            // output min is 0; with custom max on and getMaxNum 500, the output max is 500.
            l.put("calculable", true).
                    put("min", minAndMaxValue.isCustomMin() ? minAndMaxValue.getMinNum() : min).
                    put("max", minAndMaxValue.isCustomMax() ? minAndMaxValue.getMaxNum() : max);

            // Each gradient stop's colour is added in list order, and the array becomes
            // inRange.color.
            for (GradualColorDist dist : this.getContinuousConfig().getGradualColorDistList()) {
                pieceArr.put(ToJSONUtils.getStringColor(dist.getColor()));
            }
            inRange.put("color", pieceArr);
        } else {
            if (getFormat() != null) {
                l.put("formatter", piecesLegendFormatFunction(this.getFormat()));
            }
            List<AreaColor> colorList = new ArrayList<AreaColor>();
            // useType 0 derives the pieces from the main colour, the area number and this legend's
            // min and max. Any other value uses the user-defined area list as it is.
            if (this.getPiecewiseConfig().getUseType() == 0) {
                MapHotAreaColor.getColorArrayFromMinAndMax(this.getPiecewiseConfig().getMainColor(), this.getPiecewiseConfig().getAreaNumber(), min, max, colorList);
            } else {
                colorList = this.getPiecewiseConfig().getAreaColorList();
            }
            for (AreaColor dist : colorList) {
                // Each piece's bounds are put in order, so an area with minNum 80 and maxNum 20 is
                // emitted as min 20, max 80.
                pieceArr.put(((JSONObject) JSONFactory.createJSON(JSON.OBJECT)).put("min", getMinValueFromAreaColor(dist)).
                        put("max", getMaxValueFromAreaColor(dist)).
                        put("color", ToJSONUtils.getStringColor(dist.getAreaColor())));
            }
            l.put("pieces", pieceArr);
        }
    }

    /**
     * The format is converted to JS once and inserted in both places. Without window.FR, the
     * values 10 and 20 produce "10-20".
     */
    private String piecesLegendFormatFunction(Format format) {
        String fmt = ChartBaseUtils.format2JS(format);
        return String.format("function(value, value2){return (window.FR ? FR.contentFormat(value, '%s') : value) + '-' + (window.FR ? FR.contentFormat(value2, '%s') : value2)}", fmt, fmt);
    }

    private double getMinValueFromAreaColor(AreaColor areaColor) {
        return Math.min(areaColor.getMinNum(), areaColor.getMaxNum());
    }

    private double getMaxValueFromAreaColor(AreaColor areaColor) {
        return Math.max(areaColor.getMinNum(), areaColor.getMaxNum());
    }

    /**
     * Passes the processor to both configs whatever the legend type, and skips any config that is
     * null.
     */
    public void dealFormula(FormulaProcessor formulaProcessor) {
        if (piecewiseConfig != null) {
            piecewiseConfig.dealFormula(formulaProcessor);
        }
        if (continuousConfig != null) {
            continuousConfig.dealFormula(formulaProcessor);
        }
    }
}
