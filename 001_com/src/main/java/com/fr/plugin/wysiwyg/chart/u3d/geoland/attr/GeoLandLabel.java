/*
 * Holds the label settings shared by the area and cylinder markers: a font size multiplier, a font
 * color, an always-show flag and a list of label items. addLabelConfig writes only the scalar
 * settings into a marker's JSON block. The items are used here only for XML, cloning and equality.
 * LABEL_PARA lists three values a label can refer to, each with a localized display name and a
 * formula keyword. In the XML, the scalars are attributes and the items are a LabelItems child
 * element.
 */
package com.fr.plugin.wysiwyg.chart.u3d.geoland.attr;

import com.fr.base.BaseUtils;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.json.JSONObject;
import com.fr.locale.InterProviderFactory;
import com.fr.plugin.wysiwyg.chart.BigScreenJSONHelper;
import com.fr.plugin.wysiwyg.chart.attr.ETooltipItem;
import com.fr.plugin.wysiwyg.chart.attr.LabelItems;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandScene;
import com.fr.plugin.wysiwyg.chart.utils.ColorCompatibleUtils;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class GeoLandLabel implements XMLable {
    public static final String XML_TAG = "GeoLandLabel";

    /**
     * Series-name parameter: a localized caption, the formula keyword SERIES, and an empty props
     * array.
     */
    public final static HyperLinkPara SERIES = new HyperLinkPara() {
        @Override
        public String getName() {
            return InterProviderFactory.getProvider().getLocText("Fine-Engine_Chart_Series_Name");
        }

        @Override
        public String getFormulaContent() {
            return "SERIES";
        }

        @Override
        public String[] getProps() {
            return new String[0];
        }
    };

    /**
     * Same shape as SERIES, for the series value, with the keyword VALUE.
     */
    public final static HyperLinkPara VALUE = new HyperLinkPara() {
        @Override
        public String getName() {
            return InterProviderFactory.getProvider().getLocText("Fine-Engine_Chart_Series_Value");
        }

        @Override
        public String getFormulaContent() {
            return "VALUE";
        }

        @Override
        public String[] getProps() {
            return new String[0];
        }
    };

    /**
     * The order is area name, then series, then value.
     */
    public final static HyperLinkPara[] LABEL_PARA = {UGeoLandScene.AREA_NAME, SERIES, VALUE};

    private LabelItems labelItems = new LabelItems();
    /**
     * Written as labelScale in the JSON but as fontScaleSize in the XML. 1 is the default both
     * here and in readXML.
     */
    private double fontSizeScale = 1;
    /**
     * White is both the initial color and readXML's fallback when no fontColor is stored.
     */
    private Color fontColor = Color.WHITE;
    private boolean alwaysShow = true;

    public LabelItems getLabelItems() {
        return labelItems;
    }

    public void setLabelItems(LabelItems labelItems) {
        this.labelItems = labelItems;
    }

    public double getFontSizeScale() {
        return fontSizeScale;
    }

    public void setFontSizeScale(double fontSizeScale) {
        this.fontSizeScale = fontSizeScale;
    }

    public Color getFontColor() {
        return fontColor;
    }

    public void setFontColor(Color fontColor) {
        this.fontColor = fontColor;
    }

    public boolean isAlwaysShow() {
        return alwaysShow;
    }

    public void setAlwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
    }

    /**
     * Starts with three default ETooltipItem entries, so a fresh label already carries a
     * three-item list that writeXML persists.
     */
    public GeoLandLabel() {
        List<ETooltipItem> items = new ArrayList<>();
        items.add(new ETooltipItem());
        items.add(new ETooltipItem());
        items.add(new ETooltipItem());
        getLabelItems().setItemList(items);
    }

    /**
     * Adds its keys into the caller's object instead of a new one, so the marker's block gets
     * labelAlwaysShow, labelScale and fontColor beside its own keys. The label items are not
     * written here.
     */
    public void addLabelConfig(JSONObject jsonObject) {
        jsonObject.put("labelAlwaysShow", alwaysShow);
        jsonObject.put("labelScale", getFontSizeScale());
        jsonObject.put("fontColor", BigScreenJSONHelper.createColorObjectJSON(getFontColor()));
    }


    @Override
    public void readXML(XMLableReader xmLableReader) {
        // A LabelItems child replaces the constructor's three default items with the stored list.
        // Attributes fill the scalars, using the same defaults as the field initializers.
        if (xmLableReader.isChildNode()) {
            String tagName = xmLableReader.getTagName();
            if (tagName.equals("LabelItems")) {
                setLabelItems((LabelItems) xmLableReader.readXMLObject(new LabelItems()));
            }
        } else if (xmLableReader.isAttr()) {
            setFontSizeScale(xmLableReader.getAttrAsDouble("fontScaleSize", 1));
            setAlwaysShow(xmLableReader.getAttrAsBoolean("alwaysShow", true));
            setFontColor(ColorCompatibleUtils.readFineColor(xmLableReader, "fontColor", Color.WHITE));
        }
    }

    @Override
    public void writeXML(XMLPrintWriter xmlPrintWriter) {
        xmlPrintWriter.startTAG(XML_TAG);
        // The attribute names fontScaleSize and alwaysShow must match the ones readXML looks up.
        xmlPrintWriter.attr("fontScaleSize", getFontSizeScale())
                .attr("alwaysShow", isAlwaysShow());
        // The font color is written and read through the ColorCompatibleUtils pair under the key
        // fontColor.
        ColorCompatibleUtils.writeFineColor(xmlPrintWriter, getFontColor(), "fontColor");
        if (getLabelItems() != null) {
            getLabelItems().writeXML(xmlPrintWriter);
        }
        xmlPrintWriter.end();
    }

    @Override
    public GeoLandLabel clone() throws CloneNotSupportedException {
        // The color and the items are replaced by copies from BaseUtils.colorClone and
        // LabelItems.clone. Object.clone has already copied the scalars.
        GeoLandLabel clone = (GeoLandLabel) super.clone();
        clone.setFontColor(BaseUtils.colorClone(getFontColor()));
        clone.setAlwaysShow(isAlwaysShow());
        clone.setFontSizeScale(getFontSizeScale());
        clone.setLabelItems(getLabelItems().clone());
        return clone;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(getFontColor(), getFontSizeScale(), isAlwaysShow(), getLabelItems());
    }

    @Override
    public boolean equals(Object obj) {
        // The font color is compared with BaseUtils.colorEquals, while the other fields go through
        // AssistUtils.equals.
        return obj instanceof GeoLandLabel &&
                BaseUtils.colorEquals(getFontColor(), ((GeoLandLabel) obj).getFontColor()) &&
                AssistUtils.equals(Boolean.valueOf(isAlwaysShow()), Boolean.valueOf(((GeoLandLabel) obj).isAlwaysShow())) &&
                AssistUtils.equals(getFontSizeScale(), ((GeoLandLabel) obj).getFontSizeScale()) &&
                AssistUtils.equals(getLabelItems(), ((GeoLandLabel) obj).getLabelItems());
    }
}
