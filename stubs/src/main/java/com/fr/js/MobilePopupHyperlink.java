/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.js;

public class MobilePopupHyperlink extends JavaScript {

    private String reportletPath;
    private Object popupText;

    /**
     * The text shown in the pop-up (may be a formula).
     */
    public Object getPopupText() {
        return popupText;
    }

    public void setPopupText(Object popupText) {
        this.popupText = popupText;
    }

    public String getReportletPath() {
        return reportletPath;
    }

    public void setReportletPath(String reportletPath) {
        this.reportletPath = reportletPath;
    }

    /** Reads the "reportletPath" attribute. */
    @Override
    public void readXML(com.fr.stable.xml.XMLableReader reader) {
        if (reader.isAttr()) {
            reportletPath = reader.getAttrAsString("reportletPath", reportletPath);
        }
    }
}
