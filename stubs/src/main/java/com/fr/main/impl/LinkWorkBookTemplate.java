/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.main.impl;

import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;

/**
 * A report that shows another template by reference: the path of that template.
 */
public class LinkWorkBookTemplate implements XMLReadable {

    private String templatePath;

    public LinkWorkBookTemplate() {
    }

    public LinkWorkBookTemplate(String templatePath) {
        this.templatePath = templatePath;
    }

    public String getTemplatePath() {
        return templatePath;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    /** Reads the "templatePath" attribute. */
    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            templatePath = reader.getAttrAsString("templatePath", templatePath);
        }
    }
}
