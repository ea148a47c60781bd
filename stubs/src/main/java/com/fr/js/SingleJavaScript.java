/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.js;

public class SingleJavaScript extends JavaScript {

    private String templatePath;

    public String getTemplatePath() {
        return templatePath;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    /** Reads the "templatePath" attribute. */
    @Override
    public void readXML(com.fr.stable.xml.XMLableReader reader) {
        if (reader.isAttr()) {
            templatePath = reader.getAttrAsString("templatePath", templatePath);
        }
    }
}
