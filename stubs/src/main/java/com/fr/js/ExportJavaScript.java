/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.js;

import java.util.ArrayList;
import java.util.List;

/**
 * Exports the current template or other templates.
 */
public class ExportJavaScript extends JavaScript {

    private boolean currentTemplate = true;
    private SingleJavaScript currentTemplateJavaScript;
    private List<SingleJavaScript> jsListForOtherTemplates = new ArrayList<>();

    public boolean isCurrentTemplate() {
        return currentTemplate;
    }

    public void setCurrentTemplate(boolean currentTemplate) {
        this.currentTemplate = currentTemplate;
    }

    public SingleJavaScript getCurrentTemplateJavaScript() {
        return currentTemplateJavaScript;
    }

    public void setCurrentTemplateJavaScript(SingleJavaScript currentTemplateJavaScript) {
        this.currentTemplateJavaScript = currentTemplateJavaScript;
    }

    public List<SingleJavaScript> getJsListForOtherTemplates() {
        return jsListForOtherTemplates;
    }

    public void setJsListForOtherTemplates(List<SingleJavaScript> jsListForOtherTemplates) {
        this.jsListForOtherTemplates = jsListForOtherTemplates;
    }
}
