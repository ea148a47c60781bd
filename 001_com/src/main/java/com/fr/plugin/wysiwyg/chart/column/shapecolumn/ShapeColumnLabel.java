/*
 * Holds the data-label settings for a shape column chart: whether labels show, whether overlaps
 * are adjusted, the label font and the label content. It saves them to XML, loads them back, and
 * hands itself to ShapeColumnToJSONHelper to build the "dataLabels" JSON entry. The constructor
 * sets the defaults: a grey font, and a content item list in which items 0, 1 and 3 are disabled
 * and item 3 gets a percent format. equals, hashCode and clone all work over the same four fields.
 */
package com.fr.plugin.wysiwyg.chart.column.shapecolumn;

import com.fr.base.BaseXMLUtils;
import com.fr.base.CoreDecimalFormat;
import com.fr.chart.ChartWebParaProvider;
import com.fr.general.FRFont;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.chart.BigScreenDefaultConfigHelper;
import com.fr.plugin.wysiwyg.chart.BigScreenUtils;
import com.fr.plugin.wysiwyg.chart.attr.ETooltipItem;
import com.fr.plugin.wysiwyg.chart.attr.FontAttrProvider;
import com.fr.plugin.wysiwyg.chart.attr.label.LabelContentAttr;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.text.DecimalFormat;

/**
 * 展示标签
 */
public class ShapeColumnLabel extends AbstractSeriesCondition implements FontAttrProvider {

    public static final String XML_TAG = "ShapeColumnLabel";

    private boolean visible = false;
    private LabelContentAttr contentAttr = new LabelContentAttr();
    private FRFont font;
    private boolean overlapAdjust = false;

    public ShapeColumnLabel() {
        font = BigScreenUtils.getDefaultFRFontWithColor(new Color(0xcc, 0xcc, 0xcc));
        LabelContentAttr contentAttr = getContentAttr();
        // The list is sized from ShapeColumnPara.LABEL_TOOLTIP_PARAS, which has four entries, so
        // indexes 0 to 3 exist for the lookups below. Shrinking that array would make get(3)
        // throw.
        contentAttr.getLabelItems().setItemList(BigScreenDefaultConfigHelper.getETooltipItemList(ShapeColumnPara.LABEL_TOOLTIP_PARAS.length));
        ((ETooltipItem) contentAttr.getLabelItems().getItemList().get(0)).setEnable(false);
        ((ETooltipItem) contentAttr.getLabelItems().getItemList().get(1)).setEnable(false);
        ((ETooltipItem) contentAttr.getLabelItems().getItemList().get(3)).setEnable(false);
        ((ETooltipItem) contentAttr.getLabelItems().getItemList().get(3)).setFormat(new CoreDecimalFormat(new DecimalFormat("#.##%"), "#.##%"));
        // This runs after the items are configured, so the custom HTML text is built from the item
        // setup above and not from the raw list.
        contentAttr.getHtmlLabel().setCustomText(contentAttr.getFormatterTextFromCommon());
    }

    /**
     * @return 是否可用
     */
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }


    public LabelContentAttr getContentAttr() {
        return contentAttr;
    }

    public void setContentAttr(LabelContentAttr contentAttr) {
        this.contentAttr = contentAttr;
    }

    public FRFont getFont() {
        return font;
    }

    public void setFont(FRFont font) {
        this.font = font;
    }

    /**
     * @return 重叠时自动调整
     */
    public boolean isOverlapAdjust() {
        return overlapAdjust;
    }


    public void setOverlapAdjust(boolean overlapAdjust) {
        this.overlapAdjust = overlapAdjust;
    }
		
	public void addAttributeConfig(ChartWebParaProvider para, JSONObject jo) throws JSONException{
		// The whole JSON for the labels comes from the helper and is stored under "dataLabels",
		// replacing any value already under that key in jo.
		jo.put("dataLabels",ShapeColumnToJSONHelper.addLabel(this));
	}

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            switch (tagName) {
                case "LabelContentAttr":
                    setContentAttr((LabelContentAttr)reader.readXMLObject(new LabelContentAttr()));
                    break;
                case "FRFont":
                    setFont(BaseXMLUtils.readFRFont(reader));
                    break;
                case "LabelAttr":
                    this.setVisible(reader.getAttrAsBoolean("visible", true));
                    this.setOverlapAdjust(reader.getAttrAsBoolean("adjust", false));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        // Flags go in a nested LabelAttr tag, followed by the font and then the content. readXML
        // matches on tag name, so this order is not needed for reading. Null parts are skipped and
        // leave the reader's defaults in place.
        writer.startTAG(XML_TAG);
        writer.startTAG("LabelAttr");
        writer.attr("visible", this.isVisible()).attr("adjust", this.isOverlapAdjust());
        writer.end();

        if (this.getFont() != null) BaseXMLUtils.writeFRFont(writer, this.getFont());
        if (this.getContentAttr() != null) this.getContentAttr().writeXML(writer);
        writer.end();
    }

    @Override
    public boolean equals(Object obj) {
        // Only content, font, overlap adjustment and visibility are compared, and they are the
        // same four fields hashCode uses, which keeps equal objects hashing alike.
        return obj instanceof  ShapeColumnLabel
                && AssistUtils.equals(((ShapeColumnLabel) obj).getContentAttr(), this.getContentAttr())
                && AssistUtils.equals(((ShapeColumnLabel) obj).getFont(), this.getFont())
                && AssistUtils.equals(((ShapeColumnLabel) obj).isOverlapAdjust(), this.isOverlapAdjust())
                && AssistUtils.equals(((ShapeColumnLabel) obj).isVisible(), this.isVisible());
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.isVisible(), this.getContentAttr(), this.getFont(), this.isOverlapAdjust());
    }

    @Override
    public ShapeColumnLabel clone() throws CloneNotSupportedException {
        // A fresh instance first gets the constructor defaults, which are then overwritten.
        // Content and font are cloned, so the copy shares no mutable parts with this one. Both
        // must be non-null or the clone calls fail.
        ShapeColumnLabel label = new ShapeColumnLabel();
        label.setVisible(this.isVisible());
        label.setContentAttr(this.getContentAttr().clone());
        label.setFont((FRFont) this.getFont().clone());
        label.setOverlapAdjust(this.isOverlapAdjust());
        return label;
    }
}
