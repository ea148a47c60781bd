/*
 * Holds the tooltip settings for a shape column chart: visibility, following the mouse, showing
 * all series, a display duration, a text font wrapper, background info and the tooltip content.
 * ShapeColumnToJSONHelper turns it into the "tooltip" JSON entry. It also saves to and loads from
 * XML as a TooltipAttr child holding the flags, followed by the font, background and content tags.
 * The constructor prepares a four-item content list with item 3 disabled and given a percent
 * format. equals, hashCode and clone cover all seven fields.
 */
package com.fr.plugin.wysiwyg.chart.column.shapecolumn;

import com.fr.base.CoreDecimalFormat;
import com.fr.chart.ChartWebParaProvider;
import com.fr.chart.chartglyph.GeneralInfo;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.ConfigHelper;
import com.fr.plugin.wysiwyg.chart.BigScreenDefaultConfigHelper;
import com.fr.plugin.wysiwyg.chart.BigScreenUtils;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomTextFont;
import com.fr.plugin.wysiwyg.chart.attr.ETooltipItem;
import com.fr.plugin.wysiwyg.chart.attr.label.LabelContentAttr;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.text.DecimalFormat;

/**
 * 气泡提示环境值
 */
public class ShapeColumnTooltip extends AbstractSeriesCondition {

    public static final String XML_TAG = "ShapeColumnTooltip";

    private boolean visible = true;
    private LabelContentAttr contentAttr = new LabelContentAttr();
    private AutoCustomTextFont font = new AutoCustomTextFont();
    /**
     * The background starts from the shared default tooltip background supplied by ConfigHelper.
     */
    private GeneralInfo generalInfo = ConfigHelper.createDefaultTooltipBackground();
    private boolean followMouse = false;
    private boolean showAllSeries = false;
    /**
     * The unit is seconds, per the getter's doc. readXML uses the same value, 4, when the
     * attribute is missing.
     */
    private double duration = 4d;

    public ShapeColumnTooltip() {
        font.setTextStyle(BigScreenUtils.getDefaultFRFontWithColor(new Color(0xcc, 0xcc, 0xcc)));
        // The list is sized from LABEL_TOOLTIP_PARAS, which has four entries, so index 3 exists.
        // Unlike the label, only item 3 is disabled here; items 0 to 2 keep the enable state the
        // helper gave them.
        this.getContentAttr().getLabelItems().setItemList(BigScreenDefaultConfigHelper.getETooltipItemList(ShapeColumnPara.LABEL_TOOLTIP_PARAS.length));
        ((ETooltipItem) this.getContentAttr().getLabelItems().getItemList().get(3)).setEnable(false);
        ((ETooltipItem) this.getContentAttr().getLabelItems().getItemList().get(3)).setFormat(new CoreDecimalFormat(new DecimalFormat("#.##%"), "#.##%"));
        // This runs last, so the custom HTML text is derived from the item setup above. The field
        // and the getter refer to the same object at this point.
        this.getContentAttr().getHtmlLabel().setCustomText(contentAttr.getFormatterTextFromCommon());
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

    /**
     * @return 提示内容
     */
    public LabelContentAttr getContentAttr() {
        return contentAttr;
    }

    public void setContentAttr(LabelContentAttr contentAttr) {
        this.contentAttr = contentAttr;
    }

    /**
     * @return 字体
     */
    public AutoCustomTextFont getFont() {
        return font;
    }

    public void setFont(AutoCustomTextFont font) {
        this.font = font;
    }

    /**
     * @return 背景
     */
    public GeneralInfo getGeneralInfo() {
        return generalInfo;
    }

    public void setGeneralInfo(GeneralInfo generalInfo) {
        this.generalInfo = generalInfo;
    }

    /**
     * @return 提示框跟随鼠标移动
     */
    public boolean isFollowMouse() {
        return followMouse;
    }

    public void setFollowMouse(boolean followMouse) {
        this.followMouse = followMouse;
    }

    /**
     * @return 是否显示所有序列
     */
    public boolean isShowAllSeries() {
        return showAllSeries;
    }

    public void setShowAllSeries(boolean showAllSeries) {
        this.showAllSeries = showAllSeries;
    }

    /**
     * @return 提示框显示时长 单位 秒
     */
    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void addAttributeConfig(ChartWebParaProvider para, JSONObject jo) throws JSONException {
        // The helper builds the full tooltip JSON, which is stored under "tooltip" and replaces
        // any earlier value under that key.
        jo.put("tooltip",ShapeColumnToJSONHelper.addTooltip(this));
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            switch (tagName) {
                case "AutoCustomTextFont":
                    this.setFont((AutoCustomTextFont) reader.readXMLObject(new AutoCustomTextFont()));
                    break;
                case "LabelContentAttr":
                    this.setContentAttr((LabelContentAttr) reader.readXMLObject(new LabelContentAttr()));
                    break;
                case "GI":
                    this.setGeneralInfo((GeneralInfo) reader.readXMLObject(new GeneralInfo()));
                    break;
                case "TooltipAttr":
                    this.setVisible(reader.getAttrAsBoolean("visible", true));
                    // A missing showAllSeries or followMouse attribute reads as true, while a new
                    // instance starts with both false. So a TooltipAttr tag without them loads
                    // with both flags on.
                    this.setShowAllSeries(reader.getAttrAsBoolean("showAllSeries", true));
                    this.setFollowMouse(reader.getAttrAsBoolean("followMouse", true));
                    // For example, a tag without "duration" loads 4.0, the same as a new instance.
                    this.setDuration(reader.getAttrAsDouble("duration", 4d));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        // All four flags are written each time. A saved false therefore comes back false instead
        // of taking the reader's default of true.
        writer.startTAG(XML_TAG);
        writer.startTAG("TooltipAttr");
        writer.attr("visible", this.isVisible())
                .attr("followMouse", this.isFollowMouse())
                .attr("duration", this.getDuration())
                .attr("showAllSeries", this.isShowAllSeries());
        writer.end();

        // Null parts are skipped. On reading, the matching fields then keep their constructor
        // defaults.
        if (this.getFont() != null) this.getFont().writeXML(writer);
        if (this.getGeneralInfo() != null) this.getGeneralInfo().writeXML(writer);
        if (this.getContentAttr() != null) this.getContentAttr().writeXML(writer);
        writer.end();
    }

    @Override
    public boolean equals(Object obj) {
        // Duration is compared through AssistUtils along with the six other fields. The same seven
        // go into hashCode.
        return obj instanceof ShapeColumnTooltip
                && AssistUtils.equals(((ShapeColumnTooltip) obj).getFont(), this.getFont())
                && AssistUtils.equals(((ShapeColumnTooltip) obj).getContentAttr(), this.getContentAttr())
                && AssistUtils.equals(((ShapeColumnTooltip) obj).getGeneralInfo(), this.getGeneralInfo())
                && AssistUtils.equals(((ShapeColumnTooltip) obj).isShowAllSeries(), this.isShowAllSeries())
                && AssistUtils.equals(((ShapeColumnTooltip) obj).isFollowMouse(), this.isFollowMouse())
                && AssistUtils.equals(((ShapeColumnTooltip) obj).getDuration(), this.getDuration())
                && AssistUtils.equals(((ShapeColumnTooltip) obj).isVisible(), this.isVisible());
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.isVisible(), this.isFollowMouse(), this.isShowAllSeries(), this.getGeneralInfo(), this.getContentAttr(), this.getFont(), this.getDuration());
    }

    @Override
    public ShapeColumnTooltip clone() throws CloneNotSupportedException {
        // A fresh instance is filled from this one. The font wrapper, content and background are
        // cloned, so the copy does not share them, and all three must be non-null. The flags and
        // duration are plain values and are copied directly.
        ShapeColumnTooltip toolTip = new ShapeColumnTooltip();
        toolTip.setVisible(this.isVisible());
        toolTip.setFollowMouse(this.isFollowMouse());
        toolTip.setShowAllSeries(this.isShowAllSeries());
        toolTip.setFont(this.getFont().clone());
        toolTip.setContentAttr(this.getContentAttr().clone());
        toolTip.setGeneralInfo((GeneralInfo) this.getGeneralInfo().clone());
        toolTip.setDuration(this.getDuration());
        return toolTip;
    }
}
