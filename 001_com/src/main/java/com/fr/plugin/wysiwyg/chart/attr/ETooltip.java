/*
 * Describes a chart tooltip. It inherits box styling from GeneralInfo (background, alpha, border,
 * corner radius, shadow) and adds display flags, a font and one format item per data field.
 * readXML and writeXML extend the parent's XML with an attr tag, the font and an itemList. addJSON
 * turns everything into a "tooltip" JSON object with inline CSS. It pairs itemList entries with
 * HyperLinkPara entries by position, so both lists must be in the same order.
 */
package com.fr.plugin.wysiwyg.chart.attr;

import com.fr.base.BaseXMLUtils;
import com.fr.base.background.ColorBackground;
import com.fr.base.background.GradientBackground;
import com.fr.chart.ChartWebPara;
import com.fr.chart.base.ChartBaseUtils;
import com.fr.chart.chartglyph.GeneralInfo;
import com.fr.extended.chart.ExtendedHelper;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.general.ComparatorUtils;
import com.fr.general.FRFont;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.plugin.chart.ToJSONUtils;
import com.fr.plugin.chart.VanChartAttrHelper;
import com.fr.plugin.wysiwyg.chart.BigScreenJSONHelper;
import com.fr.stable.StableUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ETooltip extends GeneralInfo {
    public static final String XML = "ETooltip";
    private boolean fixed = true;
    private boolean show = true;
    private boolean follow = true;
    private boolean textStyleAuto=false;
    private FRFont textStyle = FRFont.getInstance("Adelle Basic",0,9F);
    /**
     * Entry i formats the field described by paras[i] in addJSON, so the order of this list
     * matters.
     */
    private List<ETooltipItem> itemList = new ArrayList<ETooltipItem>();

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public boolean isTextStyleAuto() {
        return textStyleAuto;
    }

    public void setTextStyleAuto(boolean textStyleAuto) {
        this.textStyleAuto = textStyleAuto;
    }

    public FRFont getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(FRFont textStyle) {
        this.textStyle = textStyle;
    }

    public List<ETooltipItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<ETooltipItem> itemList) {
        this.itemList = itemList;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    /**
     * Sets a black background at half alpha, a corner radius of 2 and a shadow. It then adds count
     * enabled items, so ETooltip(3) starts with three enabled format entries.
     */
    public ETooltip(int count) {
        this.setBackground(ColorBackground.getInstance(Color.BLACK));
        this.setAlpha(0.5F);
        this.setRoundRadius(2);
        this.setShadow(true);
        this.setFixed(true);
        this.setTextStyleAuto(false);
        for (int i = 0; i < count; i++) {
            this.itemList.add(new ETooltipItem());
        }
    }

    public ETooltip(int count,boolean textStyleAuto) {
        this(count);
        this.setTextStyleAuto(textStyleAuto);
    }

    /**
     * An index equal to or greater than the list size, or a null list, is ignored and nothing is
     * disabled.
     */
    public void setItemEnabledFalse(int itemIndex) {
        if (this.itemList != null && this.itemList.size() > itemIndex) {
            this.itemList.get(itemIndex).setEnable(false);
        }
    }

    @Override
    public void readXML(XMLableReader reader) {
        // The parent reads every node first, so GeneralInfo's own tags are handled there and the
        // branches below add only this class's tags.
        super.readXML(reader);
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (ComparatorUtils.equals(tagName, "FRFont")) {
                this.setTextStyle(BaseXMLUtils.readFRFont(reader));
            } else if (ComparatorUtils.equals(tagName, "itemList")) {
                // A new list replaces the old one, so items loaded from XML never mix with the
                // items made by the constructor.
                itemList = new ArrayList<ETooltipItem>();
                reader.readXMLObject(new XMLReadable() {
                    @Override
                    public void readXML(XMLableReader reader) {
                        if (reader.isChildNode() && reader.getTagName().equals("item")) {
                            // Each item starts enabled and then reads its own XML. Any setting the
                            // XML leaves out keeps the value of a new enabled item.
                            itemList.add((ETooltipItem) reader.readXMLObject(new ETooltipItem(true)));
                        }
                    }
                });
            } else if (ComparatorUtils.equals(tagName, "attr")) {
                // Flags missing from the attr tag read as false, even though their field defaults
                // are true.
                this.setShow(reader.getAttrAsBoolean("show", false));
                this.setFixed(reader.getAttrAsBoolean("fixed", false));
                this.setFollow(reader.getAttrAsBoolean("follow", false));
                this.setTextStyleAuto(reader.getAttrAsBoolean("textStyleAuto", false));
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        // The parent's XML is written inside the ETooltip element, before this class's own attr,
        // font and itemList. This is the order readXML accepts in any order.
        writer.startTAG(XML);
        super.writeXML(writer);
        writer.startTAG("attr").attr("show", this.isShow())
                .attr("fixed", this.isFixed())
                .attr("follow", this.isFollow())
                .attr("textStyleAuto", this.isTextStyleAuto()).end();
        if (this.getTextStyle() != null) {
            BaseXMLUtils.writeFRFont(writer, this.getTextStyle());
        }
        // Each item's XML is wrapped in an item tag, which is the tag readXML looks for. The last
        // two end() calls close itemList and then ETooltip.
        writer.startTAG("itemList");
        for (ETooltipItem item : itemList) {
            writer.startTAG("item");
            item.writeXML(writer);
            writer.end();
        }
        writer.end();
        writer.end();
    }

    @Override
    public ETooltip clone() throws CloneNotSupportedException {
        // super.clone copies the GeneralInfo part. The font and each item are then cloned so the
        // copy's items can be changed without touching this tooltip.
        ETooltip tooltip = (ETooltip) super.clone();
        tooltip.setShow(this.isShow());
        tooltip.setFixed(this.isFixed());
        tooltip.setFollow(this.isFollow());
        tooltip.setTextStyleAuto(this.isTextStyleAuto());
        tooltip.setTextStyle((FRFont) this.getTextStyle().clone());
        List<ETooltipItem> resultList = new ArrayList<ETooltipItem>();
        for (ETooltipItem item : itemList) {
            resultList.add((ETooltipItem) item.clone());
        }
        tooltip.setItemList(resultList);
        return tooltip;
    }

    public boolean equals(Object ob) {
        // The inherited check must pass before this class's flags, font and item list are compared
        // in order.
        return super.equals(ob)
                && ob instanceof ETooltip
                && ComparatorUtils.equals(this.isShow(), ((ETooltip) ob).isShow())
                && ComparatorUtils.equals(this.isFixed(), ((ETooltip) ob).isFixed())
                && ComparatorUtils.equals(this.isFollow(), ((ETooltip) ob).isFollow())
                && ComparatorUtils.equals(this.isTextStyleAuto(), ((ETooltip) ob).isTextStyleAuto())
                && ComparatorUtils.equals(this.getTextStyle(), ((ETooltip) ob).getTextStyle())
                && ComparatorUtils.equals(this.getItemList(), ((ETooltip) ob).getItemList());
    }

    /**
     * Writes flags, radius, shadow and font, then an itemsFormat array built from the paras. paras
     * must not be longer than itemList, because each index i reads itemList.get(i).
     */
    public void addJSON(JSONObject jsonObject, HyperLinkPara[] paras, ChartWebPara para) throws JSONException {
        JSONObject tooltip = ((JSONObject) JSONFactory.createJSON(JSON.OBJECT))
                .put("show", this.isShow())
                .put("fixed", this.isFixed())
                .put("borderRadius", this.getRoundRadius())
                .put("textStyleAuto", this.isTextStyleAuto())
                .put("shadow", this.isShadow())
                .put("follow", this.isFollow())
                .put("textStyle", ExtendedHelper.getCSSFontJSONWithPX(this.getTextStyle()));
        JSONArray items = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
        // Disabled items are skipped, so the array can be shorter than paras. Each entry keeps the
        // name and props from the matching para.
        for (int i = 0,len=paras.length; i < len; i++) {
            if (itemList.get(i).isEnable()) {
                items.put(((JSONObject) JSONFactory.createJSON(JSON.OBJECT))
                        .put("format", ChartBaseUtils.format2JS(itemList.get(i).getFormat()))
                        .put("props", JSONFactory.createJSON( Arrays.asList(paras[i].getProps())))
                        .put("name", paras[i].getName()));
            }
        }
        // If every item is disabled, itemsFormat is left out completely instead of being sent as
        // an empty array.
        if (items.length() > 0) {
            tooltip.put("itemsFormat", items);
        }

        // A null border color is sent as fully transparent white, so the front end always gets a
        // borderColor value.
        if (this.getBorderColor() != null) {
            tooltip.put("borderColor", StableUtils.javaColorToCSSColor(this.getBorderColor()));
        } else {
            tooltip.put("borderColor", "rgba(255,255,255,0)");
        }

        tooltip.put("borderWidth", VanChartAttrHelper.getAxisLineStyle(this.getBorderStyle()));

        // The inline CSS always starts with the corner radius. The shadow rule is added only when
        // shadow is on. For example, radius R with shadow gives "border-radius:Rpx;box-shadow: 0 0
        // 10px rgba(0, 0, 0, 0.3);".
        String cssText = borderRadiusCssText() + shadowCssText();

        // A solid color becomes backgroundColor with the alpha. A gradient has no single color, so
        // it is added to the CSS text instead. Other background types add neither.
        if (this.getBackground() != null && ComparatorUtils.equals(this.getBackground().getBackgroundType(), "ColorBackground")) {
            tooltip.put("backgroundColor", ToJSONUtils.getRGBAColorWithColorAndAlpha(
                    ((ColorBackground) this.getBackground()).getColor(),
                    this.getAlpha()));
        } else if (this.getBackground() != null && ComparatorUtils.equals(this.getBackground().getBackgroundType(), "GradientBackground")) {
            cssText += gradientCssText((GradientBackground) this.getBackground(), this.getAlpha());
        }

        tooltip.put("extraCssText", cssText);

        // The background is also passed to BigScreenJSONHelper with the key TOOLTIP_BACKGROUND,
        // after the fields set above.
        BigScreenJSONHelper.addBackgroundJSON(this.getBackground(), this.getAlpha(), tooltip, para, "TOOLTIP_BACKGROUND");

        jsonObject.put("tooltip", tooltip);
    }

    /**
     * A direction of 1 makes the gradient run from the top left to the bottom left, which is
     * vertical. Any other value runs it to the top right, which is horizontal. Both end colors get
     * the same alpha.
     */
    private static String gradientCssText(GradientBackground gradientBackground, float alpha) {
        return String.format("background: -webkit-gradient(linear, left top, %s, from(%s), to(%s));",
                gradientBackground.getDirection() == 1 ? "left bottom" : "right top",
                ToJSONUtils.getRGBAColorWithColorAndAlpha(gradientBackground.getStartColor(), alpha),
                ToJSONUtils.getRGBAColorWithColorAndAlpha(gradientBackground.getEndColor(), alpha));
    }

    /**
     * Formats the inherited corner radius as pixels, so radius R gives "border-radius:Rpx;".
     */
    private String borderRadiusCssText() {
        return String.format("border-radius:%spx;", this.getRoundRadius());
    }

    private String shadowCssText() {
        if (this.isShadow()) {
            return "box-shadow: 0 0 10px rgba(0, 0, 0, 0.3);";
        }
        return "";
    }
}
