/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.js;

public class SingleJavaScript extends JavaScript {

    private String templatePath;
    private String fileName;
    private boolean defaultFileName = true;
    private boolean extendParameters = true;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isDefaultFileName() {
        return defaultFileName;
    }

    public void setDefaultFileName(boolean defaultFileName) {
        this.defaultFileName = defaultFileName;
    }

    public boolean isExtendParameters() {
        return extendParameters;
    }

    public void setExtendParameters(boolean extendParameters) {
        this.extendParameters = extendParameters;
    }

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
