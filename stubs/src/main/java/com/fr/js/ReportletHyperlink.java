/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.js;

/**
 * A link opening another template.
 */
public class ReportletHyperlink extends JavaScript {

    private String reportletPath;
    private String targetFrame = "_blank";
    private int width = 600;
    private int height = 400;
    private ReportletHyperlinkDialogAttr attr = new ReportletHyperlinkDialogAttr();

    public String getReportletPath() {
        return reportletPath;
    }

    public void setReportletPath(String reportletPath) {
        this.reportletPath = reportletPath;
    }

    public String getTargetFrame() {
        return targetFrame;
    }

    public void setTargetFrame(String targetFrame) {
        this.targetFrame = targetFrame;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public ReportletHyperlinkDialogAttr getAttr() {
        return attr;
    }

    public void setAttr(ReportletHyperlinkDialogAttr attr) {
        this.attr = attr;
    }

    /** Reads the "reportletPath" and "targetFrame" attributes. */
    @Override
    public void readXML(com.fr.stable.xml.XMLableReader reader) {
        if (reader.isAttr()) {
            reportletPath = reader.getAttrAsString("reportletPath", reportletPath);
            targetFrame = reader.getAttrAsString("targetFrame", targetFrame);
        }
    }
}
