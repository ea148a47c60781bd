/*
 * Keeps a carousel pie chart's legend settings (visibility, layout, position, font, border, item
 * height and hover highlighting) and converts them to and from XML. The constructor sets defaults:
 * a plain 10-point font in the default font family, a border with colour 204,204,204 and style 0,
 * and a fixed item height of 15. readXML overrides these from attributes and from child GI,
 * PositionAttr and FRFont elements, and writeXML writes the same data under its own tag. equals,
 * hashCode and clone each cover all seven fields.
 */
package com.fr.plugin.wysiwyg.chart.pie.carouselpie;

import com.fr.base.BaseXMLUtils;
import com.fr.chart.chartglyph.GeneralInfo;
import com.fr.general.FRFont;
import com.fr.plugin.wysiwyg.chart.BigScreenUtils;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomNumber;
import com.fr.plugin.wysiwyg.chart.attr.FontAttrProvider;
import com.fr.plugin.wysiwyg.chart.attr.PositionAttr;
import com.fr.plugin.wysiwyg.chart.type.LegendLayoutType;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;

/**
 * 轮播饼图的图例
 */
public class CarouselPieLegend implements XMLable, FontAttrProvider {
    public static final String XML_TAG = "CarouselPieLegend";
    /**
     * Default legend item height, which the constructor stores as a custom value rather than an
     * auto one.
     */
    private static final double DEFAULT_MAX_HEIGHT = 15;
    private boolean visible = true;
    private LegendLayoutType layout = LegendLayoutType.ALIGNED;
    private PositionAttr positionAttr = new PositionAttr();
    private FRFont font;
    //边框设置
    private GeneralInfo generalInfo = new GeneralInfo();
    //图例项高度
    private AutoCustomNumber display = new AutoCustomNumber();
    //hover时高亮
    private boolean highlight = true;

    public CarouselPieLegend() {
        setFont(FRFont.getInstance(BigScreenUtils.defaultFontFamily(), FRFont.PLAIN, 10f, new Color(185, 189, 199)));
        getGeneralInfo().setBorderColor(new Color(204, 204, 204));
        getGeneralInfo().setBorderStyle(0);
        // Turning auto off makes the stored 15 the custom value in use, rather than leaving the
        // height on auto.
        display.setAuto(false);
        display.setNumber(DEFAULT_MAX_HEIGHT);

    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public PositionAttr getPositionAttr() {
        return positionAttr;
    }

    public void setPositionAttr(PositionAttr positionAttr) {
        this.positionAttr = positionAttr;
    }

    public FRFont getFont() {
        return this.font;
    }

    public void setFont(FRFont font) {
        this.font = font;
    }

    public GeneralInfo getGeneralInfo() {
        return generalInfo;
    }

    public void setGeneralInfo(GeneralInfo generalInfo) {
        this.generalInfo = generalInfo;
    }

    public AutoCustomNumber getDisplay() {
        return display;
    }

    public void setDisplay(AutoCustomNumber display) {
        this.display = display;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }


    /**
     * Children are matched only by the element names GI, PositionAttr and FRFont, so the parts
     * written by writeXML must use exactly those names. Any other child is ignored. Each part
     * missing from the XML keeps its constructor default.
     */
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            switch (tagName) {
                case "GI":
                    setGeneralInfo((GeneralInfo) reader.readXMLObject(new GeneralInfo()));
                    break;
                case "PositionAttr":
                    setPositionAttr(((PositionAttr) reader.readXMLObject(new PositionAttr())));
                    break;
                case "FRFont":
                    setFont(BaseXMLUtils.readFRFont(reader));
                    break;
            }
        } else if (reader.isAttr()) {
            this.setVisible(reader.getAttrAsBoolean("visible", true));
            this.setHighlight(reader.getAttrAsBoolean("highlight", true));
            // A missing layout attribute falls back to the ALIGNED layout's type string, which is
            // then parsed back into a layout.
            this.setLayout(LegendLayoutType.parse(reader.getAttrAsString("layout", LegendLayoutType.ALIGNED.getType())));
            // The item height is read from the same attribute set as the visible, highlight and
            // layout flags.
            this.getDisplay().readXML(reader);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writer.attr("visible", isVisible())
                .attr("layout", getLayout().getType())
                .attr("highlight", isHighlight());
        // This runs before any child element is started, matching readXML, which reads display
        // from this element's attribute branch.
        this.getDisplay().writeXML(writer);
        // A null font, border or position writes nothing. Reading the output back then leaves the
        // constructor default in its place.
        if (getFont() != null) {
            BaseXMLUtils.writeFRFont(writer, getFont());
        }
        if (getGeneralInfo() != null) {
            getGeneralInfo().writeXML(writer);
        }
        if (this.getPositionAttr() != null) {
            getPositionAttr().writeXML(writer);
        }
        writer.end();
    }


    /**
     * Compares all seven settings through AssistUtils.equals. Keep it in step with hashCode so
     * that equal legends hash alike.
     */
    public boolean equals(Object o) {
        return o instanceof CarouselPieLegend
                && AssistUtils.equals(((CarouselPieLegend) o).getPositionAttr(), getPositionAttr())
                && AssistUtils.equals(((CarouselPieLegend) o).getGeneralInfo(), getGeneralInfo())
                && AssistUtils.equals(((CarouselPieLegend) o).getFont(), this.getFont())
                && AssistUtils.equals(((CarouselPieLegend) o).getDisplay(), this.getDisplay())
                && AssistUtils.equals(((CarouselPieLegend) o).isHighlight(), this.isHighlight())
                && AssistUtils.equals(((CarouselPieLegend) o).getLayout(), this.getLayout())
                && AssistUtils.equals(((CarouselPieLegend) o).isVisible(), this.isVisible());
    }


    /**
     * Hashes the same seven fields that equals compares.
     */
    public int hashCode() {
        return AssistUtils.hashCode(
                this.isVisible(),
                this.isHighlight(),
                this.getDisplay(),
                this.getPositionAttr(),
                this.getGeneralInfo(),
                this.getFont(),
                this.getLayout());
    }

    /**
     * Builds a new legend, so the constructor defaults are set first and then overwritten.
     * visible, highlight and layout are assigned directly; position, border, font and display are
     * cloned so the copy shares no mutable parts with this legend.
     */
    public CarouselPieLegend clone() throws CloneNotSupportedException {
        CarouselPieLegend carouselPieLegend = new CarouselPieLegend();
        carouselPieLegend.setVisible(this.isVisible());
        carouselPieLegend.setHighlight(this.isHighlight());
        carouselPieLegend.setLayout(this.getLayout());
        carouselPieLegend.setPositionAttr(this.getPositionAttr().clone());
        carouselPieLegend.setGeneralInfo(((GeneralInfo) this.getGeneralInfo().clone()));
        carouselPieLegend.setFont((FRFont) this.getFont().clone());
        carouselPieLegend.setDisplay(this.getDisplay().clone());
        return carouselPieLegend;
    }

    public LegendLayoutType getLayout() {
        return layout;
    }

    /**
     * Used by readXML with the parsed layout attribute, and by clone.
     */
    public void setLayout(LegendLayoutType layout) {
        this.layout = layout;
    }
}
