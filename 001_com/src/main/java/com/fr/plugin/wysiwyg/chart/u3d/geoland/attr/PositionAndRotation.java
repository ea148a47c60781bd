/*
 * Holds the scene camera's position and rotation as two XYZ triples and emits them as a
 * cameraState JSON object with Position and Rotation entries; the same JSON serves as its preview
 * config. In XML both triples are child tags, named position and rotation, under a
 * PositionAndRotation tag. readXML reads each child into the existing bean instead of replacing
 * it, so a child that is missing keeps its default values.
 */
package com.fr.plugin.wysiwyg.chart.u3d.geoland.attr;

import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandScene;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

public class PositionAndRotation implements PreviewAttrProvider, XMLable {
    public static final String XML_TAG = "PositionAndRotation";
    /**
     * Defaults for a new scene, and for any triple absent from saved XML.
     */
    private XYZBean position = new XYZBean(123, 29, -7);
    private XYZBean rotation = new XYZBean(33, 351, 0);

    public XYZBean getPosition() {
        return position;
    }

    public void setPosition(XYZBean position) {
        this.position = position;
    }

    public XYZBean getRotation() {
        return rotation;
    }

    public void setRotation(XYZBean rotation) {
        this.rotation = rotation;
    }

    public JSONObject addAttributeConfig(JSONObject json) {
        return json.put(KeyCst.CAMERA_TRANSFORM, new JSONObject()
                .put(KeyCst.POSITION, this.getPosition().addAttributeConfig())
                .put(KeyCst.ROTATION, this.getRotation().addAttributeConfig())
        );
    }

    @Override
    public JSONObject completeAttributeConfig(UGeoLandScene uGeoLandScene, Object cloneObj) {
        return this.addAttributeConfig(new JSONObject());
    }

    @Override
    public void readXML(XMLableReader reader) {
        // Attributes of the outer tag are ignored; only the two named children are read.
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if ("position".equals(tagName)) {
                this.getPosition().readXML(reader);
            } else if ("rotation".equals(tagName)) {
                this.getRotation().readXML(reader);
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        // The child tag names passed here must match the names readXML compares against.
        this.getPosition().writeXML("position", writer);
        this.getRotation().writeXML("rotation", writer);
        writer.end();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PositionAndRotation &&
                AssistUtils.equals(this.getPosition(), ((PositionAndRotation) o).getPosition()) &&
                AssistUtils.equals(this.getRotation(), ((PositionAndRotation) o).getRotation());
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(getPosition(), getRotation());
    }

    @Override
    public PositionAndRotation clone() throws CloneNotSupportedException {
        // Each triple is cloned, so edits to the copy's triples do not reach this object.
        PositionAndRotation cloned = (PositionAndRotation) super.clone();
        cloned.setPosition(this.getPosition().clone());
        cloned.setRotation(this.getRotation().clone());
        return cloned;
    }
}
