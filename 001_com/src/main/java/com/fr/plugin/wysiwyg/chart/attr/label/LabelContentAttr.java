/*
 * Holds what a data label shows: a custom-HTML flag, a LabelItems set of switchable items and a
 * VanChartHtmlLabel. The XML round trip works like the axis label's: an attribute for the flag,
 * plus LabelItems and HtmlLabel children read into new objects. getFormatterTextFromCommon turns
 * the enabled items into a JavaScript function string. It pairs item i of the LabelItems list with
 * name i of a name array and joins the enabled ones as this.name terms.
 */
package com.fr.plugin.wysiwyg.chart.attr.label;

import com.fr.general.ComparatorUtils;
import com.fr.plugin.chart.base.VanChartHtmlLabel;
import com.fr.plugin.wysiwyg.chart.attr.ETooltipItem;
import com.fr.plugin.wysiwyg.chart.attr.LabelItems;
import com.fr.stable.AssistUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.List;

public class LabelContentAttr implements XMLable{

    public static final String XML_TAG = "LabelContentAttr";
    /**
     * PREFIX and SUFFIX wrap the joined terms into a function body, for example turning this.value
     * into function(){ return this.value;}.
     */
    protected static final String PREFIX = "function(){ return ";
    protected static final String SUFFIX = ";}";
    private boolean customHtml = false;
    private LabelItems labelItems = new LabelItems();
    private VanChartHtmlLabel htmlLabel = new VanChartHtmlLabel();

    public boolean isCustomHtml() {
        return customHtml;
    }

    public void setCustomHtml(boolean customHtml) {
        this.customHtml = customHtml;
    }

    public LabelItems getLabelItems() {
        return labelItems;
    }

    public void setLabelItems(LabelItems labelItems) {
        this.labelItems = labelItems;
    }

    public VanChartHtmlLabel getHtmlLabel() {
        return htmlLabel;
    }

    public void setHtmlLabel(VanChartHtmlLabel htmlLabel) {
        this.htmlLabel = htmlLabel;
    }

    /**
     * True when custom HTML is on or when LabelItems reports content of its own.
     */
    public boolean hasLabelContent(){
        return customHtml || getLabelItems().hasLabelContent();
    }


    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            switch (tagName) {
                case "LabelItems":
                    // The parsed LabelItems replaces the current one rather than being merged into
                    // it.
                    setLabelItems((LabelItems) reader.readXMLObject(new LabelItems()));
                    break;
                case "HtmlLabel":
                    setHtmlLabel((VanChartHtmlLabel) reader.readXMLObject(new VanChartHtmlLabel()));
                    break;
                default:
                    break;
            }
        } else if (reader.isAttr()) {
            // A missing customHtml attribute reads as false.
            setCustomHtml(reader.getAttrAsBoolean("customHtml", false));
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writer.attr("customHtml", isCustomHtml());
        if (getLabelItems() != null) {
            getLabelItems().writeXML(writer);
        }
        if (getHtmlLabel() != null) {
            getHtmlLabel().writeXML(writer);
        }
        writer.end();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LabelContentAttr
                && AssistUtils.equals(((LabelContentAttr) o).isCustomHtml(), this.isCustomHtml())
                && AssistUtils.equals(((LabelContentAttr) o).getLabelItems(), this.getLabelItems())
                && AssistUtils.equals(((LabelContentAttr) o).getHtmlLabel(), this.getHtmlLabel());
    }


    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{
                this.isCustomHtml(), this.getLabelItems(), this.getHtmlLabel()
        });
    }

    @Override
    public LabelContentAttr clone() throws CloneNotSupportedException{
        // labelItems and htmlLabel are cloned without null checks, so both must be set when clone
        // is called.
        LabelContentAttr result = new LabelContentAttr();
        result.setCustomHtml(this.isCustomHtml());
        result.setLabelItems(this.getLabelItems().clone());
        result.setHtmlLabel((VanChartHtmlLabel) this.getHtmlLabel().clone());
        return result;
    }

    /**
     * Position matters here: entry i names the field for item i in LabelItems' list, so this order
     * must match the order of that list.
     */
    public static final String[] Common_Label_Names = {
            "category", "seriesName", "value", "percentage",
    };
    /**
     * Six names for the refresh tooltip, adding changedValue and changedPercent to the common
     * four.
     */
    public static final String[] Common_Refresh_Tooltip_Names = {
            "category", "seriesName", "value", "changedValue","percentage", "changedPercent"
    };

    /**
     * 图表自带的通用标签内容
     */
    public String getFormatterTextFromCommon() {
        return getFormatterTextFromCommon(Common_Label_Names);
    }

    /**
     * Walks the item list by index and uses names[i] for item i, so names needs at least as many
     * entries as there are items. For example, with category and value enabled and
     * Common_Label_Names, the result is function(){ return this.category + this.value;}.
     */
    public String getFormatterTextFromCommon(String[] names) {
        String formatterString = "";
        List<ETooltipItem> itemList = this.getLabelItems().getItemList();
        int len = itemList.size();
        for (int i=0;i<len;i++){
            formatterString = addCustomHTMLItem(itemList.get(i), names[i], formatterString);
        }
        // The wrapper is added only when some item was enabled. With none enabled the result is an
        // empty string rather than an empty function.
        if (!ComparatorUtils.equals(formatterString, "")) {
            formatterString = PREFIX + formatterString + SUFFIX;
        }
        return formatterString;
    }

    /**
     * A disabled item returns the string unchanged. The " + " connector is placed only before the
     * second and later terms, so adding value to "" gives this.value, and then adding percentage
     * gives this.value + this.percentage.
     */
    public static String addCustomHTMLItem(ETooltipItem item, String key, String formatterString) {
        if (!item.isEnable()) {
            return formatterString;
        }
        String connector = StringUtils.isEmpty(formatterString) ? "" : " + ";
        formatterString += connector + String.format("this.%s", key);
        return formatterString;
    }
}
