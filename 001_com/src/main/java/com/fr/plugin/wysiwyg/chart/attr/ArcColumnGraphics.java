/*
 * Settings for the flat arc-column graphic: a color mode, a gradient bar, a single match color,
 * the gap between columns and the inner-radius share. The constructor seeds a two-stop gradient
 * from (0, 87, 220) to (0, 252, 252), which addJSON reads when the mode is neither AUTO nor
 * DEFAULT. readXML acts only on child nodes: the Attr child fills the scalar fields, and every
 * child is also handed to the gradient bar. addJSON turns the percentage fields into fractions
 * before placing them in the JSON.
 */
package com.fr.plugin.wysiwyg.chart.attr;

import com.fr.base.BaseUtils;
import com.fr.base.BaseXMLUtils;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSON;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.ToJSONUtils;
import com.fr.plugin.chart.range.GradualIntervalConfig;
import com.fr.plugin.chart.range.glyph.GradualColorDist;
import com.fr.plugin.wysiwyg.chart.type.ColorType;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.util.ArrayList;

/**
 * 平面配置:圆柱图:平面柱形图形
 */
public class ArcColumnGraphics implements XMLable {

    /**
     * Tag name that writeXML opens around the element.
     */
    public static final String XML = "ArcColumnGraphics";

    /**
     * 颜色类型：默认匹配色？渐变色？
     */
    private ColorType colorType;

    /**
     * 渐变条
     */
    private GradualIntervalConfig gradientBar;

    /**
     * 匹配色
     */
    private Color matchColor;

    /**
     * 柱形间距
     */
    private double categoryGap;

    /**
     * 内径占比
     */
    private double innerRProportion;

    /**
     * Defaults are AUTO mode, a gap of 38 and an inner radius of 34; the last two are percentages
     * that addJSON scales by 0.01.
     */
    public ArcColumnGraphics() {
        this.colorType = ColorType.AUTO;
        this.gradientBar = new GradualIntervalConfig(new Color(0, 252, 252));
        this.matchColor = new Color(0,87,220);
        this.categoryGap = 38;
        this.innerRProportion = 34;

        // 渐变条
        this.getGradientBar().setDivStage(1.0);
        // Stops at positions 0 and 1 give the bar its start and end colors; addJSON reads index 0
        // as startColor and index 1 as endColor.
        ArrayList<GradualColorDist> gradualColorDistList = new ArrayList<>();
        gradualColorDistList.add(new GradualColorDist(0.0f, new Color(0,87,220)));
        gradualColorDistList.add(new GradualColorDist(1.0f, new Color(0, 252, 252)));
        this.getGradientBar().setGradualColorDistList(gradualColorDistList);
    }

    public ColorType getColorType() {
        return colorType;
    }

    public void setColorType(ColorType colorType) {
        this.colorType = colorType;
    }

    public GradualIntervalConfig getGradientBar() {
        return gradientBar;
    }

    public void setGradientBar(GradualIntervalConfig gradientBar) {
        this.gradientBar = gradientBar;
    }

    public Color getMatchColor() {
        return matchColor;
    }

    public void setMatchColor(Color matchColor) {
        this.matchColor = matchColor;
    }

    public double getCategoryGap() {
        return categoryGap;
    }

    public void setCategoryGap(double categoryGap) {
        this.categoryGap = categoryGap;
    }

    public double getInnerRProportion() {
        return innerRProportion;
    }

    public void setInnerRProportion(double innerRProportion) {
        this.innerRProportion = innerRProportion;
    }

    @Override
    public void readXML(XMLableReader reader) {
        // Only child nodes carry data. The Attr tag fills the scalar fields, and every child, Attr
        // included, is then also passed to gradientBar.readXML.
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (ComparatorUtils.equals("Attr", tagName)) {
                this.setColorType(ColorType.parse(reader.getAttrAsString("colorType", "")));
                // Missing attributes fall back to 38 and 34, as in the constructor; a missing
                // matchColor falls back to (0, 252, 252).
                this.setCategoryGap(reader.getAttrAsInt("categoryGap", 38));
                this.setInnerRProportion(reader.getAttrAsInt("innerRProportion", 34));
                this.setMatchColor(BaseXMLUtils.compatibleReadFineColor(reader, "matchColor", new Color(0, 252, 252)));
            }
            this.getGradientBar().readXML(reader);
        }

    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        // Produces an ArcColumnGraphics element containing an Attr tag, which carries colorType,
        // categoryGap, innerRProportion and the match color, followed by the gradient bar's own
        // XML. The two end calls close Attr and then the outer element. colorType must be non-null
        // because getStringType is called on it.
        writer.startTAG(XML);
        writer.startTAG("Attr")
            .attr("colorType", colorType.getStringType())
            .attr("categoryGap", categoryGap)
            .attr("innerRProportion", innerRProportion);
        BaseXMLUtils.writeFineColor(writer, this.getMatchColor(), "matchColor");
        writer.end();
        this.getGradientBar().writeXML(writer);
        writer.end();
    }

    @Override
    public boolean equals(Object obj) {
        // Compares all five fields, the gradient bar through its own equals; hashCode below hashes
        // the same five values.
        return obj instanceof ArcColumnGraphics
            && AssistUtils.equals(this.getColorType(), ((ArcColumnGraphics) obj).getColorType())
            && AssistUtils.equals(this.getGradientBar(), ((ArcColumnGraphics) obj).getGradientBar())
            && BaseUtils.colorEquals(this.getMatchColor(), ((ArcColumnGraphics) obj).getMatchColor())
            && AssistUtils.equals(this.getCategoryGap(), ((ArcColumnGraphics) obj).getCategoryGap())
            && AssistUtils.equals(this.getInnerRProportion(), ((ArcColumnGraphics) obj).getInnerRProportion());
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{this.getColorType(),
            this.getGradientBar(),
            this.getMatchColor(),
            this.getCategoryGap(),
            this.getInnerRProportion()});
    }

    @Override
    public ArcColumnGraphics clone() throws CloneNotSupportedException {
        // The gradient bar is cloned rather than shared, the match color goes through colorClone,
        // and colorType is reused as is.
        ArcColumnGraphics graphics = (ArcColumnGraphics) super.clone();
        graphics.setColorType(this.getColorType());
        graphics.setGradientBar((GradualIntervalConfig) this.getGradientBar().clone());
        graphics.setMatchColor(BaseUtils.colorClone(this.getMatchColor()));
        graphics.setCategoryGap(this.getCategoryGap());
        graphics.setInnerRProportion(this.getInnerRProportion());
        return graphics;
    }

    public void addJSON(JSONObject jo) throws JSONException {
        // Percentages become fractions here: the default gap of 38 is sent as 0.38 and the inner
        // radius of 34 as 0.34.
        JSONObject graphics = ((JSONObject) JSONFactory.createJSON(JSON.OBJECT))
            .put("colorType", colorType.getStringType())
            .put("categoryGap", categoryGap * 0.01)
            .put("innerRProportion", innerRProportion * 0.01);
        // AUTO and DEFAULT both send only matchColor as startColor. Any other mode sends the first
        // two gradient stops, so the gradient list needs at least two entries or get(1) throws
        // IndexOutOfBoundsException.
        if (colorType == ColorType.AUTO) {
            graphics.put("startColor", ToJSONUtils.getStringColor(matchColor));
        } else if (colorType == ColorType.DEFAULT) {
            graphics.put("startColor", ToJSONUtils.getStringColor(matchColor));
        } else {
            ArrayList<GradualColorDist> colorDists = gradientBar.getGradualColorDistList();
            graphics.put("startColor", ToJSONUtils.getStringColor(colorDists.get(0).getColor()));
            graphics.put("endColor", ToJSONUtils.getStringColor(colorDists.get(1).getColor()));
        }
        // All graphic settings are added to the caller's object under the single key "graphics".
        jo.put("graphics", graphics);
    }
}
