/*
 * Holds the scene-switch setting for a geo-land screen. It combines an interval object, whose auto
 * flag picks button mode over carousel mode, with an optional hyperlink script group.
 * addAttributeConfig writes the interval, mode and a caller-supplied name list under "switch" in
 * the chart JSON. addLink contributes hyperlink JSON under "switchScene" only when a script group
 * is set. readXML and writeXML persist both parts inside a SwitchSceneAttr element, and clone
 * copies both so a copy shares neither with the original.
 */
package com.fr.plugin.wysiwyg.chart.u3d.geoland.attr;

import com.fr.extended.chart.HyperLinkPara;
import com.fr.extended.chart.ToHyperlinkJSONHelper;
import com.fr.js.NameJavaScriptGroup;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.locale.InterProviderFactory;
import com.fr.plugin.wysiwyg.chart.attr.AutoCustomNumber;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

/**
 * 地理大屏场景切换
 */
public class SceneSwitchAttr implements XMLable {
    public static final String XML_TAG = "SwitchSceneAttr";

    public static final String SWITCH_SCENE_LINK_KEY = "switchScene";

    /**
     * The one hyperlink parameter this setting offers: a localized display name, the formula name
     * SCENE_NAME and the single property "sceneName".
     */
    private static final HyperLinkPara SCENE_NAME = new HyperLinkPara() {
        @Override
        public String getName() {
            return InterProviderFactory.getProvider().getLocText("Fine-Plugin_Scene_Name");
        }

        @Override
        public String getFormulaContent() {
            return "SCENE_NAME";
        }

        @Override
        public String[] getProps() {
            return new String[]{"sceneName"};
        }
    };

    public static final HyperLinkPara[] SCENE_SWITCH_PARA = {SCENE_NAME};

    private AutoCustomNumber buttonOrCarouselInterval = new AutoCustomNumber();


    private NameJavaScriptGroup nameJavaScriptGroup;

    /**
     * Starts in button mode (auto) with 30 stored, so switching to carousel without editing gives
     * an interval of 30 × 1000 = 30000 in the JSON.
     */
    public SceneSwitchAttr() {
        buttonOrCarouselInterval.setAuto(true);
        buttonOrCarouselInterval.setNumber(30);
    }

    public AutoCustomNumber getButtonOrCarouselInterval() {
        return buttonOrCarouselInterval;
    }

    public void setButtonOrCarouselInterval(AutoCustomNumber buttonOrCarouselInterval) {
        this.buttonOrCarouselInterval = buttonOrCarouselInterval;
    }

    public NameJavaScriptGroup getNameJavaScriptGroup() {
        return nameJavaScriptGroup;
    }

    public void setNameJavaScriptGroup(NameJavaScriptGroup nameJavaScriptGroup) {
        this.nameJavaScriptGroup = nameJavaScriptGroup;
    }

    public void addAttributeConfig(JSONObject jsonObject,  JSONArray names) {
        JSONObject current = new JSONObject();
        // The auto flag alone decides the mode string. The number is scaled by 1000 in either
        // mode, e.g. 5 becomes 5000.
        current.put("type", buttonOrCarouselInterval.isAuto() ? "button" : "carousel");
        current.put("intervalTime", buttonOrCarouselInterval.getNumber() * 1000);
        current.put("nameList", names);
        jsonObject.put("switch", current);
    }

    public void addLink(JSONObject link) {
        // With no script group the link JSON is left untouched, so no switchScene entry appears.
        if(getNameJavaScriptGroup() != null){
            ToHyperlinkJSONHelper.addJSON(null, SceneSwitchAttr.SWITCH_SCENE_LINK_KEY, link, getNameJavaScriptGroup(), SCENE_SWITCH_PARA);
        }
    }

    @Override
    public void readXML(XMLableReader reader) {
        // Called once per child node. The interval child is read into the existing object in
        // place, while the script group is replaced by a freshly read one. Other tags are ignored.
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (tagName.equals("buttonOrCarouselInterval")) {
                this.getButtonOrCarouselInterval().readXML(reader);
            } else if(tagName.equals("NameJavaScriptGroup")){
                this.setNameJavaScriptGroup((NameJavaScriptGroup) reader.readXMLObject(new NameJavaScriptGroup()));
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        // The interval gets its own wrapper tag matching the name readXML checks. The script group
        // writes its own element, which readXML matches by the tag NameJavaScriptGroup.
        writer.startTAG("buttonOrCarouselInterval");
        getButtonOrCarouselInterval().writeXML(writer);
        writer.end();
        if(getNameJavaScriptGroup() != null){
            getNameJavaScriptGroup().writeXML(writer);
        }
        writer.end();
    }

    @Override
    public SceneSwitchAttr clone() throws CloneNotSupportedException {
        SceneSwitchAttr clone = (SceneSwitchAttr)super.clone();
        // super.clone copies only references, so the interval and group are replaced with their
        // own clones. A null group stays null.
        clone.setButtonOrCarouselInterval(getButtonOrCarouselInterval().clone());
        if(getNameJavaScriptGroup() != null){
            clone.setNameJavaScriptGroup((NameJavaScriptGroup) getNameJavaScriptGroup().clone());
        }
        return clone;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(getNameJavaScriptGroup(), getButtonOrCarouselInterval());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SceneSwitchAttr
                && AssistUtils.equals(getNameJavaScriptGroup(), ((SceneSwitchAttr)obj).getNameJavaScriptGroup() )
                && AssistUtils.equals(getButtonOrCarouselInterval(), ((SceneSwitchAttr)obj).getButtonOrCarouselInterval() );
    }

}
