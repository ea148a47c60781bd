/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.iofile.attr;

import com.fr.stable.fun.impl.AbstractIOFileAttrMark;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * The id of the template, kept as an attribute mark.
 */
public class TemplateIdAttrMark extends AbstractIOFileAttrMark {

    private static final long serialVersionUID = 1L;

    public static final String XML_TAG = "TemplateIdAttMark";

    private String templateId;

    public TemplateIdAttrMark() {
    }

    public TemplateIdAttrMark(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    @Override
    public String xmlTag() {
        return XML_TAG;
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && XML_TAG.equals(reader.getTagName())) {
            templateId = reader.getAttrAsString("TemplateId", templateId);
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG).attr("TemplateId", templateId).end();
    }
}
