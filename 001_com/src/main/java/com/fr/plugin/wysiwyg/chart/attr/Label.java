/*
 * Holds the settings for chart data labels (whether they show, their interval, alignment, text
 * font and a list of per-field tooltip items) and moves them between the framework's XML, a deep
 * copy and a JSON object. readXML is called once per child node and fills fields from the attr,
 * itemList and AutoCustomTextFont children that writeXML emits inside a Label tag. addJSON pairs
 * each hyperlink parameter with the item at the same index in itemList, so the two lists must line
 * up.
 */
package com.fr.plugin.wysiwyg.chart.attr;

import com.fr.chart.base.ChartBaseUtils;
import com.fr.extended.chart.ExtendedHelper;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSON;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.chart.type.Align;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

public class Label implements XMLable {
    public static final String XML = "Label";
    private boolean useLabel = true;
    private List<ETooltipItem> itemList = new ArrayList<ETooltipItem>();
    private AutoCustomTextFont textFont = new AutoCustomTextFont();
    /**
     * When true no interval is sent in the JSON; labelInterval only matters when this is false.
     */
    private boolean auto = true;
    /**
     * Kept as a string and passed to the JSON as is, so a value of "2" goes out as the string "2".
     */
    private String labelInterval = "1";
    private Align align = Align.OUTSIDE;

    public boolean isUseLabel() {
        return useLabel;
    }

    public void setUseLabel(boolean useLabel) {
        this.useLabel = useLabel;
    }

    public List<ETooltipItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<ETooltipItem> itemList) {
        this.itemList = itemList;
    }

    public AutoCustomTextFont getTextFont() {
        return textFont;
    }

    public void setTextFont(AutoCustomTextFont textFont) {
        this.textFont = textFont;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public String getLabelInterval() {
        return labelInterval;
    }

    public void setLabelInterval(String labelInterval) {
        this.labelInterval = labelInterval;
    }

    public Align getAlign() {
        return align;
    }

    public void setAlign(Align align) {
        this.align = align;
    }

    public void readXML(XMLableReader reader) {
        if(reader.isChildNode()) {
            String tagName = reader.getTagName();
            if(ComparatorUtils.equals("attr", tagName)) {
                // Attributes absent from the attr node read as false here, while the interval
                // falls back to "1" and align to OUTSIDE.
                this.setUseLabel(reader.getAttrAsBoolean("useLabel", false));
                this.setAuto(reader.getAttrAsBoolean("intervalAuto", false));
                this.setLabelInterval(reader.getAttrAsString("intervalValue", "1"));
                this.setAlign(Align.parse(reader.getAttrAsString("align", Align.OUTSIDE.getString())));
            } else if(ComparatorUtils.equals("itemList", tagName)) {
                // A fresh list replaces any existing items, so only the items under the latest
                // itemList node survive; child tags not named item are skipped.
                itemList = new ArrayList<ETooltipItem>();
                reader.readXMLObject(new XMLReadable() {
                    public void readXML(XMLableReader reader) {
                        if (reader.isChildNode()) {
                            if (reader.getTagName().equals("item")) {
                                itemList.add((ETooltipItem) reader.readXMLObject(new ETooltipItem(true)));
                            }
                        }
                    }
                });
            } else if(ComparatorUtils.equals("AutoCustomTextFont", tagName)) {
                // The font node is read into a new object that replaces the current one.
                this.setTextFont((AutoCustomTextFont)reader.readXMLObject(new AutoCustomTextFont()));
            }
        }
    }

    /**
     * Writes the same three children readXML expects: attr, then itemList with one item tag per
     * entry, then the font, which writes its own tag.
     */
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML);
        {
            writer.startTAG("attr");
            writer.attr("useLabel", isUseLabel());
            writer.attr("intervalAuto", isAuto());
            writer.attr("intervalValue", getLabelInterval());
            writer.attr("align", getAlign().getString());
            writer.end();
        }
        {
            writer.startTAG("itemList");
            for(ETooltipItem item : itemList){
                writer.startTAG("item");
                item.writeXML(writer);
                writer.end();
            }
            writer.end();
        }
        textFont.writeXML(writer);
        writer.end();
    }

    /**
     * super.clone copies fields shallowly, so the font and each item are cloned again to keep the
     * copy independent; align is shared as the same reference.
     */
    public Label clone() throws CloneNotSupportedException {
        Label label = (Label)super.clone();
        label.setUseLabel(isUseLabel());
        label.setTextFont(getTextFont().clone());
        List<ETooltipItem> resultList = new ArrayList<ETooltipItem>();
        for(ETooltipItem item : itemList){
            resultList.add((ETooltipItem) item.clone());
        }
        label.setItemList(resultList);
        label.setAuto(isAuto());
        label.setLabelInterval(getLabelInterval());
        label.setAlign(getAlign());
        return label;
    }

    /**
     * Uses the same six fields as hashCode, so labels that compare equal also hash alike.
     */
    public boolean equals(Object ob) {
        return ob instanceof Label &&
                ComparatorUtils.equals(this.isUseLabel(), ((Label)ob).isUseLabel()) &&
                ComparatorUtils.equals(this.getTextFont(), ((Label) ob).getTextFont()) &&
                ComparatorUtils.equals(this.getItemList(), ((Label) ob).getItemList()) &&
                ComparatorUtils.equals(this.isAuto(), ((Label)ob).isAuto()) &&
                ComparatorUtils.equals(this.getAlign(), ((Label)ob).getAlign()) &&
                ComparatorUtils.equals(this.getLabelInterval(), ((Label)ob).getLabelInterval());
    }

    public int hashCode(){
        return AssistUtils.hashCode(this.getAlign(), this.isUseLabel(),
                this.getTextFont(), this.getItemList(), this.isAuto(), this.getLabelInterval());
    }

    /**
     * Builds the label JSON and stores it under "label" in jsonObject. For each index i, the first
     * prop of paras[i] names the key and itemList.get(i) supplies its format, so itemList needs at
     * least paras.length entries or get throws IndexOutOfBoundsException; disabled items add no
     * key.
     */
    public void addJSON(JSONObject jsonObject, HyperLinkPara[] paras) throws JSONException {
        JSONObject label = ((JSONObject)JSONFactory.createJSON(JSON.OBJECT)).put("useLabel", useLabel).put("align", this.getAlign().getString()).put("textStyleAuto", textFont.isAuto())
                .put("textStyle", ExtendedHelper.getCSSFontJSONWithPX(textFont.getTextStyle()));
        // With auto false and labelInterval "3" the output gains "interval":"3"; with auto true
        // the key is left out.
        if(!auto){
            label.put("interval", labelInterval);
        }
        int len = paras.length;
        for (int i = 0; i < len; i++) {
            String key = paras[i].getProps()[0];
            //联动属性直接提取json串
            if(this.itemList.get(i).isEnable()){
                String str = ChartBaseUtils.format2JS(this.itemList.get(i).getFormat());
                // A null result from format2JS is written as an empty string so the key is still
                // present.
                label.put(key, str == null ? "" : str);
            }
        }
        jsonObject.put("label", label);
    }
}
