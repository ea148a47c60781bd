/*
 * Holds the drawing settings of a carousel pie chart (colours, outer and inner radius, plot and
 * background borders, label items, three label fonts, label position and the carousel interval)
 * and converts them to and from XML. The constructor fills in defaults, enabling every tooltip
 * item and choosing a colour preset from the shared preset config. readXML then overwrites those
 * defaults piece by piece as the reader visits this element's attributes and children. writeXML
 * emits the same attribute names and child tags that readXML matches, so the two must change
 * together; equals, hashCode and clone each cover every field.
 */
package com.fr.plugin.wysiwyg.chart.pie.carouselpie;

import com.fr.base.BaseXMLUtils;
import com.fr.base.ChartPreStyleConfig;
import com.fr.base.CoreDecimalFormat;
import com.fr.base.Utils;
import com.fr.chart.chartglyph.GeneralInfo;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRFont;
import com.fr.plugin.wysiwyg.chart.BigScreenDefaultConfigHelper;
import com.fr.plugin.wysiwyg.chart.HyperlinkParaFactory;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomNumber;
import com.fr.plugin.wysiwyg.chart.attr.ETooltipItem;
import com.fr.plugin.wysiwyg.chart.attr.LabelItems;
import com.fr.plugin.wysiwyg.chart.attr.color.ColorInfoAttr;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnGraphic;
import com.fr.plugin.wysiwyg.chart.type.Align;
import com.fr.plugin.wysiwyg.chart.type.ColorType;
import com.fr.stable.AssistUtils;
import com.fr.stable.CodeUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

public class CarouselPieGraphic implements XMLable {
    /**
     * Name of the element that writeXML opens. readXML only handles that element's attributes and
     * children and never checks the name itself.
     */
    public static final String XML_TAG = "CarouselPieGraphic";
    private static final String XML_TAG_GRAPHIC_BORDER = "GraphicBorder";
    private static final String XML_TAG_Background_BORDER = "BackgroundBorder";
    private static final String XML_TAG_SERIES_FONT = "SeriesFont";
    private static final String XML_TAG_VALUE_FONT = "ValueFont";
    private static final String XML_TAG_PERCENT_FONT = "PercentFont";
    //饼半径默认值
    private static final int CustomRadius = 100;
    //内半径默认值
    private static final int InnerRadius = 60;
    //轮播间隔默认值
    private static final int CarouselInterval = 6;
    /**
     * Colour scheme. The constructor sets it either to a named server preset or to a custom colour
     * group.
     */
    private ColorInfoAttr colorInfoAttr = new ColorInfoAttr();
    //饼半径
    private AutoCustomNumber radius = new AutoCustomNumber();
    //内半径占外半径的比例
    private double innerRadius = InnerRadius;
    //绘图区边框
    private GeneralInfo graphicBorder = new GeneralInfo();
    //背景边框
    private GeneralInfo backgroundBorder = new GeneralInfo();
    //标签项
    private LabelItems labelItems = new LabelItems();
    //标签字体是否自动
    private Boolean autoLabelFont = true;
    //系列名字体
    private FRFont seriesFont;
    //系列值字体
    private FRFont valueFont;
    //标签位置
    private Align labelPosition = Align.INSIDE;
    //当前扇区轮播间隔
    private int carouselInterval = CarouselInterval;

    /**
     * Sets the defaults. The label list gets one tooltip item per carousel pie hyperlink
     * parameter, all enabled. The series, value and percent fonts are each a plain white 9-point
     * font. The radius number is 100 and the plot border colour is white.
     */
    public CarouselPieGraphic() {
        List<ETooltipItem> ETooltipItemList = BigScreenDefaultConfigHelper.getETooltipItemList(HyperlinkParaFactory.CAROUSEL_PIE.length);
        for (ETooltipItem eTooltipItem : ETooltipItemList) {
            eTooltipItem.setEnable(true);
        }
        // The first item shows a percentage with up to two decimals, so 0.1234 displays as 12.34%.
        // This assumes the list is not empty, because get(0) throws on an empty list.
        ETooltipItemList.get(0).setFormat(new CoreDecimalFormat(new DecimalFormat("#.##%"), "#.##%"));
        labelItems.setItemList(ETooltipItemList);
        seriesFont = FRFont.getInstance("Microsoft Yahei", Font.PLAIN, 9f, Color.WHITE);
        valueFont = FRFont.getInstance("Microsoft Yahei", Font.PLAIN, 9f, Color.WHITE);
        percentFont = FRFont.getInstance("Microsoft Yahei", Font.PLAIN, 9f, Color.WHITE);
        radius.setNumber(CustomRadius);
        graphicBorder.setBorderColor(new Color(255, 255, 255));
        // Colour fallback chain: try two named presets in turn, then the first preset registered
        // in the config. If none of them resolves, use a custom colour group built from the
        // shape-column default colours. Any exception while reading the config is swallowed, which
        // leaves colorInfoAttr as freshly constructed.
        try {
            final ChartPreStyleConfig config = ChartPreStyleConfig.getInstance();
            String preColorName = CodeUtils.cjkDecode("经典高亮");
            if (config.getPreStyle(preColorName) == null) {
                preColorName = CodeUtils.cjkDecode("新特性");
            }
            if (config.getPreStyle(preColorName) == null) {
                // getDefaultPreStyleName gives the first registered name, or an empty name when
                // there is none. Either way, the null check below decides which branch runs.
                preColorName = getDefaultPreStyleName();
            }
            if (config.getPreStyle(preColorName) == null) {
                this.getColorInfoAttr().setColorType(ColorType.CUSTOM_GROUP);
                this.getColorInfoAttr().setCustomColorList(Arrays.asList(ShapeColumnGraphic.DEFAULT_COLORS));
            } else {
                this.getColorInfoAttr().setServerPreStyleName(preColorName);
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * The reader calls this once for the attribute set and once for each child element. Child tags
     * not handled by the switch are ignored. Border tags wrap a GI element and font tags wrap an
     * FRFont element, so each one is read through an anonymous reader that picks out only that
     * inner element.
     */
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            switch (tagName) {
                case XML_TAG_GRAPHIC_BORDER:
                    reader.readXMLObject(new XMLReadable() {
                        public void readXML(XMLableReader reader) {
                            if (reader.isChildNode() && reader.getTagName().equals("GI")) {
                                setGraphicBorder((GeneralInfo) reader.readXMLObject(new GeneralInfo()));
                            }
                        }
                    });
                    break;
                case XML_TAG_Background_BORDER:
                    reader.readXMLObject(new XMLReadable() {
                        public void readXML(XMLableReader reader) {
                            if (reader.isChildNode() && reader.getTagName().equals("GI")) {
                                setBackgroundBorder((GeneralInfo) reader.readXMLObject(new GeneralInfo()));
                            }
                        }
                    });
                    break;
                case "ColorInfoAttr":
                    setColorInfoAttr((ColorInfoAttr) reader.readXMLObject(new ColorInfoAttr()));
                    break;
                case "LabelItems":
                    setLabelItems((LabelItems) reader.readXMLObject(new LabelItems()));
                    break;
                case XML_TAG_PERCENT_FONT:
                    reader.readXMLObject(new XMLReadable() {
                        public void readXML(XMLableReader reader) {
                            if (ComparatorUtils.equals("FRFont", reader.getTagName())) {
                                setPercentFont(BaseXMLUtils.readFRFont(reader));
                            }
                        }
                    });
                    break;
                case XML_TAG_SERIES_FONT:
                    reader.readXMLObject(new XMLReadable() {
                        public void readXML(XMLableReader reader) {
                            if (ComparatorUtils.equals("FRFont", reader.getTagName())) {
                                setSeriesFont(BaseXMLUtils.readFRFont(reader));
                            }
                        }
                    });
                    break;
                case XML_TAG_VALUE_FONT:
                    reader.readXMLObject(new XMLReadable() {
                        public void readXML(XMLableReader reader) {
                            if (ComparatorUtils.equals("FRFont", reader.getTagName())) {
                                setValueFont(BaseXMLUtils.readFRFont(reader));
                            }
                        }
                    });
                    break;
            }
        } else if (reader.isAttr()) {
            // Each missing attribute falls back to a default: inner radius 60, auto radius true,
            // auto label font true, labels inside, custom radius 100, interval 6. The radius is
            // changed in place through getRadius rather than replaced.
            this.setInnerRadius(reader.getAttrAsDouble("innerRadius", InnerRadius));
            this.getRadius().setAuto(reader.getAttrAsBoolean("autoRadius", true));
            this.setAutoLabelFont(reader.getAttrAsBoolean("autoLabelFont", true));
            this.setLabelPosition(Align.parse(reader.getAttrAsString("labelPosition", Align.INSIDE.getString())));
            this.getRadius().setNumber(reader.getAttrAsInt("customRadius", CustomRadius));
            this.setCarouselInterval(reader.getAttrAsInt("carouselInterval", CarouselInterval));
        }

    }

    /**
     * 输出XML
     *
     * @param writer writer
     */
    public void writeXML(XMLPrintWriter writer) {
        // These attribute names must match the ones read in readXML's attribute branch. A child
        // that is null is not written at all, so reading the output back keeps the constructor
        // default for that part instead of null.
        writer.startTAG(XML_TAG);
        writer.attr("innerRadius", this.getInnerRadius())
                .attr("autoRadius", this.getRadius().isAuto())
                .attr("autoLabelFont", this.getAutoLabelFont())
                .attr("labelPosition", this.getLabelPosition().getString())
                .attr("carouselInterval", this.getCarouselInterval())
                .attr("customRadius", this.getRadius().getNumber());
        if (this.getGraphicBorder() != null) {
            writer.startTAG(XML_TAG_GRAPHIC_BORDER);
            this.getGraphicBorder().writeXML(writer);
            writer.end();
        }
        // All three fonts are written as FRFont elements, each wrapped in its own named tag.
        // readXML dispatches on tag names, so the order of these children does not affect reading.
        writeFont(writer, seriesFont, XML_TAG_SERIES_FONT);
        writeFont(writer, valueFont, XML_TAG_VALUE_FONT);
        writeFont(writer, percentFont, XML_TAG_PERCENT_FONT);
        if (this.getBackgroundBorder() != null) {
            writer.startTAG(XML_TAG_Background_BORDER);
            this.getBackgroundBorder().writeXML(writer);
            writer.end();
        }
        //输出标签
        if (this.getLabelItems() != null) {
            // readXML only reads these back under the child tags LabelItems and ColorInfoAttr, so
            // the elements written here must carry those names.
            this.getLabelItems().writeXML(writer);
        }
        //输出配色
        if (this.getColorInfoAttr() != null) {
            this.getColorInfoAttr().writeXML(writer);
        }
        writer.end();
    }

    /**
     * The wrapper tag is what lets readXML tell the three fonts apart. A null font writes nothing.
     */
    private void writeFont(XMLPrintWriter writer, FRFont font, String tagName) {
        if (font != null) {
            writer.startTAG(tagName);
            BaseXMLUtils.writeFRFont(writer, font);
            writer.end();
        }
    }

    /**
     * Compares all settings field by field through AssistUtils.equals, which also handles nulls.
     * Keep it in step with hashCode so that equal objects hash alike.
     */
    public boolean equals(Object o) {
        return o instanceof CarouselPieGraphic
                && AssistUtils.equals(((CarouselPieGraphic) o).getColorInfoAttr(), this.getColorInfoAttr())
                && AssistUtils.equals(((CarouselPieGraphic) o).getRadius(), this.getRadius())
                && AssistUtils.equals(((CarouselPieGraphic) o).getGraphicBorder(), this.getGraphicBorder())
                && AssistUtils.equals(((CarouselPieGraphic) o).getBackgroundBorder(), this.getBackgroundBorder())
                && AssistUtils.equals(((CarouselPieGraphic) o).getLabelItems(), this.getLabelItems())
                && AssistUtils.equals(((CarouselPieGraphic) o).getCarouselInterval(), this.getCarouselInterval())
                && AssistUtils.equals(((CarouselPieGraphic) o).getInnerRadius(), this.getInnerRadius())
                && AssistUtils.equals(((CarouselPieGraphic) o).getSeriesFont(), this.getSeriesFont())
                && AssistUtils.equals(((CarouselPieGraphic) o).getValueFont(), this.getValueFont())
                && AssistUtils.equals(((CarouselPieGraphic) o).getPercentFont(), this.getPercentFont())
                && AssistUtils.equals(((CarouselPieGraphic) o).getAutoLabelFont(), this.getAutoLabelFont())
                && AssistUtils.equals(((CarouselPieGraphic) o).getLabelPosition(), this.getLabelPosition())
                && AssistUtils.equals(((CarouselPieGraphic) o).getColorInfoAttr(), this.getColorInfoAttr());

    }


    /**
     * Hashes the same twelve fields that equals compares.
     */
    public int hashCode() {
        return AssistUtils.hashCode(
                this.getColorInfoAttr(),
                this.getRadius(),
                this.getGraphicBorder(),
                this.getBackgroundBorder(),
                this.getLabelItems(),
                this.getInnerRadius(),
                this.getCarouselInterval(),
                this.getLabelPosition(),
                this.getSeriesFont(),
                this.getValueFont(),
                this.getPercentFont(),
                this.getAutoLabelFont()
        );

    }

    /**
     * Starts from a new object, so the constructor's preset lookup runs again before its results
     * are overwritten. innerRadius, carouselInterval, autoLabelFont and labelPosition are assigned
     * directly; the fonts, borders, colours, label items and radius are cloned so the copy does
     * not share them.
     */
    public CarouselPieGraphic clone() throws CloneNotSupportedException {
        CarouselPieGraphic carouselPieGraphic = new CarouselPieGraphic();
        carouselPieGraphic.setInnerRadius(this.getInnerRadius());
        carouselPieGraphic.setCarouselInterval(this.getCarouselInterval());
        carouselPieGraphic.setColorInfoAttr(this.getColorInfoAttr().clone());
        carouselPieGraphic.setAutoLabelFont(this.getAutoLabelFont());
        carouselPieGraphic.setLabelPosition(this.getLabelPosition());
        carouselPieGraphic.setSeriesFont((FRFont) this.getSeriesFont().clone());
        carouselPieGraphic.setValueFont((FRFont) this.getValueFont().clone());
        carouselPieGraphic.setPercentFont((FRFont) this.getPercentFont().clone());
        carouselPieGraphic.setGraphicBorder(((GeneralInfo) this.getGraphicBorder().clone()));
        carouselPieGraphic.setBackgroundBorder((GeneralInfo) this.getBackgroundBorder().clone());
        carouselPieGraphic.setLabelItems(this.getLabelItems().clone());
        carouselPieGraphic.setRadius(this.getRadius().clone());
        return carouselPieGraphic;
    }

    /**
     * Reads the first name from the config's name iterator and returns it only if a preset exists
     * under that name. Otherwise it returns an empty string. names() is called twice: once to test
     * for any entry and once to read the first one.
     */
    private static String getDefaultPreStyleName() {
        final ChartPreStyleConfig cpsc = ChartPreStyleConfig.getInstance();
        if (!cpsc.names().hasNext()) {
            return "";
        }
        String name = Utils.objectToString(cpsc.names().next());
        if (cpsc.getPreStyle(name) == null) {
            return "";
        }
        return name;
    }

    //百分比字体
    private FRFont percentFont;

    public ColorInfoAttr getColorInfoAttr() {
        return colorInfoAttr;
    }

    public void setColorInfoAttr(ColorInfoAttr colorInfoAttr) {
        this.colorInfoAttr = colorInfoAttr;
    }

    /**
     * Returns the shared instance, so readXML and callers change the radius's auto flag and number
     * through it in place.
     */
    public AutoCustomNumber getRadius() {
        return radius;
    }

    public void setRadius(AutoCustomNumber radius) {
        this.radius = radius;
    }

    public double getInnerRadius() {
        return innerRadius;
    }

    /**
     * No range check is made here. readXML passes the stored attribute, or 60 when the attribute
     * is missing.
     */
    public void setInnerRadius(double innerRadius) {
        this.innerRadius = innerRadius;
    }

    public GeneralInfo getGraphicBorder() {
        return graphicBorder;
    }

    public void setGraphicBorder(GeneralInfo graphicBorder) {
        this.graphicBorder = graphicBorder;
    }

    public GeneralInfo getBackgroundBorder() {
        return backgroundBorder;
    }

    public void setBackgroundBorder(GeneralInfo backgroundBorder) {
        this.backgroundBorder = backgroundBorder;
    }

    public LabelItems getLabelItems() {
        return labelItems;
    }

    public void setLabelItems(LabelItems labelItems) {
        this.labelItems = labelItems;
    }

    public Boolean getAutoLabelFont() {
        return autoLabelFont;
    }

    public void setAutoLabelFont(Boolean autoLabelFont) {
        this.autoLabelFont = autoLabelFont;
    }

    public FRFont getSeriesFont() {
        return seriesFont;
    }

    public void setSeriesFont(FRFont seriesFont) {
        this.seriesFont = seriesFont;
    }

    public FRFont getValueFont() {
        return valueFont;
    }

    public void setValueFont(FRFont valueFont) {
        this.valueFont = valueFont;
    }

    public FRFont getPercentFont() {
        return percentFont;
    }

    public void setPercentFont(FRFont percentFont) {
        this.percentFont = percentFont;
    }

    public Align getLabelPosition() {
        return labelPosition;
    }

    public void setLabelPosition(Align labelPosition) {
        this.labelPosition = labelPosition;
    }

    public int getCarouselInterval() {
        return carouselInterval;
    }

    /**
     * No range check is made here. readXML passes the stored attribute, or 6 when the attribute is
     * missing.
     */
    public void setCarouselInterval(int carouselInterval) {
        this.carouselInterval = carouselInterval;
    }
}
