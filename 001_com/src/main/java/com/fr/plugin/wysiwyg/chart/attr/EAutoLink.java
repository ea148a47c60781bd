/*
 * Holds auto-refresh settings: an interval, 6.0 by default, and an optional group of named
 * JavaScript links. writeXML writes the interval as the intervaltime attribute of an attr element.
 * The group's own XML follows it inside EAutoLink, but only when a group is set. readXML restores
 * both parts from those child tags, and equals and hashCode both use the same two fields.
 */
package com.fr.plugin.wysiwyg.chart.attr;

import com.fr.general.ComparatorUtils;
import com.fr.js.NameJavaScriptGroup;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

/**
 * 自动刷新
 */
public class EAutoLink implements XMLable {
    public static final String XML_TAG = "EAutoLink";
    private static final double DEFAULT_INTERVAL = 6.0;
    private double interval = DEFAULT_INTERVAL;                   //刷新间隔时间
    private NameJavaScriptGroup linkGroup;                        //包含javaScript的linkGroup

    public double getInterval() {
        return interval;
    }

    public void setInterval(double interval) {
        this.interval = interval;
    }

    public NameJavaScriptGroup getLinkGroup() {
        return linkGroup;
    }

    public void setLinkGroup(NameJavaScriptGroup linkGroup) {
        this.linkGroup = linkGroup;
    }

    public void readXML(XMLableReader xmLableReader) {
        if (xmLableReader.isChildNode()) {
            String tag = xmLableReader.getTagName();
            if (tag.equals("attr")) {
                // If intervaltime is missing, the interval falls back to 6.0 rather than to 0.
                this.setInterval(xmLableReader.getAttrAsDouble("intervaltime", DEFAULT_INTERVAL));
            } else if (ComparatorUtils.equals(tag, "NameJavaScriptGroup")) {
                // A fresh group is filled from the nested element. It replaces any group already
                // held instead of merging with it.
                this.linkGroup = (NameJavaScriptGroup) xmLableReader.readXMLObject(new NameJavaScriptGroup());
            }
        }
    }

    public void writeXML(XMLPrintWriter xmlPrintWriter) {
        xmlPrintWriter.startTAG(XML_TAG);
        xmlPrintWriter.startTAG("attr").attr("intervaltime", getInterval()).end();
        // When there is no group, nothing is written for it, so reading the XML back leaves
        // linkGroup null.
        if (this.getLinkGroup() != null) {
            this.getLinkGroup().writeXML(xmlPrintWriter);
        }
        xmlPrintWriter.end();
    }

    @Override
    public int hashCode() {
        // The interval and the link group are the same two fields that equals compares, so equal
        // objects give equal hash codes.
        return AssistUtils.hashCode(this.interval, this.linkGroup);
    }

    public boolean equals(Object obj) {
        return obj instanceof EAutoLink
                && AssistUtils.equals(this.getInterval(), ((EAutoLink) obj).getInterval())
                && AssistUtils.equals(this.getLinkGroup(), ((EAutoLink) obj).getLinkGroup());
    }

    public EAutoLink clone() throws CloneNotSupportedException {
        // A new object is built instead of using super.clone. The interval is copied, and the
        // group is cloned only when present, so a null group stays null in the copy.
        EAutoLink autoLink = new EAutoLink();
        autoLink.setInterval(this.getInterval());
        if (this.getLinkGroup() != null) {
            autoLink.setLinkGroup((NameJavaScriptGroup) this.getLinkGroup().clone());
        }
        return autoLink;
    }
}
