/*
 * File attribute mark carrying one extend string, which it round-trips through XML as the extend
 * attribute of a ResourceCenter element. clone copies that string into a new mark.
 */
package com.lorbenex.consanguinity.app;

import com.fr.stable.StringUtils;
import com.fr.stable.fun.impl.AbstractIOFileAttrMark;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

public class ResourceCenterAttrMark extends AbstractIOFileAttrMark {

    private static final long serialVersionUID = -8871059050830898119L;
    public static final String XML_TAG = "ResourceCenter";

    private String extend;

    public ResourceCenterAttrMark() {
    }

    public ResourceCenterAttrMark(String extend) {
        this.extend = extend;
    }

    /**
     * 获取扩展信息
     * @return 扩展信息
     */
    public String getExtend() {
        return extend;
    }

    /**
     * 设置扩展信息
     * @param extend 扩展信息
     */
    public void setExtend(String extend) {
        this.extend = extend;
    }

    @Override
    public String xmlTag() {
        return XML_TAG;
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String nodeName = reader.getTagName();
            if (StringUtils.equals(nodeName, XML_TAG)) {
                // Only a child node named ResourceCenter is read, and a missing attribute yields
                // an empty string. Other nodes leave extend unchanged.
                this.extend = reader.getAttrAsString("extend", "");
            }
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        // extend is passed as is, so it is null when neither a constructor argument nor setExtend
        // supplied one.
        writer.attr("extend", extend);
        writer.end();
    }

    @Override
    public AbstractIOFileAttrMark clone() {
        ResourceCenterAttrMark attrMark = new ResourceCenterAttrMark();
        attrMark.setExtend(this.extend);
        return attrMark;
    }
}
