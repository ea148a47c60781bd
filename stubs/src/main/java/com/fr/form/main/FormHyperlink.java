/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.main;

import com.fr.js.JavaScript;

/**
 * A link between widgets of one form: the widget it acts on.
 */
public class FormHyperlink extends JavaScript {

    private String relateEditorName;

    public String getRelateEditorName() {
        return relateEditorName;
    }

    public void setRelateEditorName(String relateEditorName) {
        this.relateEditorName = relateEditorName;
    }
}
