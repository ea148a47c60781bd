/*
 * Holds the carousel bar chart's style settings: labels, main color, bar size, row gap, items per
 * page, play effect and carousel interval. CarouselBarChart turns these into front-end options and
 * nests this object's XML under its own. The constructor sets defaults, and readXML overwrites
 * them from the attr and LabelItems child nodes. writeXML emits the same two nodes inside a
 * CarouselBarGraphic tag, and clone, equals and hashCode cover all eight settings.
 */
package com.fr.plugin.wysiwyg.chart.column.carouselbar;

import com.fr.base.BaseUtils;
import com.fr.base.BaseXMLUtils;
import com.fr.base.CoreDecimalFormat;
import com.fr.general.ComparatorUtils;
import com.fr.plugin.wysiwyg.chart.BigScreenDefaultConfigHelper;
import com.fr.plugin.wysiwyg.chart.HyperlinkParaFactory;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomNumber;
import com.fr.plugin.wysiwyg.chart.attr.ETooltipItem;
import com.fr.plugin.wysiwyg.chart.attr.LabelItems;
import com.fr.plugin.wysiwyg.chart.type.CarouselBarPlayType;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 轮播条形图 图表样式
 */
public class CarouselBarGraphic implements XMLable {

    public static final String XML_TAG = "CarouselBarGraphic";
    private static final String XML_TAG_ATTR = "attr";
    /**
     * Bar width used when the size is custom. It applies at construction and when the XML lacks a
     * size.
     */
    private static final int DEFAULT_CUSTOM_SIZE = 3;
    /**
     * Row gap as a whole-number percentage. CarouselBarChart divides it by 100, so 20 is sent as
     * 0.2.
     */
    private static final int DEFAULT_GAP = 20;
    private static final int DEFAULT_PAGE_COUNT = 5;
    /**
     * Seconds between carousel steps, sent to the front end as 6000 milliseconds.
     */
    private static final int DEFAULT_CAROUSEL_INTERVAL = 6;

    /**
     * 是否使用标签
     */
    private boolean useLabel = true;
    /**
     * label显示样式
     */
    private LabelItems labelItems = new LabelItems();

    /**
     * 图表主要颜色
     */
    private Color mainColor = new Color(0, 246, 255);

    /**
     * 条形尺寸，bar 的宽度
     */
    private AutoCustomNumber size = new AutoCustomNumber();

    /**
     * 行间隙
     */
    private int gap = DEFAULT_GAP;

    /**
     * 页面条目数
     */
    private int pageCount = DEFAULT_PAGE_COUNT;

    /**
     * 播放效果
     */
    private CarouselBarPlayType playType = CarouselBarPlayType.SINGLE;

    /**
     * 轮播间隔
     */
    private int carouselInterval = DEFAULT_CAROUSEL_INTERVAL;

    /**
     * The label list comes from a helper sized by HyperlinkParaFactory.CAROUSEL_BAR, and
     * CarouselBarChart reads positions 0 to 4 as index, category, value, target and progress. The
     * index label is zero-padded to two digits, so 3 shows as 03. The progress label is a
     * percentage with up to two decimals, so 0.4567 shows as 45.67%. The value and target labels
     * start disabled, and size starts as a fixed custom width of 3.
     */
    public CarouselBarGraphic() {
        List<ETooltipItem> items = BigScreenDefaultConfigHelper.getETooltipItemList(HyperlinkParaFactory.CAROUSEL_BAR.length);
        items.get(0)
                .setFormat(new CoreDecimalFormat(new DecimalFormat("00"), "00"));
        items.get(4)
                .setFormat(new CoreDecimalFormat(new DecimalFormat("#.##%"), "#.##%"));
        items.get(2).setEnable(false);
        items.get(3).setEnable(false);
        labelItems.setItemList(items);
        size.setNumber(DEFAULT_CUSTOM_SIZE);
        size.setAuto(false);
    }

    @Override
    public void readXML(XMLableReader reader) {
        // Called once per child node. The attr node sets the scalar settings and the main color,
        // LabelItems replaces the label list, and other tags are ignored.
        if (reader.isChildNode()) {
            switch (reader.getTagName()) {
                case XML_TAG_ATTR:
                    setUseLabel(reader.getAttrAsBoolean("useLabel", true));
                    // A missing autoSize attribute reads as true, while the constructor sets
                    // false, so XML without it yields an auto size.
                    size.setAuto(reader.getAttrAsBoolean("autoSize", true));
                    size.setNumber(reader.getAttrAsInt("size", DEFAULT_CUSTOM_SIZE));
                    setGap(reader.getAttrAsInt("gap", DEFAULT_GAP));
                    setPageCount(reader.getAttrAsInt("pageCount", DEFAULT_PAGE_COUNT));
                    setCarouselInterval(reader.getAttrAsInt("carouselInterval", DEFAULT_CAROUSEL_INTERVAL));
                    setPlayType(CarouselBarPlayType.parse(
                            reader.getAttrAsString("playType", CarouselBarPlayType.SINGLE.getType())));
                    // The color is read from inside the attr node, where writeXML places it. When
                    // it is absent, the fallback color here is not the constructor's default.
                    setMainColor(BaseXMLUtils.compatibleReadFineColor(reader, "mainColor",
                            new Color(33, 173, 255)));
                    break;
                case "LabelItems":
                    setLabelItems((LabelItems) reader.readXMLObject(new LabelItems()));
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void writeXML(XMLPrintWriter writer) {
        // The scalars are written as attributes of attr, then the main color inside attr before it
        // closes, then the label list as a sibling node, all under the CarouselBarGraphic tag.
        // readXML expects this layout.
        writer.startTAG(XML_TAG);
        writer.startTAG(XML_TAG_ATTR)
                .attr("useLabel", useLabel)
                .attr("autoSize", size.isAuto())
                .attr("size", size.getNumber())
                .attr("playType", playType.getType())
                .attr("gap", gap)
                .attr("pageCount", pageCount)
                .attr("carouselInterval", carouselInterval);
        BaseXMLUtils.writeFineColor(writer, mainColor, "mainColor");
        writer.end();

        if (getLabelItems() != null) {
            getLabelItems().writeXML(writer);
        }

        writer.end();
    }

    @Override
    public CarouselBarGraphic clone() throws CloneNotSupportedException {
        // Size is copied into a new object, so the clone does not share its AutoCustomNumber with
        // this graphic.
        CarouselBarGraphic graphic = (CarouselBarGraphic) super.clone();
        // Label items and color are cloned rather than shared. This line needs labelItems to be
        // non-null, whereas writeXML skips a null list.
        graphic.setLabelItems(this.getLabelItems().clone());
        graphic.setGap(this.getGap());
        graphic.setMainColor(BaseUtils.colorClone(this.getMainColor()));
        graphic.setCarouselInterval(this.getCarouselInterval());
        graphic.setPageCount(this.getPageCount());
        graphic.setPlayType(this.getPlayType());
        AutoCustomNumber sizeCopy = new AutoCustomNumber();
        sizeCopy.setNumber(this.getSize().getNumber());
        sizeCopy.setAuto(this.getSize().isAuto());
        graphic.setSize(sizeCopy);
        graphic.setUseLabel(this.isUseLabel());
        return graphic;
    }


    @Override
    public boolean equals(Object obj) {
        // All eight settings are compared, with the color compared through BaseUtils.colorEquals.
        return obj instanceof CarouselBarGraphic
                && ComparatorUtils.equals(this.getLabelItems(), ((CarouselBarGraphic) obj).getLabelItems())
                && ComparatorUtils.equals(this.isUseLabel(), ((CarouselBarGraphic) obj).isUseLabel())
                && BaseUtils.colorEquals(this.getMainColor(), ((CarouselBarGraphic) obj).getMainColor())
                && ComparatorUtils.equals(this.getPlayType(), ((CarouselBarGraphic) obj).getPlayType())
                && ComparatorUtils.equals(this.getPageCount(), ((CarouselBarGraphic) obj).getPageCount())
                && ComparatorUtils.equals(this.getGap(), ((CarouselBarGraphic) obj).getGap())
                && ComparatorUtils.equals(this.getSize(), ((CarouselBarGraphic) obj).getSize())
                && ComparatorUtils.equals(this.getCarouselInterval(), ((CarouselBarGraphic) obj).getCarouselInterval());
    }


    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.isUseLabel(), getMainColor(), getLabelItems(),
                getPageCount()
                , getPlayType(), getGap(), getSize(), getCarouselInterval());
    }


    public boolean isUseLabel() {
        return useLabel;
    }

    public void setUseLabel(boolean useLabel) {
        this.useLabel = useLabel;
    }

    public Color getMainColor() {
        return mainColor;
    }

    public void setMainColor(Color mainColor) {
        this.mainColor = mainColor;
    }

    public AutoCustomNumber getSize() {
        return size;
    }

    public void setSize(AutoCustomNumber size) {
        this.size = size;
    }

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getCarouselInterval() {
        return carouselInterval;
    }

    public void setCarouselInterval(int carouselInterval) {
        this.carouselInterval = carouselInterval;
    }

    public CarouselBarPlayType getPlayType() {
        return playType;
    }

    public void setPlayType(CarouselBarPlayType playType) {
        this.playType = playType;
    }

    public LabelItems getLabelItems() {
        return labelItems;
    }

    public void setLabelItems(LabelItems labelItems) {
        this.labelItems = labelItems;
    }
}
