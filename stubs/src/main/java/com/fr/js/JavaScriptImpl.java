/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.js;

/**
 * A script written by hand.
 */
public class JavaScriptImpl extends JavaScript {

    private String content;

    public JavaScriptImpl() {
    }

    public JavaScriptImpl(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private final java.util.List<String> jsImports = new java.util.ArrayList<String>();

    public int getJSImportSize() {
        return jsImports.size();
    }

    public String getJSImport(int index) {
        return jsImports.get(index);
    }

    public void addJSImport(String path) {
        jsImports.add(path);
    }

    /** Reads the script text and one "JSImport" child element per imported script path. */
    @Override
    public void readXML(com.fr.stable.xml.XMLableReader reader) {
        if (!reader.isChildNode()) {
            return;
        }
        String tag = reader.getTagName();
        String value = reader.getElementValue();
        if ("JSImport".equals(tag)) {
            if (value != null && !value.trim().isEmpty()) {
                jsImports.add(value.trim());
            }
        } else if ("Content".equals(tag)) {
            content = value;
        }
    }
}
