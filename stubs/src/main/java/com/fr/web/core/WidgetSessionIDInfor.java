/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.core;


/**
 * The session of a viewed form (its widgets).
 */
public class WidgetSessionIDInfor extends TemplateSessionIDInfo {
    private com.fr.form.main.Form form;

    public WidgetSessionIDInfor() {
    }

    public WidgetSessionIDInfor(String relativePath, java.util.Map<String, Object> paramsMap, com.fr.form.main.Form form) {
        super(relativePath, paramsMap);
        this.form = form;
    }

    public Object getForm() {
        return form;
    }
}
