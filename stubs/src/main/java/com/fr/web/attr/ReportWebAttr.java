/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.attr;

import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

public class ReportWebAttr implements XMLReadable {

    private final java.util.List<String> jsImports = new java.util.ArrayList<String>();
    private final java.util.List<String> cssImports = new java.util.ArrayList<String>();

    private com.fr.report.web.WebPage webPage;
    private com.fr.report.web.WebView webView;
    private com.fr.report.web.WebWrite webWrite;

    public com.fr.report.web.WebPage getWebPage() {
        return webPage;
    }

    public void setWebPage(com.fr.report.web.WebPage webPage) {
        this.webPage = webPage;
    }

    public com.fr.report.web.WebView getWebView() {
        return webView;
    }

    public void setWebView(com.fr.report.web.WebView webView) {
        this.webView = webView;
    }

    public com.fr.report.web.WebWrite getWebWrite() {
        return webWrite;
    }

    public void setWebWrite(com.fr.report.web.WebWrite webWrite) {
        this.webWrite = webWrite;
    }

    public String[] getJSImport() {
        return jsImports.toArray(new String[0]);
    }

    public String[] getCSSImport() {
        return cssImports.toArray(new String[0]);
    }

    /** Reads "JSImport" and "CSSImport" child elements, one path each. */
    @Override
    public void readXML(XMLableReader reader) {
        if (!reader.isChildNode()) {
            return;
        }
        String tag = reader.getTagName();
        if ("JSImport".equals(tag) || "CSSImport".equals(tag)) {
            String path = reader.getElementValue();
            if (path != null && !path.trim().isEmpty()) {
                ("JSImport".equals(tag) ? jsImports : cssImports).add(path.trim());
            }
        }
    }
}
