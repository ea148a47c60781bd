/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.plugin.chart.base.format;


public class AttrTooltipFormat {
    public AttrTooltipFormat() {
    }

    public AttrTooltipFormat(boolean arg0) {
    }

    public AttrTooltipFormat(boolean arg0, java.text.Format arg1) {
    }

    public String getFormatJSONKey() {
        return null;
    }

    public String getFormatterText() {
        return null;
    }

    public String getJs() {
        return null;
    }

    public String getXmlTag() {
        return null;
    }

    public Object setEnable(boolean arg0) {
        return null;
    }

    public void writeXML(com.fr.stable.xml.XMLPrintWriter arg0) {
    }

    public Object isEnable() {
        return null;
    }

    public Object getFormat() {
        return null;
    }

    public void setFormat(com.fr.base.CoreDecimalFormat arg0) {
    }
}
