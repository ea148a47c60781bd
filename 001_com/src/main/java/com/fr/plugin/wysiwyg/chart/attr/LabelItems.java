/*
 * Wraps a list of label items so they can be stored as XML, deep-copied, compared and asked
 * whether any of them is enabled. readXML and writeXML mirror each other around an itemList node
 * holding item children, with readXML handling one child node per call. As a preview attribute
 * provider it hands JSON building to the scene's data definition.
 */
package com.fr.plugin.wysiwyg.chart.attr;

import com.fr.common.diff.introspection.ObjectDiffProperty;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandScene;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.attr.PreviewAttrProvider;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

public class LabelItems implements XMLable, PreviewAttrProvider {
    public static final String XML_TAG = "LabelItems";
    private List<ETooltipItem> itemList = new ArrayList<ETooltipItem>();

    @ObjectDiffProperty(equalsOnly = true)
    public List<ETooltipItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<ETooltipItem> itemList) {
        this.itemList = itemList;
    }

    /**
     * Returns true at the first enabled item; an empty list, or one where no item is enabled,
     * gives false.
     */
    public boolean hasLabelContent() {
        for (ETooltipItem item : itemList) {
            if (item.isEnable()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void readXML(XMLableReader reader) {
        if(reader.isChildNode()) {
            String tagName = reader.getTagName();
            if(ComparatorUtils.equals("itemList", tagName)) {
                // Replaces the current list rather than adding to it; child tags other than item
                // are skipped.
                itemList = new ArrayList<ETooltipItem>();
                reader.readXMLObject(new XMLReadable() {
                    @Override
                    public void readXML(XMLableReader reader) {
                        if (reader.isChildNode()) {
                            if (reader.getTagName().equals("item")) {
                                itemList.add((ETooltipItem) reader.readXMLObject(new ETooltipItem(true)));
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        {
            writer.startTAG("itemList");
            for(ETooltipItem item : itemList){
                writer.startTAG("item");
                item.writeXML(writer);
                writer.end();
            }
            writer.end();
        }
        writer.end();
    }

    @Override
    public LabelItems clone() throws CloneNotSupportedException {
        // Items are cloned one by one into a new list, because super.clone alone would leave both
        // objects sharing one list.
        LabelItems clone = (LabelItems) super.clone();
        List<ETooltipItem> resultList = new ArrayList<ETooltipItem>();
        for(ETooltipItem item : itemList){
            resultList.add((ETooltipItem) item.clone());
        }
        clone.setItemList(resultList);
        return clone;
    }

    @Override
    public boolean equals(Object ob) {
        return ob instanceof LabelItems &&
                ComparatorUtils.equals(this.getItemList(), ((LabelItems) ob).getItemList());
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(getItemList());
    }

    @Override
    public JSONObject completeAttributeConfig(UGeoLandScene uGeoLandScene, Object obj) {
        // Without a data definition there is nothing to delegate to, so an empty JSON object is
        // returned instead of null.
        if (uGeoLandScene.getDataDefinition() == null) {
            return new JSONObject();
        }
        return uGeoLandScene.getDataDefinition().completeAttributeConfig(uGeoLandScene, obj);
    }
}
