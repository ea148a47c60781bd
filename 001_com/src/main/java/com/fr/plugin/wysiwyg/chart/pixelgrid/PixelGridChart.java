/*
 * Pixel grid chart settings added on top of the fluid chart base: a per-line count, a
 * two-direction fill flag and three margins. These five values go through readXML and writeXML
 * under one PixelGridChartAttr tag. clone copies them, equals and hashCode include them, and
 * addGraphicJSON sends them to the browser inside a graphic object. The field defaults match the
 * fallbacks in readXML, so a missing attribute reads back the same value a new chart starts with.
 */
package com.fr.plugin.wysiwyg.chart.pixelgrid;

import com.fr.chartx.ThreeTuple;
import com.fr.intelli.record.Focus;
import com.fr.intelli.record.Original;
import com.fr.js.NameJavaScriptGroup;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.chart.fluid.FluidChart;
import com.fr.plugin.wysiwyg.chart.type.SubChartType;
import com.fr.record.analyzer.EnableMetrics;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;

@EnableMetrics
public class PixelGridChart extends FluidChart {

    public static final String DEMO_PATH = "com/fr/plugin/wysiwyg/chart/designer/image/demo/pixel.png";

    /**
     * These defaults (10, true, 12, 3, 3) mirror the readXML fallbacks; change both together.
     */
    private PerLineNumber perLineNumber = PerLineNumber.NUMBER10;
    private boolean twoDirectionFull = true;
    private double margin = 12;
    private double marginTop = 3;
    private double marginLeft = 3;

    public PixelGridChart() {
    }

    public PerLineNumber getPerLineNumber() {
        return perLineNumber;
    }

    public void setPerLineNumber(PerLineNumber perLineNumber) {
        this.perLineNumber = perLineNumber;
    }

    public boolean isTwoDirectionFull() {
        return twoDirectionFull;
    }

    public void setTwoDirectionFull(boolean twoDirectionFull) {
        this.twoDirectionFull = twoDirectionFull;
    }

    public double getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(double marginTop) {
        this.marginTop = marginTop;
    }

    public double getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(double marginLeft) {
        this.marginLeft = marginLeft;
    }

    public double getMargin() {
        return margin;
    }

    public void setMargin(double margin) {
        this.margin = margin;
    }

    @Override
    public String getID() {
        return SubChartType.PIXEL_GRID.getId();
    }

    /**
     * Ignores linkKey and returns the auto link's group, so every key yields the same hyperlinks.
     */
    @Override
    public NameJavaScriptGroup getHotHyperlink(String linkKey) {
        return getAutoLink().getLinkGroup();
    }

    /**
     * Three default colors handed to the fluid base as one tuple.
     */
    @Override
    protected ThreeTuple<Color, Color, Color> defaultColors() {
        return new ThreeTuple<Color, Color, Color>(new Color(211, 126, 226), new Color(0, 252, 252), new Color(255, 229, 0));
    }

    @Override
    public void readXML(XMLableReader reader) {
        // The parent reads first. Only a child node tagged PixelGridChartAttr sets these five
        // values, and each missing attribute falls back to its field default. An unknown
        // perLineNumber, such as 3, becomes NUMBER10 through parse.
        super.readXML(reader);
        if (reader.isChildNode()) {
            String tag = reader.getTagName();
            if ("PixelGridChartAttr".equals(tag)) {
                setPerLineNumber(PerLineNumber.parse(reader.getAttrAsInt("perLineNumber" , PerLineNumber.NUMBER10.getNumber())));
                setMargin(reader.getAttrAsDouble("margin", 12));
                setTwoDirectionFull(reader.getAttrAsBoolean("twoDirectionFull", true));
                setMarginTop(reader.getAttrAsDouble("marginTop", 3));
                setMarginLeft(reader.getAttrAsDouble("marginLeft", 3));
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        // Written after the parent's data. The attribute names are the same ones readXML looks up,
        // and perLineNumber is stored as its int.
        super.writeXML(writer);
        writer.startTAG("PixelGridChartAttr")
                .attr("perLineNumber", this.getPerLineNumber().getNumber())
                .attr("twoDirectionFull", this.isTwoDirectionFull())
                .attr("marginTop", this.getMarginTop())
                .attr("marginLeft", this.getMarginLeft())
                .attr("margin", this.getMargin());
        writer.end();

    }

    @Override
    public PixelGridChart clone() throws CloneNotSupportedException {
        // Sets the five pixel grid values on the copy returned by the parent clone.
        PixelGridChart wordCloudChart = (PixelGridChart) super.clone();
        wordCloudChart.setPerLineNumber(this.getPerLineNumber());
        wordCloudChart.setMargin(this.getMargin());
        wordCloudChart.setTwoDirectionFull(this.isTwoDirectionFull());
        wordCloudChart.setMarginLeft(this.getMarginLeft());
        wordCloudChart.setMarginTop(this.getMarginTop());
        return wordCloudChart;
    }

    /**
     * All five values and the parent's equality must agree. hashCode mixes the same five values
     * into the parent hash, so equal charts hash alike.
     */
    @Override
    public boolean equals(Object ob) {
        return ob instanceof PixelGridChart
                && AssistUtils.equals(((PixelGridChart) ob).getPerLineNumber(), this.getPerLineNumber())
                && AssistUtils.equals(((PixelGridChart) ob).getMargin(), this.getMargin())
                && AssistUtils.equals(((PixelGridChart) ob).getMarginLeft(), this.getMarginLeft())
                && AssistUtils.equals(((PixelGridChart) ob).getMarginTop(), this.getMarginTop())
                && AssistUtils.equals(((PixelGridChart) ob).isTwoDirectionFull(), this.isTwoDirectionFull())
                && super.equals(ob);
    }

    @Override
    public int hashCode() {
        return super.hashCode() + AssistUtils.hashCode(this.getMargin(), this.getPerLineNumber(),
                this.getMarginLeft(), this.getMarginTop(), this.isTwoDirectionFull());
    }

    @Focus(id = "com.fr.plugin.chart.pixelGridChart.preview", text = "preview pixel grid chart", source = Original.PLUGIN)
    @Override
    protected void recordPreview() {

    }

    @Override
    protected void addGraphicJSON(JSONObject jsonObject) {
        // margin is divided by 100, so 12 becomes 0.12, while marginTop and marginLeft pass
        // through unchanged. The fill flag picks fullWidthHeight or fullWidthOrHeight, and the
        // graphic's animation setting picks normal or disorder.
        JSONObject graphic = getFluidGraphic().addJSON();
        graphic.put("perLineNumber", this.getPerLineNumber().getNumber())
                .put("layoutType", this.isTwoDirectionFull() ? "fullWidthHeight" : "fullWidthOrHeight")
                .put("margin", this.getMargin() / 100)
                .put("marginTop", this.getMarginTop())
                .put("marginLeft", this.getMarginLeft())
                .put("animateType", this.getFluidGraphic().isAnimation() ? "normal" : "disorder");
        jsonObject.put("graphic", graphic);
    }

}
