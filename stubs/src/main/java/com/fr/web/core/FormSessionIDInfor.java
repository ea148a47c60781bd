/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.core;


/**
 * The session of a viewed form template; its attribute marks are the form's.
 */
public class FormSessionIDInfor extends WidgetSessionIDInfor {

    public FormSessionIDInfor() {
    }

    public FormSessionIDInfor(String relativePath, java.util.Map<String, Object> paramsMap, com.fr.form.main.Form form) {
        super(relativePath, paramsMap, form);
    }

    /** The form's attribute mark of the tag, or null. */
    public com.fr.stable.fun.IOFileAttrMark getIOFileAttrMark(String arg0) {
        Object form = getForm();
        return form instanceof com.fr.form.main.Form ? ((com.fr.form.main.Form) form).<com.fr.stable.fun.IOFileAttrMark>getAttrMark(arg0) : null;
    }
}
