/*
 * Holds the look of a wisdom tree chart and saves it as XML: effect toggles, hyperlink and
 * carousel options, colors, size, tooltip label items, and title and content fonts. writeXML emits
 * a WisdomTreeGraphic element that holds an attr element (flags, size, main color and then the
 * bubble colors), a label list, and optional title and content font elements. readXML is called
 * for each child node of that element and switches on the tag name to restore the matching part.
 * clone rebuilds the mutable parts, and equals and hashCode compare the settings field by field.
 */
package com.fr.plugin.wysiwyg.chart.wisdomtree;

import com.fr.base.BaseUtils;
import com.fr.base.BaseXMLUtils;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRFont;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomNumber;
import com.fr.plugin.wysiwyg.chart.attr.ETooltipItem;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WisdomTreeGraphic implements XMLable {


    public static final String XML_TAG = "WisdomTreeGraphic";

    private static final String XML_TAG_TITLE = "title";
    private static final String XML_TAG_CONTENT = "content";
    private static final String XML_TAG_ATTR = "attr";
    private static final String XML_TAG_LABEL_LIST = "label";
    private static final String XML_TAG_LABEL_ITEM = "item";
    /**
     * These initial values are what a new instance holds, and readXML uses the same fallbacks for
     * the flags, the interval and all three colors when an attribute is missing.
     */
    private boolean flowLightEffect = true;
    private boolean gearEffect = true;
    private boolean hyperLinkEnabled = true;
    private boolean carouselEnabled = true;
    private int carouselInterval = 6;
    private Color mainColor = new Color(33, 173, 255);
    /**
     * Pairs an auto flag with a number. The constructor sets the number to WISDOM_TREE_SIZE.
     */
    private AutoCustomNumber size = new AutoCustomNumber();
    private Color bubbleColor = new Color(45, 110, 244);
    private Color bubbleHighlight = new Color(255, 191, 62);
    /**
     * Tooltip label items, written one per item element inside the label list. readXML replaces
     * this list rather than appending to it.
     */
    private List<ETooltipItem> labels = new ArrayList<ETooltipItem>();
    private FRFont titleFont = FRFont.getInstance("Microsoft YaHei", Font.PLAIN, 10F, Color.white);
    private FRFont contentFont = FRFont.getInstance("Microsoft YaHei", Font.PLAIN, 9F, Color.white);
    private static final int WISDOM_TREE_SIZE = 125;

    public WisdomTreeGraphic() {
        size.setNumber(WISDOM_TREE_SIZE);
    }

    @Override
    public void readXML(XMLableReader reader) {
        // Only child nodes are handled. Tags other than the four known ones reach the default
        // branch and are skipped, so unknown content does not stop the read.
        if (reader.isChildNode()) {
            switch (reader.getTagName()) {
                case XML_TAG_TITLE:
                    // The title element wraps one FRFont element, and the nested reader reacts
                    // only to that tag. If the tag is absent, the current title font is kept.
                    reader.readXMLObject(new XMLReadable() {
                        @Override
                        public void readXML(XMLableReader xmLableReader) {
                            if (ComparatorUtils.equals("FRFont", xmLableReader.getTagName())) {
                                setTitleFont(BaseXMLUtils.readFRFont(xmLableReader));
                            }
                        }
                    });
                    break;
                case XML_TAG_CONTENT:
                    reader.readXMLObject(new XMLReadable() {
                        @Override
                        public void readXML(XMLableReader xmLableReader) {
                            if (ComparatorUtils.equals("FRFont", xmLableReader.getTagName())) {
                                setContentFont(BaseXMLUtils.readFRFont(xmLableReader));
                            }
                        }
                    });
                    break;
                case XML_TAG_ATTR:
                    setMainColor(reader.getAttrAsColor("mainColor", new Color(33, 173, 255)));
                    // The isCustomSize attribute feeds the auto flag. writeXML writes
                    // size.isAuto() under that same name, so the flag round-trips unchanged.
                    size.setAuto(reader.getAttrAsBoolean("isCustomSize", true));
                    setHyperLinkEnabled(reader.getAttrAsBoolean("hyperLinkEnabled", true));
                    setCarouselEnabled(reader.getAttrAsBoolean("carouselEnabled", true));
                    setCarouselInterval(reader.getAttrAsInt("carouselInterval", 6));
                    setFlowLightEffect(reader.getAttrAsBoolean("flowLightEffect", true));
                    setGearEffect(reader.getAttrAsBoolean("gearEffect", true));
                    // A missing customSize gives 100, so a graphic read from XML without it ends
                    // with 100 rather than the constructor's 125.
                    size.setNumber(reader.getAttrAsInt("customSize", 100));

                    // Default colors keyed by attribute name go to compatibleReadMultiFineColor,
                    // and its result map is read back with the same two keys to set both bubble
                    // colors.
                    Map<String, Color> map = new HashMap<String, Color>();
                    map.put("bubbleColor", new Color(45, 110, 244));
                    map.put("bubbleHighlight", new Color(255, 191, 62));

                    Map<String, Color> resultMap = BaseXMLUtils.compatibleReadMultiFineColor(reader, map);
                    setBubbleColor(resultMap.get("bubbleColor"));
                    setBubbleHighlight(resultMap.get("bubbleHighlight"));
                    break;
                case XML_TAG_LABEL_LIST:
                    // Starts a fresh list, so reading a second label element drops the items of
                    // the first. Each item child is read into a new ETooltipItem built with the
                    // true flag.
                    labels = new ArrayList<ETooltipItem>();
                    reader.readXMLObject(new XMLReadable() {
                        @Override
                        public void readXML(XMLableReader reader) {
                            if (reader.isChildNode() && reader.getTagName().equals(XML_TAG_LABEL_ITEM)) {
                                labels.add((ETooltipItem) reader.readXMLObject(new ETooltipItem(true)));
                            }
                        }
                    });
                    break;
                default: break;
            }
        }
    }


    @Override
    public void writeXML(XMLPrintWriter writer) {
        // Writes, in order, the attr element (with both bubble colors nested before it closes),
        // the label list, and then the title and content fonts, all inside the XML_TAG element.
        // readXML picks these out by tag name, not by position.
        writer.startTAG(XML_TAG);
        // mainColor goes out as the packed int from getRGB, which readXML reads back through
        // getAttrAsColor.
        writer.startTAG(XML_TAG_ATTR)
                .attr("isCustomSize", size.isAuto())
                .attr("flowLightEffect", isFlowLightEffect())
                .attr("gearEffect", isGearEffect())
                .attr("customSize", size.getNumber())
                .attr("hyperLinkEnabled", isHyperLinkEnabled())
                .attr("carouselEnabled", isCarouselEnabled())
                .attr("carouselInterval", getCarouselInterval())
                .attr("mainColor", mainColor.getRGB());
        BaseXMLUtils.writeFineColor(writer, bubbleColor, "bubbleColor");
        BaseXMLUtils.writeFineColor(writer, bubbleHighlight, "bubbleHighlight");
        writer.end();
        // The label list element is written even when the list is empty, so reading it back resets
        // labels to an empty list.
        writer.startTAG(XML_TAG_LABEL_LIST);
        for (ETooltipItem label : labels) {
            writer.startTAG(XML_TAG_LABEL_ITEM);
            label.writeXML(writer);
            writer.end();
        }
        writer.end();

        writeFont(writer, titleFont, XML_TAG_TITLE);
        writeFont(writer, contentFont, XML_TAG_CONTENT);
        writer.end();
    }

    @Override
    public WisdomTreeGraphic clone() throws CloneNotSupportedException {
        // super.clone copies primitives and references, so the following lines replace size, the
        // bubble colors, the fonts and the labels with the results of their clone helpers.
        WisdomTreeGraphic graphic = (WisdomTreeGraphic)  super.clone();
        
        graphic.setCarouselInterval(getCarouselInterval());
        graphic.setHyperLinkEnabled(isCarouselEnabled());
        graphic.setHyperLinkEnabled(isHyperLinkEnabled());
        graphic.setFlowLightEffect(isFlowLightEffect());
        graphic.setGearEffect(isGearEffect());
        graphic.setSize(getSize().clone());
        graphic.setMainColor(getMainColor());
        graphic.setBubbleColor(BaseUtils.colorClone(getBubbleColor()));
        graphic.setBubbleHighlight(BaseUtils.colorClone(getBubbleHighlight()));
        graphic.setTitleFont((FRFont) getTitleFont().clone());
        graphic.setContentFont((FRFont) getContentFont().clone());
        
        // A new list is built item by item, so the clone never shares this instance's list object,
        // and adding to one list leaves the other unchanged.
        List<ETooltipItem> labels = new ArrayList<ETooltipItem>();
        for(ETooltipItem item : getLabels()) {
            labels.add((ETooltipItem) item.clone());
        }
        
        graphic.setLabels(labels);
        return graphic;
    }

    @Override
    public boolean equals(Object obj) {
        // The bubble colors go through BaseUtils.colorEquals and every other setting through
        // ComparatorUtils.equals. Labels are compared as whole lists, so item order counts.
        return obj instanceof WisdomTreeGraphic &&
                ComparatorUtils.equals(getLabels(), ((WisdomTreeGraphic) obj).getLabels()) &&
                ComparatorUtils.equals(isFlowLightEffect(), ((WisdomTreeGraphic) obj).isFlowLightEffect()) &&
                ComparatorUtils.equals(isGearEffect(), ((WisdomTreeGraphic) obj).isGearEffect()) &&
                ComparatorUtils.equals(isCarouselEnabled(), ((WisdomTreeGraphic) obj).isCarouselEnabled()) &&
                ComparatorUtils.equals(getCarouselInterval(), ((WisdomTreeGraphic) obj).getCarouselInterval()) &&
                ComparatorUtils.equals(isHyperLinkEnabled(), ((WisdomTreeGraphic) obj).isHyperLinkEnabled()) &&
                ComparatorUtils.equals(getMainColor(), ((WisdomTreeGraphic) obj).getMainColor()) &&
                BaseUtils.colorEquals(getBubbleColor(), ((WisdomTreeGraphic) obj).getBubbleColor()) &&
                ComparatorUtils.equals(getTitleFont(), ((WisdomTreeGraphic) obj).getTitleFont()) &&
                ComparatorUtils.equals(getSize(), ((WisdomTreeGraphic) obj).getSize()) &&
                ComparatorUtils.equals(getContentFont(), ((WisdomTreeGraphic) obj).getContentFont()) &&
               BaseUtils.colorEquals(getBubbleHighlight(), ((WisdomTreeGraphic) obj).getBubbleHighlight());
                
    }

    @Override
    public int hashCode() {
        // Hashes the same fields as equals.
        return AssistUtils.hashCode(getSize(),
                        getCarouselInterval(),
                        getBubbleColor(),
                        getMainColor(),
                        getBubbleHighlight(),
                        getLabels(),
                        getContentFont(),
                        getTitleFont(),
                        isCarouselEnabled(),
                        isFlowLightEffect(),
                        isGearEffect(),
                        isHyperLinkEnabled());
    }

    /**
     * A null font writes no element at all, so reading leaves that field at whatever font the
     * reading instance already holds, such as its initial default.
     */
    private void writeFont(XMLPrintWriter writer, FRFont font, String tag) {
        if (font != null) {
            writer.startTAG(tag);
            BaseXMLUtils.writeFRFont(writer, font);
            writer.end();
        }
    }

    public Color getBubbleColor() {
        return bubbleColor;
    }

    public void setBubbleColor(Color bubbleColor) {
        this.bubbleColor = bubbleColor;
    }

    public Color getBubbleHighlight() {
        return bubbleHighlight;
    }

    public void setBubbleHighlight(Color bubbleHighlight) {
        this.bubbleHighlight = bubbleHighlight;
    }

    public Color getMainColor() {
        return mainColor;
    }

    public void setMainColor(Color mainColor) {
        this.mainColor = mainColor;
    }

    /**
     * Returns the held object itself, so a caller that changes it changes this graphic.
     */
    public AutoCustomNumber getSize() {
        return size;
    }

    public void setSize(AutoCustomNumber size) {
        this.size = size;
    }

    public List<ETooltipItem> getLabels() {
        return labels;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes to that list show through
     * getLabels and in writeXML output.
     */
    public void setLabels(List<ETooltipItem> labels) {
        this.labels = labels;
    }

    public FRFont getContentFont() {
        return contentFont;
    }

    public void setContentFont(FRFont contentFont) {
        this.contentFont = contentFont;
    }

    public FRFont getTitleFont() {
        return titleFont;
    }

    public void setTitleFont(FRFont titleFont) {
        this.titleFont = titleFont;
    }

    public boolean isGearEffect() {
        return gearEffect;
    }

    public void setGearEffect(boolean gearEffect) {
        this.gearEffect = gearEffect;
    }

    public boolean isFlowLightEffect() {
        return flowLightEffect;
    }

    public void setFlowLightEffect(boolean flowLightEffect) {
        this.flowLightEffect = flowLightEffect;
    }

    public boolean isHyperLinkEnabled() {
        return hyperLinkEnabled;
    }

    public void setHyperLinkEnabled(boolean hyperLinkEnabled) {
        this.hyperLinkEnabled = hyperLinkEnabled;
    }

    public int getCarouselInterval() {
        return carouselInterval;
    }

    public void setCarouselInterval(int carouselInterval) {
        this.carouselInterval = carouselInterval;
    }

    public boolean isCarouselEnabled() {
        return carouselEnabled;
    }

    public void setCarouselEnabled(boolean carouselEnabled) {
        this.carouselEnabled = carouselEnabled;
    }

}
