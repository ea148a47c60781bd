/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.iofile.attr;

import com.fr.stable.fun.impl.AbstractIOFileAttrMark;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * The id of the template this one was forked (reused) from.
 */
public class ForkIdAttrMark extends AbstractIOFileAttrMark {

    private static final long serialVersionUID = 1L;

    public static final String XML_TAG = "ForkIdAttrMark";

    private String forkId;

    public ForkIdAttrMark() {
    }

    public ForkIdAttrMark(String forkId) {
        this.forkId = forkId;
    }

    public String getForkId() {
        return forkId;
    }

    public void setForkId(String forkId) {
        this.forkId = forkId;
    }

    @Override
    public String xmlTag() {
        return XML_TAG;
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && XML_TAG.equals(reader.getTagName())) {
            forkId = reader.getAttrAsString("forkId", forkId);
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG).attr("forkId", forkId).end();
    }
}
