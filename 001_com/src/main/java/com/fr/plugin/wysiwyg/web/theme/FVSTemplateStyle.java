/*
 * Holds one report style as a JSON config plus attached images. Each image is keyed by an id, and
 * optional JSON metadata is kept under the same id in a second map. Every config passes through
 * FVSTemplateStyleCompatibleHelper in setConfig, so both direct sets and XML loads get migrated.
 * readXML and writeXML mirror each other: the element carries the config as a string attribute,
 * and each image becomes an attach child holding the id, the metadata and an IM child with the
 * bytes. clone copies the config and both maps so the copy can be changed without touching the
 * original.
 */
package com.fr.plugin.wysiwyg.web.theme;

import com.fr.config.utils.UniqueKey;
import com.fr.general.ComparatorUtils;
import com.fr.general.xml.GeneralXMLTools;
import com.fr.json.JSONObject;
import com.fr.stable.AssistUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;
import com.fr.third.jgroups.util.Triple;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 报表风格
 */
public class FVSTemplateStyle extends UniqueKey implements XMLable {

    private static final String XML_TAG = "FVSTemplateStyle";
    
    private JSONObject config = new JSONObject();
    
    // 附加的图片
    private Map<String, byte[]> attachImages = new HashMap<>();
    // 对应 attachImages 中同一 id 图片的元数据
    private Map<String, JSONObject> attachMetadataMap = new HashMap<>();

    public void addAttachImage(String id, byte[] image) {
        this.attachImages.put(id ,image);
    }

    public byte[] getAttachImage(String id) {
        return this.attachImages.get(id);
    }

    /**
     * Removes both the image and its metadata so the two maps stay keyed alike.
     */
    public void deleteAttach(String id) {
        this.attachImages.remove(id);
        this.attachMetadataMap.remove(id);
    }

    public void addAttachMetadata(String id, JSONObject metadata) {
        this.attachMetadataMap.put(id, metadata);
    }

    public JSONObject getAttachMetadata(String id) {
        return this.attachMetadataMap.get(id);
    }

    /**
     * Ids come from the image map only, so metadata stored without an image is not listed; the
     * returned set is the map's live key view.
     */
    public Set<String> attachIDs() {
        return this.attachImages.keySet();
    }

    public JSONObject getConfig() {
        return config;
    }

    public void setConfig(JSONObject config) {
        // Migration edits the passed object in place before it is stored.
        if(FVSTemplateStyleCompatibleHelper.needCompatible(config)) {
            FVSTemplateStyleCompatibleHelper.compatible(config);
        }
        this.config = config;
    }

    @Override
    public void readXML(XMLableReader reader) {
        // The reader calls this for the element itself and again for each child; the element's own
        // attributes carry the config and its children carry attachments.
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if (AssistUtils.equals("attach", tagName)) {
                // A mutable holder is used because the lambda cannot assign local variables; the
                // slots hold id, metadata and bytes.
                Triple<String, JSONObject, byte[]> triple = new Triple<>(null, null, null);
                reader.readXMLObject(attachReader -> {
                    if (attachReader.isChildNode()) {
                        if (ComparatorUtils.equals("IM", attachReader.getTagName())) {
                            triple.setVal3(GeneralXMLTools.readByteArray(attachReader));
                        }
                    } else {
                        triple.setVal1(attachReader.getAttrAsString("id", StringUtils.EMPTY));
                        // A missing metadata attribute yields an empty object rather than null.
                        triple.setVal2(new JSONObject(attachReader.getAttrAsString("metadata", "{}")));
                    }
                });
                // Attachments without an id are dropped, so an attach element lacking its id
                // attribute is lost on load.
                if (StringUtils.isNotEmpty(triple.getVal1())) {
                    this.addAttachImage(triple.getVal1(), triple.getVal3());
                    this.addAttachMetadata(triple.getVal1(), triple.getVal2());
                }
            }
        } else {
            setConfig(new JSONObject(reader.getAttrAsString("config", "{}")));
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writer.attr("config", config.toString());
        // Only ids that have an image are written, and metadata is written only when present, so
        // metadata without an image does not survive a write and read.
        this.attachImages.forEach((id, image) -> {
            writer.startTAG("attach");
            writer.attr("id", id);
            JSONObject m = this.attachMetadataMap.get(id);
            if (m != null) {
                writer.attr("metadata", m.toString());
            }
            // 写入图片数据
            writer.startTAG("IM");
            GeneralXMLTools.writeByteArray(writer, image);
            writer.end();
            writer.end();
        });
        writer.end();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        FVSTemplateStyle clone = (FVSTemplateStyle) super.clone();
        // 不能直接浅复制, 否则两个对象的config指向同一个JSON对象，改了一个另一个也跟着改了
        clone.config = new JSONObject(this.config.toMap());
        // The new maps still point at the same byte arrays and metadata objects as the original.
        clone.attachImages = new HashMap<>(this.attachImages);
        clone.attachMetadataMap = new HashMap<>(this.attachMetadataMap);
        return clone;
    }
}
